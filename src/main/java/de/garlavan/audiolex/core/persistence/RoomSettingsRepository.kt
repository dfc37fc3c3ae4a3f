/*
 * Converts AppSettings to and from the single SettingsEntity row. Enum fields are stored by name
 * and read back with valueOf. The excluded speakers are stored as a JSON array string through
 * kotlinx.serialization, and the remaining fields are stored unchanged. load falls back to
 * defaults when no row exists yet, and save writes a complete row through upsert.
 */
package de.garlavan.audiolex.core.persistence

import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.i18n.UiLanguage
import de.garlavan.audiolex.core.settings.AppSettings
import de.garlavan.audiolex.core.settings.ChannelMode
import de.garlavan.audiolex.core.settings.CorpusMode
import de.garlavan.audiolex.core.settings.ThemeMode
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** [SettingsRepository] over the single settings row; enums are stored by name. */
class RoomSettingsRepository(private val settingsDao: SettingsDao) : SettingsRepository {
    override suspend fun load(): AppSettings {
        // With no row yet, such as on first start, every field except themeMode takes
        // AppSettings's default.
        val entity = settingsDao.get() ?: return AppSettings(ThemeMode.SYSTEM)
        return AppSettings(
            themeMode = ThemeMode.valueOf(entity.themeMode),
            corpusMode = CorpusMode.valueOf(entity.corpusMode),
            noiseEnabled = entity.noiseEnabled,
            snrDb = entity.snrDb,
            noiseScenario = entity.noiseScenario,
            channelMode = ChannelMode.valueOf(entity.channelMode),
            excludedSpeakers = Json.decodeFromString<Set<String>>(entity.excludedSpeakers),
            uiLanguage = UiLanguage.valueOf(entity.uiLanguage),
            corpusLanguage = CorpusLanguage.valueOf(entity.corpusLanguage),
        )
    }

    override suspend fun save(settings: AppSettings) = settingsDao.upsert(
        SettingsEntity(
            themeMode = settings.themeMode.name,
            corpusMode = settings.corpusMode.name,
            noiseEnabled = settings.noiseEnabled,
            snrDb = settings.snrDb,
            noiseScenario = settings.noiseScenario,
            channelMode = settings.channelMode.name,
            excludedSpeakers = Json.encodeToString(settings.excludedSpeakers),
            uiLanguage = settings.uiLanguage.name,
            corpusLanguage = settings.corpusLanguage.name,
        ),
    )
}
