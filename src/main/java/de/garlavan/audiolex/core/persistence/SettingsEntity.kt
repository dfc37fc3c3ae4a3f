/*
 * Defines the one stored settings row. Every field except themeMode has a default, and id defaults
 * to 0, the row the DAO reads.
 */
package de.garlavan.audiolex.core.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SettingsEntity")
data class SettingsEntity(
    @PrimaryKey val id: Int = 0,
    val themeMode: String,
    val corpusMode: String = "WOERTER",
    val noiseEnabled: Boolean = false,
    val snrDb: Int = 5,
    val noiseScenario: String = "",
    val channelMode: String = "BEIDE",
    val excludedSpeakers: String = "[]",
    val uiLanguage: String = "SYSTEM",
    val corpusLanguage: String = "DEUTSCH",
)
