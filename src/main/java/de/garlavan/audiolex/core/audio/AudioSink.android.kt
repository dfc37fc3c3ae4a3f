package de.garlavan.audiolex.core.audio

/**
 * Creates the platform audio sink, playing stereo buffers with their channels as given.
 */
fun createAudioSink(): AudioSink = AndroidAudioSink()

/**
 * Like createAudioSink, but lets the caller choose whether stereo channels are swapped
 * before playback.
 */
fun createAudioSinkWithSwapOverride(swapChannels: Boolean): AudioSink = AndroidAudioSink(swapChannels)

/** Swaps the left and right samples of every interleaved stereo frame. */
internal fun PcmBuffer.swapStereoChannels(): PcmBuffer {
    require(channels == 2) { "expected stereo, got $channels channels" }
    // The input buffer is left unchanged and a new array is returned.
    val swapped = ShortArray(samples.size)
    for (frame in 0 until frameCount) {
        // Frames are interleaved left and right, so frame 3 occupies indices 6 and 7.
        val left = frame * 2
        swapped[left] = samples[left + 1]
        swapped[left + 1] = samples[left]
    }
    return PcmBuffer(
        samples = swapped,
        sampleRate = sampleRate,
        channels = channels,
    )
}

/** Milliseconds of silence prepended to every buffer before playback. */
internal const val BLUETOOTH_PREROLL_MILLIS = 180
