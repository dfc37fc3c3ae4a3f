/*
 * Hosts the app's screens one at a time and navigates by replacing a remembered Screen value,
 * which each screen changes through the callbacks it is given. Every screen gets only the parts of
 * the shared MutableState<AppSettings> it needs, read from settings.value during composition, so a
 * change to the settings recomposes the visible screen with the new values. Edits on the start and
 * settings screens become transform lambdas over the current AppSettings, which are handed to
 * updateSettings together with the coroutine scope, the state and the Room settings repository.
 * Repositories, the database and the clock come in once through the constructor and are passed on
 * to the screens that use them.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.garlavan.audiolex.core.persistence.AudioLexDatabase
import de.garlavan.audiolex.core.persistence.RoomReviewCardRepository
import de.garlavan.audiolex.core.persistence.RoomSessionRepository
import de.garlavan.audiolex.core.persistence.RoomSettingsRepository
import de.garlavan.audiolex.core.settings.AppSettings
import de.garlavan.audiolex.core.settings.applyProfile
import de.garlavan.audiolex.core.settings.derivedProfile
import de.garlavan.audiolex.core.time.Clock
import kotlinx.coroutines.CoroutineScope

/**
 * Content of [App]: renders the current screen inside the safe-drawing area and switches
 * between the screens. Settings changes are written through [updateSettings].
 */
