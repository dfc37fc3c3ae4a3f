package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.corpus.OwnEntry
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.persistence.SessionRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Click handler that holds the screen's backup, repository and UI state, so
 * launchImport gets the same shared MutableState holders on every invocation.
 */
internal class ImportArchiveClick(
    private val actions: BackupActions,
    private val busyState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val corpusRepository: OwnCorpusRepository,
    private val noiseRepository: OwnNoiseRepository,
    private val sessionRepository: SessionRepository,
    private val strings: Strings,
    private val statusState: MutableState<String>,
    private val entriesState: MutableState<List<OwnEntry?>>,
    private val hasNoisesState: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        launchImport(actions, busyState, scope, corpusRepository, noiseRepository, sessionRepository, strings, statusState, entriesState, hasNoisesState)
    }
}
