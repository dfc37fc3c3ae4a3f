/*
 * Room access to the ReviewCardEntity table: reads every stored row and writes cards singly or in
 * batches.
 */
package de.garlavan.audiolex.core.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ReviewCardDao {
    @Query("SELECT * FROM ReviewCardEntity")
    suspend fun all(): List<ReviewCardEntity>

    /**
     * REPLACE makes a write with an existing wordId overwrite that row, so this inserts or
     * updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(card: ReviewCardEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(cards: List<ReviewCardEntity>)
}
