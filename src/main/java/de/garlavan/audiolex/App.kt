/*
 * Builds the app's root: App creates the settings, own-corpus, own-noise and session repositories,
 * and holds the settings state. It loads the saved settings in the background and resolves the
 * string table for the chosen UI language. It then wraps everything in the theme and a
 * CompositionLocal before handing repositories, clock and the settings MutableState to
 * AppSurfaceContent. updateSettings is the write path for that state: it replaces the value at
 * once and saves it afterwards. StartScreen draws the main menu from callbacks and the provided
 * strings. LanguageRow offers the language choices, and DevKanaltestScreen puts a button above the
 * playback of own recordings.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.i18n.UiLanguage
import de.garlavan.audiolex.core.i18n.stringsFor
import de.garlavan.audiolex.core.persistence.AudioLexDatabase
import de.garlavan.audiolex.core.persistence.RoomSessionRepository
import de.garlavan.audiolex.core.persistence.RoomSettingsRepository
import de.garlavan.audiolex.core.persistence.SettingsRepository
import de.garlavan.audiolex.core.settings.AppSettings
import de.garlavan.audiolex.core.settings.ThemeMode
import de.garlavan.audiolex.core.time.Clock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun App(
    database: AudioLexDatabase,
    clock: Clock,
    onExitApp: () -> Unit,
    ownCorpusDir: String,
    ownNoiseDir: String,
) {
    // Coroutines launched from this scope, including saves started through updateSettings, are
    // cancelled when App leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on the database instance, so a new database gets a new settings repository, while the
    // LaunchedEffect below still keeps the result of its single load.
    val settingsRepository = remember(database) { RoomSettingsRepository(database.settingsDao()) }
    // Keyed only on the directory: a different clock instance on its own does not rebuild this
    // repository, and the same holds for the noise repository below.
    val ownCorpusRepository = remember(ownCorpusDir) {
        OwnCorpusRepository(
            createOwnCorpusFiles(ownCorpusDir),
            clock,
        )
    }
    val ownNoiseRepository = remember(ownNoiseDir) {
        OwnNoiseRepository(
            createOwnNoiseFiles(ownNoiseDir),
            clock,
        )
    }
    // Rebuilt only when the database instance changes, so every screen shares one session
    // repository per database.
    val sessionRepository = remember(database) {
        RoomSessionRepository(database.sessionDao())
    }
    // Persistierte Grundeinstellungen aus Room. Der Start bleibt dabei nicht blockiert:
    // bis die DB geantwortet hat, gelten die App-Defaults.
    val settings = remember { mutableStateOf(AppSettings(ThemeMode.SYSTEM)) }
    // Runs once while App stays in composition. It is not rerun for a new database instance. The
    // loaded value replaces the defaults unless a change (already saved) was made meanwhile.
    LaunchedEffect(Unit) {
        // Keeps the reference to the state value that was current before loading, as the baseline
        // for the check after load returns.
        val defaults = settings.value
        val loaded = settingsRepository.load()
        // The comparison is by reference: if updateSettings assigned any new object during the
        // load, even one equal in content, the loaded settings are dropped and the user's change
        // wins.
        if (settings.value === defaults) settings.value = loaded
    }

    // Die aufgelöste String-Tabelle wird einmal am App-Rand bestimmt und per
    // CompositionLocal in den Baum gereicht – Sprachwechsel in den Einstellungen
    // wirkt damit sofort auf jeden Screen.
    val strings = stringsFor(settings.value.uiLanguage)

    // The theme mode also comes from the same state, so a theme change takes effect on the next
    // recomposition without a restart.
    AudioLexTheme(themeMode = settings.value.themeMode) {
        CompositionLocalProvider(LocalStrings provides strings) {
            // The MutableState itself is passed, not its value, so the callee can both read the
            // settings and replace them.
            AppSurfaceContent(
                onExitApp = onExitApp,
                scope = scope,
                settingsRepository = settingsRepository,
                ownCorpusRepository = ownCorpusRepository,
                ownNoiseRepository = ownNoiseRepository,
                database = database,
                sessionRepository = sessionRepository,
                clock = clock,
                settings = settings,
            )
        }
    }
}

// Übernimmt die Änderung sofort in den Zustand und speichert sie im Hintergrund.
fun updateSettings(
    scope: CoroutineScope,
    settings: MutableState<AppSettings>,
    settingsRepository: SettingsRepository,
    transform: (AppSettings) -> AppSettings,
) {
    // The transform receives the current value, so two quick calls build on each other instead of
    // overwriting one another's field.
    val updated = transform(settings.value)
    // The state is set before the save is launched, so the UI shows the change even while the
    // write is still running.
    settings.value = updated
    // Each call starts its own save of its own snapshot, and nothing here waits for an earlier
    // save to finish.
    scope.launch { settingsRepository.save(updated) }
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun StartScreen(
    onStartLernmodus: () -> Unit,
    onStartPruefmodus: () -> Unit,
    onOpenEinstellungen: () -> Unit,
    onOpenSitzungshistorie: () -> Unit,
    onOpenImpressum: () -> Unit,
    onOpenKurzanleitung: () -> Unit,
    onOpenEigeneAufnahmen: () -> Unit,
    onOpenDevKanaltest: () -> Unit,
    onExitApp: () -> Unit,
    activeLanguage: UiLanguage,
    onLanguageChange: (UiLanguage) -> Unit,
) {
    // Reads the table that App provides through LocalStrings, so these labels follow a language
    // switch without extra parameters.
    val strings = LocalStrings.current
    // Inhalt füllt mindestens die Schirmhöhe, gewinnt er den Platz nicht (schmale
    // Geräte), taucht der Rest per Rollbalken auf statt abgeschnitten zu werden.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // The minimum height is the box's maxHeight, so SpaceBetween pins the main group to
            // the top and the secondary group to the bottom. If the content is taller, the column
            // grows and the outer verticalScroll takes over.
            Column(
                modifier = Modifier.fillMaxWidth().heightIn(min = this@BoxWithConstraints.maxHeight).padding(24.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "AudioLex",
                        style = MaterialTheme.typography.headlineLarge,
                    )
                    Text(
                        text = strings.appSubtitle,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // The five main buttons only forward their callbacks, and where each one leads
                    // is decided by the caller.
                    Button(onClick = onStartLernmodus) {
                        StartLearningModeLabel(strings)
                    }
                    Button(onClick = onStartPruefmodus) {
                        StartExamModeLabel(strings)
                    }
                    Button(onClick = onOpenSitzungshistorie) {
                        SessionHistoryLabel(strings)
                    }
                    Button(onClick = onOpenEinstellungen) {
                        SettingsLabel(strings)
                    }
                    Button(onClick = onOpenEigeneAufnahmen) {
                        OwnRecordingsLabel(strings)
                    }
                }
                // Sekundäre Ebene: Sprachauswahl, Kurzhilfe, Beenden und Impressum.
                // Die nativen Sprachbenennungen sind sprach-neutral.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // activeLanguage decides which entry is highlighted, and the choice is
                    // reported back through onLanguageChange.
                    LanguageRow(language = activeLanguage, onLanguageChange = onLanguageChange)
                    TextButton(onClick = onOpenKurzanleitung) {
                        QuickGuideLabel(strings)
                    }
                    TextButton(onClick = onExitApp) {
                        ExitAppLabel(strings)
                    }
                    // Der Menüpunkt führt zum Impressum-Schirm.
                    TextButton(onClick = onOpenImpressum) {
                        ImprintAndPrivacyLabel(strings)
                    }
                    // Stiller Eingang zum Kanaltest: kein Button, kein Hinweis – nur
                    // langes Drücken auf die Versionsangabe öffnet den DEV-Kanaltest.
                    Text(
                        text = "v$VERSION_NAME",
                        modifier = Modifier.padding(top = 8.dp).combinedClickable(
                            interactionSource = null,
                            indication = null,
                            onClick = {},
                            onLongClick = onOpenDevKanaltest,
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}

@Composable
private fun LanguageRow(
    language: UiLanguage,
    onLanguageChange: (UiLanguage) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Walks the enum in declaration order, so adding an entry adds a button. If the active
        // language is SYSTEM, no button is highlighted, because that option is skipped.
        for (option in UiLanguage.entries) {
            // SYSTEM wird in der Zeile nicht angeboten.
            if (option == UiLanguage.SYSTEM) continue
            val isActive = option == language
            // Clicking the already active language still calls the callback with the same value.
            TextButton(onClick = { onLanguageChange(option) }) {
                Text(
                    text = option.nativeName,
                    color = if (isActive) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

// DEV-Kanaltest: Button über der Wiedergabe der eigenen Aufnahmen.
@Composable
internal fun DevKanaltestScreen(
    repository: OwnCorpusRepository,
    language: CorpusLanguage,
    onClick: () -> Unit,
) {
    // Start alignment keeps the button and the playback list flush left, unlike the centred start
    // screen.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The label is a fixed literal that does not come from the string table, so it stays the
        // same in every UI language.
        Button(onClick = onClick) { Text("Technisches Protokoll") }
        // The repository and corpus language are handed through unchanged, and onClick has no link
        // to this playback.
        DevPlaybackScreen(repository = repository, language = language)
    }
}
