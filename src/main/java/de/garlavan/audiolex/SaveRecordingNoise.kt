/*
 * Encodes a finished recording as WAV and stores it under the trimmed label as a recorded noise,
 * then clears the label, resets the recorder and status, and reloads the list.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.audio.OwnNoise
import de.garlavan.audiolex.core.audio.OwnNoiseSource
import de.garlavan.audiolex.core.audio.PcmBuffer
import de.garlavan.audiolex.core.audio.WavFile

suspend fun saveRecordingNoise(
  repository: OwnNoiseRepository,
  audio: PcmBuffer,
  recorder: RecorderController,
  newLabel: MutableState<String>,
  status: MutableState<String?>,
  noises: MutableState<List<OwnNoise>>
) {
  repository.add(label = newLabel.value.trim(), audio = WavFile.encode(audio), source = OwnNoiseSource.AUFNAHME)
  newLabel.value = ""
  recorder.reset()
  status.value = null
  reloadNoises(repository, noises)
}
