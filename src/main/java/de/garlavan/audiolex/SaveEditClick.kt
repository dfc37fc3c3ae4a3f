package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.corpus.OwnEntry

import kotlinx.coroutines.CoroutineScope

/**
 * Handler bound to one entry. It shares the editing, entry list, noise and busy state with the
 * screen, so changes made by launchSaveEdit reach every reader.
 */
internal class SaveEditClick(
    private val scope: CoroutineScope,
    private val editingState: MutableState<String?>,
    private val corpusRepository: OwnCorpusRepository,
    private val entry: OwnEntry,
    private val entriesState: MutableState<List<OwnEntry?>>,
    private val noiseRepository: OwnNoiseRepository,
    private val hasNoisesState: MutableState<Boolean?>,
    private val busyState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        launchSaveEdit(scope, editingState, corpusRepository, entry, entriesState, noiseRepository, hasNoisesState, busyState)
    }
}
