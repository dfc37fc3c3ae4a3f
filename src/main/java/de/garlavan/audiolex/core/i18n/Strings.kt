/*
 * Holds every text the screens show for one UI language. Strings has only required constructor
 * parameters, so each language table must supply every text. Texts that depend on a count, an enum
 * value or a message are lambdas, so each language can word them in its own way. stringsFor
 * resolves the chosen language and hands out one of two shared instances built once at
 * initialisation.
 */
package de.garlavan.audiolex.core.i18n

import de.garlavan.audiolex.core.audio.OwnNoiseSource
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.settings.ChannelMode
import de.garlavan.audiolex.core.settings.CorpusMode
import de.garlavan.audiolex.core.settings.SettingsProfile
import de.garlavan.audiolex.core.settings.ThemeMode
import de.garlavan.audiolex.core.srs.ReviewRating

/** Every text the screens show, in one UI language. */
class Strings(
    val appSubtitle: String,
    val startLearningMode: String,
    val startExamMode: String,
    val sessionHistory: String,
    val settings: String,
    val ownRecordings: String,
    val quickGuide: String,
    val exitApp: String,
    val imprintAndPrivacy: String,
    val cancel: String,
    val delete: String,
    val export: String,
    val back: String,
    val backToStart: String,
    val noCardsToPractise: String,
    val examFinished: String,
    val newExamRound: String,
    val nextCard: String,
    val nextEntry: String,
    val quit: String,
    val replay: String,
    val toLearningMode: String,
    val hintNoEntries: String,
    val hintNoEntriesOfMode: String,
    val hintVoicesExcluded: String,
    val cardsRatedSentence: (Int) -> String,
    val corpusLoadFailed: (String?) -> String,
    val playbackFailed: (String?) -> String,
    val noRecordingFound: (String) -> String,
    val wordForCardNotFound: (String) -> String,
    val ratingName: (ReviewRating) -> String,
    val noSessions: String,
    val profile: String,
    val profileName: (SettingsProfile) -> String,
    val theme: String,
    val themeName: (ThemeMode) -> String,
    val corpusMode: String,
    val corpusModeName: (CorpusMode) -> String,
    val corpusLanguage: String,
    val corpusLanguageName: (CorpusLanguage) -> String,
    val noise: String,
    val snr: (Int) -> String,
    val noiseScenario: String,
    val channel: String,
    val channelName: (ChannelMode) -> String,
    val excludedSpeakers: String,
    val ownNoises: String,
    val noOwnNoises: String,
    val noiseSourceName: (OwnNoiseSource) -> String,
    val noiseLabel: String,
    val recordNoise: String,
    val stopRecording: String,
    val allowMicrophone: String,
    val openAppSettings: String,
    val recordingRunning: String,
    val recordingSeconds: (Long) -> String,
    val noSignal: String,
    val recordingFailed: (String?) -> String,
    val importWav: String,
    val notAWav: String,
    val wrongFormat: (sampleRate: Int, channels: Int) -> String,
    val pendingImport: (name: String, seconds: Int) -> String,
    val importLabel: String,
    val doImport: String,
    val recordEntry: (EntryKind) -> String,
    val kindName: (EntryKind) -> String,
    val noOwnEntries: String,
    val untitled: String,
    val entryText: String,
    val play: String,
    val stop: String,
    val edit: String,
    val save: String,
    val importArchive: String,
    val backupIncludesNoises: String,
    val archiveUnreadable: String,
    val exportCancelled: String,
    val backupFailed: (String?) -> String,
    val exportReport: (entries: Int, skipped: Int, sessions: Int, noises: Int) -> String,
    val importedEntries: (added: Int, present: Int, unusable: Int) -> String,
    val importedSessions: (added: Int, present: Int) -> String,
    val importedNoises: (added: Int, present: Int, unusable: Int) -> String,
    val imprintText: (version: String) -> String,
    val quickGuideText: String,
)

/** The texts for [language]; SYSTEM takes the device's language. */
fun stringsFor(language: UiLanguage): Strings =
    when (language.resolve()) {
        // Only a language that resolves to DEUTSCH gets German. Every other result falls through
        // to English, which makes English the fallback.
        UiLanguage.DEUTSCH -> GERMAN
        else -> ENGLISH
    }

/**
 * Built once and shared, so every stringsFor call for German returns this same object.
 * cardsRatedSentence treats only 1 as singular: 0 gives "0 Karten bewertet." corpusModeName and
 * corpusLanguageName use if/else, so every value other than the first gets the second label.
 */
