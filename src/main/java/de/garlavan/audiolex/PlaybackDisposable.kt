/*
 * Compose disposal hook: when the effect leaves composition, playback stops first and then the
 * audio sink is closed.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.DisposableEffectResult

import de.garlavan.audiolex.core.audio.AudioSink
import de.garlavan.audiolex.core.session.PlaybackQueue

class PlaybackDisposable(
  private val queue: PlaybackQueue,
  private val sink: AudioSink
) : DisposableEffectResult {
  override fun dispose() {
    queue.stop()
    sink.close()
  }
}
