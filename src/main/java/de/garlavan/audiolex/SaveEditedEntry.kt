/*
 * Saves an entry's edited text, ends editing and reloads the entry list and noise flag.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.corpus.OwnEntry

internal suspend fun saveEditedEntry(repository: OwnCorpusRepository, entry: OwnEntry, trimmed: String, editingId: MutableState<String?>, noiseRepository: OwnNoiseRepository, entries: MutableState<List<OwnEntry?>>, hasNoises: MutableState<Boolean?>) {
    repository.updateText(entry.id, trimmed)
    setEditingId(editingId, null)
    // Reload comes after the update, so the list is read once the new text is written.
    reload(repository, noiseRepository, entries, hasNoises)
}
