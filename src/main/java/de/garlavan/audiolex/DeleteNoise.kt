/*
 * Removes one saved noise by id, then refreshes the shared list from the repository.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.audio.OwnNoise

suspend fun deleteNoise(repository: OwnNoiseRepository, id: String, noises: MutableState<List<OwnNoise>>) {
  repository.delete(id)
  reloadNoises(repository, noises)
}