private val GERMAN = Strings(
    appSubtitle = "Hörtraining mit Wörtern und Sätzen",
    startLearningMode = "Lernmodus starten",
    startExamMode = "Prüfmodus starten",
    sessionHistory = "Sitzungshistorie",
    settings = "Einstellungen",
    ownRecordings = "Eigene Aufnahmen",
    quickGuide = "Kurzanleitung",
    exitApp = "App beenden",
    imprintAndPrivacy = "Impressum & Datenschutz",
    cancel = "Abbrechen",
    delete = "Löschen",
    export = "Exportieren",
    back = "Zurück",
    backToStart = "Zurück zum Start",
    noCardsToPractise = "Keine Karten zum Üben.",
    examFinished = "Prüfung beendet",
    newExamRound = "Neue Prüfungsrunde",
    nextCard = "Nächste Karte",
    nextEntry = "Weiter",
    quit = "Beenden",
    replay = "Nochmal hören",
    toLearningMode = "Zum Lernmodus",
    hintNoEntries = "Für diese Korpussprache gibt es keine Einträge.",
    hintNoEntriesOfMode = "Für diesen Korpusmodus gibt es keine Einträge.",
    hintVoicesExcluded = "Alle passenden Sprecher sind ausgeschlossen.",
    cardsRatedSentence = { n -> if (n == 1) "1 Karte bewertet." else "$n Karten bewertet." },
    corpusLoadFailed = { "Korpus konnte nicht geladen werden: $it" },
    playbackFailed = { "Wiedergabe fehlgeschlagen: $it" },
    noRecordingFound = { "Keine Aufnahme gefunden für „$it“." },
    wordForCardNotFound = { "Kein Eintrag für die Karte $it." },
    ratingName = {
        when (it) {
            // The when has no else branch, so adding a ReviewRating value stops compilation here
            // until it gets a German name.
            ReviewRating.AGAIN -> "Nochmal"
            // Session history joins all five names in enum order with " · ", e.g. "Nochmal: 2 ·
            // Bald: 0" at the start of the line.
            ReviewRating.SOON -> "Bald"
            // ratingLabel shows this same text, so a change here alters both the rating label and
            // the history line.
            ReviewRating.LATER -> "Später"
            // Each name is a bare word; the caller appends the count, as in "Gut: 3".
            ReviewRating.GOOD -> "Gut"
            // With this branch all five ratings are named, so the history line never lacks a
            // label.
            ReviewRating.PERFECT -> "Perfekt"
        }
    },
    noSessions = "Noch keine Sitzungen.",
    profile = "Profil",
    profileName = {
        when (it) {
            // Exhaustive when over SettingsProfile: a new profile needs a name here and in the
            // English table before the code compiles.
            SettingsProfile.EINFACH -> "Einfach"
            // The label is looked up from the constant, so changing the text leaves the enum value
            // itself untouched.
            SettingsProfile.SCHWIERIG -> "Schwierig"
            // The German labels repeat the constant names in title case; the English table
            // translates them.
            SettingsProfile.FORTGESCHRITTEN -> "Fortgeschritten"
        }
    },
    theme = "Design",
    themeName = {
        when (it) {
            // "System" is the same word in both tables.
            ThemeMode.SYSTEM -> "System"
            // ThemeMode is matched without else, so a new mode must be named here.
            ThemeMode.LIGHT -> "Hell"
            // DARK shows as "Dunkel".
            ThemeMode.DARK -> "Dunkel"
        }
    },
    corpusMode = "Korpusmodus",
    corpusModeName = { if (it == CorpusMode.WOERTER) "Wörter" else "Sätze" },
    corpusLanguage = "Korpussprache",
    corpusLanguageName = { if (it == CorpusLanguage.DEUTSCH) "Deutsch" else "Englisch" },
    noise = "Störgeräusch",
    snr = { "Signal-Rausch-Abstand: $it dB" },
    noiseScenario = "Geräuschszene",
    channel = "Kanal",
    channelName = {
        when (it) {
            // Exhaustive when over ChannelMode, unlike the if/else lookups for corpus mode and
            // language above.
            ChannelMode.BEIDE -> "Beide"
            // Only the name is shown here; the label does not say which channel carries the sound.
            ChannelMode.NUR_LINKS -> "Nur links"
            // NUR_RECHTS shows as "Nur rechts", mirroring the left-only label.
            ChannelMode.NUR_RECHTS -> "Nur rechts"
        }
    },
    excludedSpeakers = "Ausgeschlossene Sprecher",
    ownNoises = "Eigene Störgeräusche",
    noOwnNoises = "Noch keine eigenen Störgeräusche.",
    noiseSourceName = { if (it == OwnNoiseSource.AUFNAHME) "Aufnahme" else "Import" },
    noiseLabel = "Bezeichnung",
    recordNoise = "Geräusch aufnehmen",
    stopRecording = "Aufnahme beenden",
    allowMicrophone = "Mikrofon erlauben",
    openAppSettings = "App-Einstellungen öffnen",
    recordingRunning = "Aufnahme läuft …",
    recordingSeconds = { "Aufnahme läuft: $it s" },
    noSignal = "Kein Signal aufgenommen.",
    recordingFailed = { "Aufnahme fehlgeschlagen: $it" },
    importWav = "WAV importieren",
    notAWav = "Die Datei ist keine WAV-Datei.",
    wrongFormat = { rate, channels -> "Falsches Format: $rate Hz, $channels Kanäle; nötig sind 22050 Hz mono." },
    pendingImport = { name, seconds -> "$name ($seconds s)" },
    importLabel = "Bezeichnung für den Import",
    doImport = "Importieren",
    recordEntry = { if (it == EntryKind.WORD) "Wort aufnehmen" else "Satz aufnehmen" },
    kindName = { if (it == EntryKind.WORD) "Wort" else "Satz" },
    noOwnEntries = "Noch keine eigenen Aufnahmen in dieser Sprache.",
    untitled = "(ohne Text)",
    entryText = "Text",
    play = "Abspielen",
    stop = "Stopp",
    edit = "Bearbeiten",
    save = "Speichern",
    importArchive = "Archiv importieren",
    backupIncludesNoises = "Eigene Störgeräusche werden mitgesichert.",
    archiveUnreadable = "Die Datei ist kein lesbares Archiv.",
    exportCancelled = "Export abgebrochen.",
    backupFailed = { "Sicherung fehlgeschlagen: $it" },
    exportReport = { entries, skipped, sessions, noises ->
        "Exportiert: $entries Einträge ($skipped ohne Aufnahme übersprungen), $sessions Sitzungen, $noises Geräusche."
    },
    importedEntries = { added, present, unusable -> "Einträge: $added neu, $present schon vorhanden, $unusable unbrauchbar" },
    importedSessions = { added, present -> "Sitzungen: $added neu, $present schon vorhanden" },
    importedNoises = { added, present, unusable -> "Geräusche: $added neu, $present schon vorhanden, $unusable unbrauchbar" },
    imprintText = { version ->
        "AudioLex $version\n\nDatenschutz: Aufnahmen, Einstellungen und Sitzungen bleiben auf diesem Gerät. " +
            "Die App sendet nichts; ein Archiv verlässt das Gerät nur, wenn du es selbst exportierst."
    },
    quickGuideText = "Lernmodus: Einträge anhören, Text lesen, wiederholen und weitergehen.\n\n" +
        "Prüfmodus: Karte anhören, antippen zum Aufdecken, dann bewerten. Fällige Karten kommen zuerst.\n\n" +
        "Einstellungen: Profil, Design, Korpus, Störgeräusch, Signal-Rausch-Abstand, Kanal und Sprecher.\n\n" +
        "Eigene Aufnahmen: eigene Wörter und Sätze aufnehmen, benennen, sichern und wiederherstellen.\n\n" +
        "Sitzungshistorie: die gespeicherten Prüfungsrunden.",
)

