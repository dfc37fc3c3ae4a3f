/*
 * Stores a picked file as an imported noise under the trimmed label, then clears the import form
 * and status and reloads the list.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.audio.OwnNoise
import de.garlavan.audiolex.core.audio.OwnNoiseSource

suspend fun importNoise(
  repository: OwnNoiseRepository,
  file: PickedFile,
  importLabel: MutableState<String>,
  pendingImport: MutableState<PickedFile?>,
  status: MutableState<String?>,
  noises: MutableState<List<OwnNoise>>
) {
  // The bytes are stored as picked, without decoding.
  repository.add(label = importLabel.value.trim(), audio = file.bytes, source = OwnNoiseSource.IMPORT)
  pendingImport.value = null
  importLabel.value = ""
  status.value = null
  reloadNoises(repository, noises)
}
