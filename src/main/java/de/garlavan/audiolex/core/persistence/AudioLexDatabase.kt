package de.garlavan.audiolex.core.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

/** The app's Room database: review cards, logged sessions and the settings row. */
@Database(entities = [ReviewCardEntity::class, SessionEntity::class, SettingsEntity::class], version = 10)
abstract class AudioLexDatabase : RoomDatabase() {
    abstract fun reviewCardDao(): ReviewCardDao
    abstract fun sessionDao(): SessionDao
    abstract fun settingsDao(): SettingsDao
}