/**
 * Same fields as GERMAN. Named arguments tie each text to its parameter, so reordering the Strings
 * constructor cannot swap texts. stringsFor also returns this object as its fallback.
 * cardsRatedSentence again treats only 1 as singular, so 0 gives "0 cards rated."
 */
private val ENGLISH = Strings(
    appSubtitle = "Listening training with words and sentences",
    startLearningMode = "Start learning mode",
    startExamMode = "Start exam mode",
    sessionHistory = "Session history",
    settings = "Settings",
    ownRecordings = "Own recordings",
    quickGuide = "Quick guide",
    exitApp = "Exit app",
    imprintAndPrivacy = "Imprint & privacy",
    cancel = "Cancel",
    delete = "Delete",
    export = "Export",
    back = "Back",
    backToStart = "Back to start",
    noCardsToPractise = "No cards to practise.",
    examFinished = "Exam finished",
    newExamRound = "New exam round",
    nextCard = "Next card",
    nextEntry = "Next",
    quit = "Quit",
    replay = "Listen again",
    toLearningMode = "Go to learning mode",
    hintNoEntries = "There are no entries for this corpus language.",
    hintNoEntriesOfMode = "There are no entries for this corpus mode.",
    hintVoicesExcluded = "All matching speakers are excluded.",
    cardsRatedSentence = { n -> if (n == 1) "1 card rated." else "$n cards rated." },
    corpusLoadFailed = { "Could not load the corpus: $it" },
    playbackFailed = { "Playback failed: $it" },
    noRecordingFound = { "No recording found for “$it”." },
    wordForCardNotFound = { "No entry for card $it." },
    ratingName = {
        when (it) {
            // As in the German table, the when has no else, so each new rating needs an English
            // name too.
            ReviewRating.AGAIN -> "Again"
            // Appears second in the history line, after "Again", since the screen follows enum
            // order.
            ReviewRating.SOON -> "Soon"
            // The history shows "Later: n" for this rating.
            ReviewRating.LATER -> "Later"
            // A plain word; counts are added by the caller.
            ReviewRating.GOOD -> "Good"
            // The last of the five names joined into the history line.
            ReviewRating.PERFECT -> "Perfect"
        }
    },
    noSessions = "No sessions yet.",
    profile = "Profile",
    profileName = {
        when (it) {
            // The constant EINFACH shows as "Easy" in English.
            SettingsProfile.EINFACH -> "Easy"
            // SCHWIERIG shows as "Hard".
            SettingsProfile.SCHWIERIG -> "Hard"
            // FORTGESCHRITTEN shows as "Advanced"; the match has no else, so a new profile breaks
            // compilation here.
            SettingsProfile.FORTGESCHRITTEN -> "Advanced"
        }
    },
    theme = "Theme",
    themeName = {
        when (it) {
            // Kept as "System", the same text as in German.
            ThemeMode.SYSTEM -> "System"
            // LIGHT is named directly, with no else fallback.
            ThemeMode.LIGHT -> "Light"
            // DARK gives "Dark"; a new theme needs a branch here.
            ThemeMode.DARK -> "Dark"
        }
    },
    corpusMode = "Corpus mode",
    corpusModeName = { if (it == CorpusMode.WOERTER) "Words" else "Sentences" },
    corpusLanguage = "Corpus language",
    corpusLanguageName = { if (it == CorpusLanguage.DEUTSCH) "German" else "English" },
    noise = "Background noise",
    snr = { "Signal-to-noise ratio: $it dB" },
    noiseScenario = "Noise scene",
    channel = "Channel",
    channelName = {
        when (it) {
            // BEIDE shows as "Both".
            ChannelMode.BEIDE -> "Both"
            // NUR_LINKS shows as "Left only"; the when is exhaustive over ChannelMode.
            ChannelMode.NUR_LINKS -> "Left only"
            // NUR_RECHTS shows as "Right only", the last branch the compiler requires.
            ChannelMode.NUR_RECHTS -> "Right only"
        }
    },
    excludedSpeakers = "Excluded speakers",
    ownNoises = "Own noises",
    noOwnNoises = "No own noises yet.",
    noiseSourceName = { if (it == OwnNoiseSource.AUFNAHME) "Recording" else "Import" },
    noiseLabel = "Label",
    recordNoise = "Record noise",
    stopRecording = "Stop recording",
    allowMicrophone = "Allow microphone",
    openAppSettings = "Open app settings",
    recordingRunning = "Recording …",
    recordingSeconds = { "Recording: $it s" },
    noSignal = "No signal was recorded.",
    recordingFailed = { "Recording failed: $it" },
    importWav = "Import WAV",
    notAWav = "The file is not a WAV file.",
    wrongFormat = { rate, channels -> "Wrong format: $rate Hz, $channels channels; 22050 Hz mono is needed." },
    pendingImport = { name, seconds -> "$name ($seconds s)" },
    importLabel = "Label for the import",
    doImport = "Import",
    recordEntry = { if (it == EntryKind.WORD) "Record word" else "Record sentence" },
    kindName = { if (it == EntryKind.WORD) "Word" else "Sentence" },
    noOwnEntries = "No own recordings in this language yet.",
    untitled = "(no text)",
    entryText = "Text",
    play = "Play",
    stop = "Stop",
    edit = "Edit",
    save = "Save",
    importArchive = "Import archive",
    backupIncludesNoises = "Own noises are included in the backup.",
    archiveUnreadable = "The file is not a readable archive.",
    exportCancelled = "Export cancelled.",
    backupFailed = { "Backup failed: $it" },
    exportReport = { entries, skipped, sessions, noises ->
        "Exported: $entries entries ($skipped without recording skipped), $sessions sessions, $noises noises."
    },
    importedEntries = { added, present, unusable -> "Entries: $added added, $present already present, $unusable unusable" },
    importedSessions = { added, present -> "Sessions: $added added, $present already present" },
    importedNoises = { added, present, unusable -> "Noises: $added added, $present already present, $unusable unusable" },
    imprintText = { version ->
        "AudioLex $version\n\nPrivacy: recordings, settings and sessions stay on this device. " +
            "The app sends nothing; an archive leaves the device only when you export it yourself."
    },
    quickGuideText = "Learning mode: listen to entries, read their text, replay and move on.\n\n" +
        "Exam mode: listen to a card, tap to reveal it, then rate it. Due cards come first.\n\n" +
        "Settings: profile, theme, corpus, background noise, signal-to-noise ratio, channel and speakers.\n\n" +
        "Own recordings: record, name, back up and restore your own words and sentences.\n\n" +
        "Session history: the stored exam rounds.",
)
