package de.garlavan.audiolex.core.settings

import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.i18n.UiLanguage

/**
 * User-visible preferences.
 *
 *  * [noiseEnabled]: whether background noise is mixed into playback.
 *  * [snrDb]: target SNR in dB.
 *  * [noiseScenario]: name of the selected noise scenario.
 *  * [channelMode]: which channels of a stereo file are used (BEIDE/NUR_LINKS/NUR_RECHTS).
 *  * [excludedSpeakers]: which speaker IDs (codes) are filtered out.
 */
data class AppSettings(
    val themeMode: ThemeMode,
    val corpusMode: CorpusMode = CorpusMode.WOERTER,
    val noiseEnabled: Boolean = false,
    val snrDb: Int = 5,
    val noiseScenario: String = "",
    val channelMode: ChannelMode = ChannelMode.BEIDE,
    val excludedSpeakers: Set<String> = emptySet(),
    // i18n: which language the UI is shown in and which language the vocabulary
    // entries are spoken in. Two independent settings.
    val uiLanguage: UiLanguage = UiLanguage.SYSTEM,
    val corpusLanguage: CorpusLanguage = CorpusLanguage.DEUTSCH,
)
