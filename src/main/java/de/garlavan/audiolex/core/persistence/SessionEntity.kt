package de.garlavan.audiolex.core.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One logged session; the rating counts are kept one column per rating. */
@Entity
data class SessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val startedAtEpochMillis: Long,
    val zoneId: String,
    val mode: String,
    val ratedCount: Int,
    val countAgain: Int,
    val countSoon: Int,
    val countLater: Int,
    val countGood: Int,
    val countPerfect: Int,
)
