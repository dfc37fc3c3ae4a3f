package de.garlavan.audiolex.core.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.garlavan.audiolex.core.srs.ReviewRating

/**
 * One row per wordId; a null lastRating is stored as SQL NULL.
 */
@Entity
data class ReviewCardEntity(
    @PrimaryKey val wordId: String,
    val dueAtEpochMillis: Long,
    val lastRating: ReviewRating?,
    val repetitions: Int,
)
