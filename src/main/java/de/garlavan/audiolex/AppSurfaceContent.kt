/*
 * Fills the screen with a Material 3 Surface and draws the app content inside it. The exit
 * callback, coroutine scope, repositories, database, clock and mutable settings are passed through
 * unchanged.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import de.garlavan.audiolex.core.persistence.AudioLexDatabase
import de.garlavan.audiolex.core.persistence.RoomSessionRepository
import de.garlavan.audiolex.core.persistence.RoomSettingsRepository
import de.garlavan.audiolex.core.settings.AppSettings
import de.garlavan.audiolex.core.time.Clock

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AppSurfaceContent(
    onExitApp: () -> Unit,
    scope: CoroutineScope,
    settingsRepository: RoomSettingsRepository,
    ownCorpusRepository: OwnCorpusRepository,
    ownNoiseRepository: OwnNoiseRepository,
    database: AudioLexDatabase,
    sessionRepository: RoomSessionRepository,
    clock: Clock,
    settings: MutableState<AppSettings>
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // The AppContent result is invoked at once with no arguments. The arguments keep the
        // parameter order, and the settings state is handed on without being read here.
        AppContent(
            onExitApp,
            scope,
            settingsRepository,
            ownCorpusRepository,
            ownNoiseRepository,
            database,
            sessionRepository,
            clock,
            settings
        )()
    }
}
