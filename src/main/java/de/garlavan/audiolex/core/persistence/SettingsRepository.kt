/*
 * Declares suspending load and save of the app's AppSettings.
 */
package de.garlavan.audiolex.core.persistence

import de.garlavan.audiolex.core.settings.AppSettings

interface SettingsRepository {
    suspend fun load(): AppSettings
    suspend fun save(settings: AppSettings)
}
