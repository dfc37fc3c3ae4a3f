package de.garlavan.audiolex.core.settings

import de.garlavan.audiolex.core.corpus.EntryKind

/** The entry kind a corpus mode plays. */
fun entryKind(corpusMode: CorpusMode): EntryKind =
    when (corpusMode) {
        CorpusMode.WOERTER -> EntryKind.WORD
        CorpusMode.SAETZE -> EntryKind.SENTENCE
    }

/**
 * The profile whose noise fields [settings] match, or null when they match none. A profile
 * without its own SNR matches any SNR.
 */
fun derivedProfile(settings: AppSettings): SettingsProfile? =
    SettingsProfile.entries.firstOrNull { profile ->
        profile.noiseEnabled == settings.noiseEnabled && (profile.snrDb == null || profile.snrDb == settings.snrDb)
    }

/** [settings] with [profile]'s noise fields; a profile without SNR keeps the current one. */
fun applyProfile(settings: AppSettings, profile: SettingsProfile): AppSettings =
    settings.copy(noiseEnabled = profile.noiseEnabled, snrDb = profile.snrDb ?: settings.snrDb)
