/*
 * Stores a review card as a Room row keyed by wordId, with extension mappers copying every field
 * between ReviewCardEntity and the srs ReviewCard.
 */
package de.garlavan.audiolex.core.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.garlavan.audiolex.core.srs.ReviewCard
import de.garlavan.audiolex.core.srs.ReviewRating

/**
 * lastRating is the only nullable column; it is stored as TEXT and is null when no rating exists.
 */
@Entity
data class ReviewCardEntity(
    @PrimaryKey val wordId: String,
    val dueAtEpochMillis: Long,
    val lastRating: ReviewRating?,
    val repetitions: Int,
)

internal fun ReviewCardEntity.toDomain(): ReviewCard =
    ReviewCard(
        wordId = wordId,
        dueAtEpochMillis = dueAtEpochMillis,
        lastRating = lastRating,
        repetitions = repetitions,
    )

internal fun ReviewCard.toEntity(): ReviewCardEntity =
    ReviewCardEntity(
        wordId = wordId,
        dueAtEpochMillis = dueAtEpochMillis,
        lastRating = lastRating,
        repetitions = repetitions,
    )