class AppContent(
    private val onExitApp: () -> Unit,
    private val scope: CoroutineScope,
    private val settingsRepository: RoomSettingsRepository,
    private val ownCorpusRepository: OwnCorpusRepository,
    private val ownNoiseRepository: OwnNoiseRepository,
    private val database: AudioLexDatabase,
    private val sessionRepository: RoomSessionRepository,
    private val clock: Clock,
    private val settings: MutableState<AppSettings>,
) {
    /**
     * The operator invoke lets an instance be called like a composable function; apart from the
     * constructor parameters, the only state it keeps is the remembered screen and review-card
     * repository inside the composition.
     */
    @Composable
    operator fun invoke() {
        // The Box fills the window but pads itself by the safe-drawing insets, so the screens stay
        // clear of system bars and cutouts, and each screen is placed at the top-left of that
        // padded area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
            contentAlignment = Alignment.TopStart,
        ) {
            // Current screen; navigation simply replaces it.
            var screen by remember { mutableStateOf<Screen>(Screen.Start) }

            // The screen starts as Screen.Start and is kept with remember, not rememberSaveable,
            // so it falls back to the start screen when this composition is recreated. Back
            // targets differ: most screens return to Start, EigeneStoergeraeusche returns to
            // Einstellungen because it is opened from there, and Pruefmodus can also jump straight
            // to Lernmodus.
            when (screen) {
                is Screen.Start -> StartScreen(
                    onStartLernmodus = { screen = Screen.Lernmodus },
                    onStartPruefmodus = { screen = Screen.Pruefmodus },
                    onOpenEinstellungen = { screen = Screen.Einstellungen },
                    onOpenSitzungshistorie = { screen = Screen.Sitzungshistorie },
                    onOpenImpressum = { screen = Screen.Impressum },
                    onOpenKurzanleitung = { screen = Screen.Kurzanleitung },
                    onOpenEigeneAufnahmen = { screen = Screen.EigeneAufnahmen },
                    onOpenDevKanaltest = { screen = Screen.DevKanaltest },
                    onExitApp = onExitApp,
                    activeLanguage = settings.value.uiLanguage.resolve(),
                    onLanguageChange = { newLanguage ->
                        updateSettings(scope, settings, settingsRepository) {
                            // The transform receives the current settings as it and returns a copy
                            // with only uiLanguage replaced; activeLanguage is read from
                            // settings.value, so the start screen shows the new language once the
                            // state holds the updated settings.
                            it.copy(uiLanguage = newLanguage)
                        }
                    },
                )

                is Screen.Lernmodus -> LernmodusScreen(
                    corpusMode = settings.value.corpusMode,
                    corpusLanguage = settings.value.corpusLanguage,
                    noiseEnabled = settings.value.noiseEnabled,
                    snrDb = settings.value.snrDb,
                    noiseScenario = settings.value.noiseScenario,
                    channelMode = settings.value.channelMode,
                    excludedSpeakers = settings.value.excludedSpeakers,
                    ownCorpusRepository = ownCorpusRepository,
                    ownNoiseRepository = ownNoiseRepository,
                    back = { screen = Screen.Start },
                )

                is Screen.Pruefmodus -> {
                    // The review-card repository is created only in this branch and keyed on
                    // database: it is reused across recompositions while Pruefmodus stays on
                    // screen, but leaving the branch forgets it, so each visit to Pruefmodus
                    // builds a new instance.
                    val reviewCardRepository = remember(database) {
                        // It wraps the review-card DAO of the shared database, and no other screen
                        // receives it.
                        RoomReviewCardRepository(database.reviewCardDao())
                    }
                    // Pruefmodus gets the same seven settings values as Lernmodus plus the
                    // review-card repository, the session repository and the clock.
                    PruefmodusScreen(
                        repository = reviewCardRepository,
                        sessionRepository = sessionRepository,
                        clock = clock,
                        corpusMode = settings.value.corpusMode,
                        corpusLanguage = settings.value.corpusLanguage,
                        noiseEnabled = settings.value.noiseEnabled,
                        snrDb = settings.value.snrDb,
                        noiseScenario = settings.value.noiseScenario,
                        channelMode = settings.value.channelMode,
                        excludedSpeakers = settings.value.excludedSpeakers,
                        ownCorpusRepository = ownCorpusRepository,
                        ownNoiseRepository = ownNoiseRepository,
                        onBeenden = { screen = Screen.Start },
                        onZumLernmodus = { screen = Screen.Lernmodus },
                    )
                }

                is Screen.Einstellungen -> EinstellungenScreen(
                    profil = derivedProfile(settings.value),
                    onProfileChange = { newProfile ->
                        updateSettings(scope, settings, settingsRepository) {
                            // A profile change can touch more than one field, so applyProfile gets
                            // the whole current settings, and the profil shown on the screen is
                            // not stored but computed back from the settings by derivedProfile on
                            // every recomposition.
                            applyProfile(it, newProfile)
                        }
                    },
                    themeMode = settings.value.themeMode,
                    onThemeChange = { newThemeMode ->
                        updateSettings(scope, settings, settingsRepository) {
                            // The remaining callbacks all follow this pattern: the transform
                            // copies the settings passed to it and swaps in exactly one field,
                            // here themeMode, instead of working from a value captured when the
                            // screen was composed.
                            it.copy(themeMode = newThemeMode)
                        }
                    },
                    corpusMode = settings.value.corpusMode,
                    onCorpusModeChange = { newCorpusMode ->
                        updateSettings(scope, settings, settingsRepository) {
                            // A corpusMode set here is picked up by Lernmodus and Pruefmodus the
                            // next time either of them is composed.
                            it.copy(corpusMode = newCorpusMode)
                        }
                    },
                    corpusLanguage = settings.value.corpusLanguage,
                    onCorpusLanguageChange = { newCorpusLanguage ->
                        updateSettings(scope, settings, settingsRepository) {
                            // corpusLanguage feeds Lernmodus, Pruefmodus, EigeneAufnahmen and
                            // DevKanaltest, so changing it here affects all four screens.
                            it.copy(corpusLanguage = newCorpusLanguage)
                        }
                    },
                    noiseEnabled = settings.value.noiseEnabled,
                    onNoiseEnabledChange = { enabled ->
                        updateSettings(scope, settings, settingsRepository) {
                            // Toggling noise only flips noiseEnabled; snrDb and noiseScenario keep
                            // their values and are still passed on to the screens.
                            it.copy(noiseEnabled = enabled)
                        }
                    },
                    snrDb = settings.value.snrDb,
                    onSnrChange = { snr ->
                        updateSettings(scope, settings, settingsRepository) {
                            // The SNR value is stored exactly as the screen reports it, with no
                            // clamping or rounding at this point.
                            it.copy(snrDb = snr)
                        }
                    },
                    noiseScenario = settings.value.noiseScenario,
                    onScenarioChange = { newScenario ->
                        updateSettings(scope, settings, settingsRepository) {
                            // The scenario is replaced on its own, leaving the noise switch and
                            // the SNR untouched.
                            it.copy(noiseScenario = newScenario)
                        }
                    },
                    channelMode = settings.value.channelMode,
                    onChannelChange = { newChannelMode ->
                        updateSettings(scope, settings, settingsRepository) {
                            // channelMode is passed unchanged to both Lernmodus and Pruefmodus.
                            it.copy(channelMode = newChannelMode)
                        }
                    },
                    excludedSpeakers = settings.value.excludedSpeakers,
                    onExcludedSpeakersChange = { newExcludedSpeakers ->
                        updateSettings(scope, settings, settingsRepository) {
                            // excludedSpeakers is replaced as a whole with the screen's new value
                            // rather than merged with the previous one.
                            it.copy(excludedSpeakers = newExcludedSpeakers)
                        }
                    },
                    ownCorpusRepository = ownCorpusRepository,
                    ownNoiseRepository = ownNoiseRepository,
                    openEigeneStoergeraeusche = { screen = Screen.EigeneStoergeraeusche },
                    back = { screen = Screen.Start },
                )

                is Screen.Sitzungshistorie -> SitzungshistorieScreen(
                    sessionRepository = sessionRepository,
                    back = { screen = Screen.Start },
                )

                is Screen.Impressum -> ImpressumScreen(
                    back = { screen = Screen.Start },
                )

                is Screen.Kurzanleitung -> KurzanleitungScreen(
                    back = { screen = Screen.Start },
                )

                is Screen.EigeneAufnahmen -> EigeneAufnahmenScreen(
                    ownCorpusRepository = ownCorpusRepository,
                    sessionRepository = sessionRepository,
                    noiseRepository = ownNoiseRepository,
                    clock = clock,
                    corpusLanguage = settings.value.corpusLanguage,
                    back = { screen = Screen.Start },
                )

                is Screen.EigeneStoergeraeusche -> EigeneStoergeraeuscheScreen(
                    noiseRepository = ownNoiseRepository,
                    clock = clock,
                    back = { screen = Screen.Einstellungen },
                )

                is Screen.DevKanaltest -> DevKanaltestScreen(
                    repository = ownCorpusRepository,
                    language = settings.value.corpusLanguage,
                    onClick = { screen = Screen.Start },
                )
            }
        }
    }
}
