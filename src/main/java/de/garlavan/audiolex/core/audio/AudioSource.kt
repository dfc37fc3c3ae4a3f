package de.garlavan.audiolex.core.audio

/**
 * Streams raw PCM16 mic data to [onChunk] until the coroutine is cancelled.
 *
 * Implementations deliver exactly [RECORDING_SAMPLE_RATE] Hz, [RECORDING_CHANNELS]-channel,
 * 16-bit signed PCM, and throw instead of proceeding with any other format.
 */
interface AudioSource : AutoCloseable {
    override fun close()

    /**
     * Returns only by throwing, either on cancellation or on a device or format error.
     */
    suspend fun record(onChunk: (ShortArray) -> Unit)
}

/**
 * Recording format every [AudioSource] implementation is required to deliver.
 */
const val RECORDING_SAMPLE_RATE: Int = 22050
/**
 * AndroidAudioSource reads both values back from the device and throws on any mismatch.
 */
const val RECORDING_CHANNELS: Int = 1
