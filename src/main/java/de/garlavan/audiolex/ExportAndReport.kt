/*
 * Runs an export while the backup busy flag is raised. It then writes the export's result into the
 * status holder and lowers the flag.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.persistence.SessionRepository
import de.garlavan.audiolex.core.time.Clock

internal suspend fun exportAndReport(
    repository: OwnCorpusRepository,
    noiseRepository: OwnNoiseRepository,
    sessionRepository: SessionRepository,
    actions: BackupActions,
    clock: Clock,
    strings: Strings,
    isBackupBusy: MutableState<Boolean>,
    status: MutableState<String>,
) {
    setBackupBusy(isBackupBusy, true)
    // runExport gets all three repositories plus the actions, clock and strings. The value it
    // returns is what the status holder shows.
    val result = runExport(
        repository = repository,
        noiseRepository = noiseRepository,
        sessionRepository = sessionRepository,
        actions = actions,
        clock = clock,
        strings = strings)
    setStatus(status, result)
    // The flag is cleared only after the status is set.
    setBackupBusy(isBackupBusy, false)
}
