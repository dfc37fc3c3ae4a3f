/*
 * Records mono 16-bit PCM from the microphone at RECORDING_SAMPLE_RATE and passes a copy of each
 * chunk read to a callback until the coroutine is cancelled or a read fails. It sizes the recorder
 * from getMinBufferSize and verifies initialization, the granted rate and the channel count before
 * reading. The outer finally releases the recorder even when a check throws; the inner finally
 * stops it once the read loop ends.
 */
package de.garlavan.audiolex.core.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * Records from the microphone and verifies that the device actually grants
 * RECORDING_SAMPLE_RATE / RECORDING_CHANNELS rather than only requesting them.
 */
internal class AndroidAudioSource : AudioSource {
    override suspend fun record(onChunk: (ShortArray) -> Unit) {
        val minBuffer = AudioRecord.getMinBufferSize(
            RECORDING_SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
        )
        // getMinBufferSize returns a negative error code for an unsupported format, so any
        // non-positive value stops here before a recorder is built.
        check(minBuffer > 0) {
            "device reports no valid buffer size for $RECORDING_SAMPLE_RATE Hz mono PCM16 " +
                "(AudioRecord.getMinBufferSize returned $minBuffer)"
        }

        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            RECORDING_SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            minBuffer * 2,
        )

        try {
            check(recorder.state == AudioRecord.STATE_INITIALIZED) {
                "AudioRecord failed to initialize (state=${recorder.state})"
            }
            // Reading back the actually granted configuration rather than trusting the request.
            check(recorder.sampleRate == RECORDING_SAMPLE_RATE) {
                "device delivered ${recorder.sampleRate} Hz instead of the required " +
                    "$RECORDING_SAMPLE_RATE Hz -- refusing rather than resampling or accepting " +
                    "a format the noise overlay mixer can't use"
            }
            check(recorder.channelCount == RECORDING_CHANNELS) {
                "device delivered ${recorder.channelCount} channel(s) instead of the required " +
                    "$RECORDING_CHANNELS (mono)"
            }

            // minBuffer counts bytes, so this array of minBuffer 16-bit samples spans 2 *
            // minBuffer bytes, the size passed to the recorder.
            val buffer = ShortArray(minBuffer)
            recorder.startRecording()
            // read() blocks without observing coroutine cancellation, so cancellation is
            // checked between chunks.
            check(recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                "AudioRecord.startRecording() did not enter RECORDSTATE_RECORDING"
            }
            try {
                while (true) {
                    coroutineContext.ensureActive()
                    val read = recorder.read(buffer, 0, buffer.size)
                    // Negative results are AudioRecord error codes and end recording; a
                    // zero-length read is skipped.
                    if (read < 0) error("AudioRecord.read() returned error code $read")
                    // copyOf(read) gives the callback only the samples read, for example 300 of a
                    // 1024-sample buffer, so the reused buffer can be overwritten on the next
                    // read.
                    if (read > 0) onChunk(buffer.copyOf(read))
                }
            } finally {
                recorder.stop()
            }
        } finally {
            recorder.release()
        }
    }

    override fun close() {}
}
