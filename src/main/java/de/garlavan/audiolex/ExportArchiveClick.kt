package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.persistence.SessionRepository
import de.garlavan.audiolex.core.time.Clock

import kotlinx.coroutines.CoroutineScope

/**
 * Export handler. The clock, all three repositories and the backup actions go to
 * launchExport, and busyState and statusState report progress.
 */
internal class ExportArchiveClick(
    private val scope: CoroutineScope,
    private val corpusRepository: OwnCorpusRepository,
    private val noiseRepository: OwnNoiseRepository,
    private val sessionRepository: SessionRepository,
    private val actions: BackupActions,
    private val clock: Clock,
    private val strings: Strings,
    private val busyState: MutableState<Boolean>,
    private val statusState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        launchExport(scope, corpusRepository, noiseRepository, sessionRepository, actions, clock, strings, busyState, statusState)
    }
}
