package de.garlavan.audiolex.core.persistence

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface SettingsDao {
    /**
     * Inserts the row, or updates it when one with the same id exists.
     */
    @Upsert suspend fun upsert(settings: SettingsEntity)
    // Settings are kept as a single row with id 0.
    @Query("SELECT * FROM SettingsEntity WHERE id = 0") suspend fun get(): SettingsEntity?
}
