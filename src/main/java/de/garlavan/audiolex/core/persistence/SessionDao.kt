/*
 * Declares the session table's queries: all lists newest first, with the higher id first when
 * start times are equal.
 */
package de.garlavan.audiolex.core.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SessionDao {
    /** Newest first. */
    @Query("SELECT * FROM SessionEntity ORDER BY startedAtEpochMillis DESC, id DESC")
    suspend fun all(): List<SessionEntity>

    @Insert
    suspend fun insert(session: SessionEntity)
}
