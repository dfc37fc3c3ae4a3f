/*
 * Records microphone audio through an AudioSource and exposes its progress as Compose state. start
 * launches capture on the IO dispatcher, appending each delivered ShortArray to a shared chunk
 * list. stop cancels and joins that job, then concatenates the chunks into one PcmBuffer. stop
 * returns null at once if no capture job is held.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import de.garlavan.audiolex.core.audio.AudioSource
import de.garlavan.audiolex.core.audio.PcmBuffer
import de.garlavan.audiolex.core.audio.RECORDING_CHANNELS
import de.garlavan.audiolex.core.audio.RECORDING_SAMPLE_RATE

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Owns the mic-recording lifecycle: start → accumulate PCM → assemble a
 * [PcmBuffer]. Stopping suspends until the capture job is cancelled and
 * joined, then returns the assembled chunks.
 */
class RecorderController(
    private val source: AudioSource,
    private val scope: CoroutineScope
) {
    /**
     * Set by start and cleared by stop after the join.
     */
    private var job: Job? = null
    private val chunks = mutableListOf<ShortArray>()

    var isRecording by mutableStateOf(false)
        private set
    var isBusy by mutableStateOf(false)
        internal set
    var buffer by mutableStateOf<PcmBuffer?>(null)
        internal set
    var status by mutableStateOf<RecorderStatus>(RecorderStatus.Idle)
        internal set

    fun start() {
        // Discards leftovers from a capture that failed or was never stopped.
        chunks.clear()
        buffer = null
        isRecording = true
        status = RecorderStatus.Recording
        job = scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Each callback from record appends one chunk until the job is cancelled or
                    // record throws.
                    source.record { chunks.add(it) }
                }
            } catch (e: CancellationException) {
                // Rethrown so the cancellation that stop triggers is not reported as Failed.
                throw e
            } catch (e: Exception) {
                isRecording = false
                status = RecorderStatus.Failed(e.message)
            }
        }
    }

    /** Ends the recording and returns its samples, or null when nothing was recorded. */
    suspend fun stop(): PcmBuffer? {
        val completedJob = job ?: return null
        isRecording = false
        isBusy = true
        status = RecorderStatus.Processing
        try {
            // Joining before reading chunks means no callback is still appending while they are
            // summed and copied.
            completedJob.cancelAndJoin()
            job = null
            val total = chunks.sumOf { it.size }
            if (total == 0) {
                status = RecorderStatus.NoSignal
                return null
            }
            val samples = ShortArray(total)
            var offset = 0
            // Chunks are copied back to back in arrival order: with chunks of 3 and 2 samples, the
            // second starts at offset 3.
            chunks.forEach { chunk ->
                chunk.copyInto(samples, offset)
                offset += chunk.size
            }
            chunks.clear()

            // 22050 Hz mono
            val recordedBuffer = PcmBuffer(
                samples = samples,
                sampleRate = RECORDING_SAMPLE_RATE,
                channels = RECORDING_CHANNELS
            )
            buffer = recordedBuffer
            // Integer division truncates to whole seconds, so a sample count of 2.5 times the rate
            // reports 2.
            status = RecorderStatus.Finished(samples.size / RECORDING_SAMPLE_RATE)
            return recordedBuffer
        } finally {
            // Runs on every exit, including the empty case and exceptions.
            isBusy = false
        }
    }

    /**
     * Leaves isRecording and any running job untouched.
     */
    fun reset() {
        buffer = null
        status = RecorderStatus.Idle
    }

    fun dispose() {
        job?.cancel()
        source.close()
    }
}
