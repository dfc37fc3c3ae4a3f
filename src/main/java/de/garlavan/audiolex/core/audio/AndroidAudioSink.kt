package de.garlavan.audiolex.core.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlinx.coroutines.delay

/**
 * Plays each buffer through a MODE_STATIC AudioTrack and suspends until it has finished.
 *
 * @param swapChannels swaps the left and right channels of stereo buffers before playback.
 */
internal class AndroidAudioSink(
    private val swapChannels: Boolean = false,
) : AudioSink {
    /**
     * The buffer is swapped (stereo only) before silence is prepended, so the preroll counts
     * toward the track size and the wait time.
     */
    override suspend fun play(buffer: PcmBuffer) {
        val toPlay = buffer
            .let { if (it.channels == 2 && swapChannels) it.swapStereoChannels() else it }
            .withLeadingSilence(BLUETOOTH_PREROLL_MILLIS)
        val channelConfig = if (toPlay.channels == 1) {
            AudioFormat.CHANNEL_OUT_MONO
        } else {
            AudioFormat.CHANNEL_OUT_STEREO
        }
        // MODE_STATIC needs the whole clip to fit: 1 s of 22050 Hz stereo is 44100 samples, so
        // 88200 bytes.
        val track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(toPlay.sampleRate)
                    .setChannelMask(channelConfig)
                    .build(),
            )
            .setTransferMode(AudioTrack.MODE_STATIC)
            .setBufferSizeInBytes(toPlay.samples.size * Short.SIZE_BYTES)
            .build()

        try {
            track.write(toPlay.samples, 0, toPlay.samples.size)
            track.play()
            // Waits for the computed playback duration plus a 50 ms safety margin.
            val playbackMillis = toPlay.frameCount * 1000L / toPlay.sampleRate
            // Integer division truncates: 33075 frames at 22050 Hz gives 1500 ms, so the wait is
            // 1550 ms.
            delay(playbackMillis + 50)
        } finally {
            // This also runs when delay is cancelled, so a cancelled clip stops and frees its
            // track.
            track.stop()
            track.release()
        }
    }

    /**
     * Each play call owns and releases its own track, so there is nothing left to close.
     */
    override fun close() {}
}
