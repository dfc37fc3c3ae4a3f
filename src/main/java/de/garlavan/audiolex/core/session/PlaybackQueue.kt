package de.garlavan.audiolex.core.session

import de.garlavan.audiolex.core.audio.AudioSink
import de.garlavan.audiolex.core.audio.PcmBuffer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Plays queued steps one after another on [sink]. Each step produces its buffer when its turn
 * comes; a failing step goes to [onFailure] and the queue carries on with the next.
 */
class PlaybackQueue(
    private val sink: AudioSink,
    private val scope: CoroutineScope,
    private val onFailure: (Throwable) -> Unit,
) {
    private var steps = Channel<suspend () -> PcmBuffer>(Channel.UNLIMITED)
    private var worker: Job? = null

    fun play(step: suspend () -> PcmBuffer) {
        if (worker?.isActive != true) {
            val queued = steps
            worker = scope.launch {
                for (next in queued) {
                    try {
                        sink.play(next())
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        onFailure(e)
                    }
                }
            }
        }
        steps.trySend(step)
    }

    /** Cancels the playing step and drops the queued ones. */
    fun stop() {
        worker?.cancel()
        worker = null
        steps.cancel()
        steps = Channel(Channel.UNLIMITED)
    }
}
