/*
 * Click handler that launches a coroutine in the given scope to stop recording and, when audio
 * comes back, save it as a noise.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.audio.OwnNoise

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveRecordingAction(
  val controller: RecorderController,
  val scope: CoroutineScope,
  val repository: OwnNoiseRepository,
  val newLabel: MutableState<String>,
  val status: MutableState<String?>,
  val noises: MutableState<List<OwnNoise>>,
) : () -> Unit {
  override fun invoke() {
    // Launching a coroutine keeps the click handler from blocking while stop() suspends.
    scope.launch {
      // stop() suspends until the recording is assembled; a recording without signal saves nothing.
      controller.stop()?.let { saveRecordingNoise(repository, it, controller, newLabel, status, noises) }
    }
  }
}
