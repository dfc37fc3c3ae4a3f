@file:JvmName("ReviewCardEntityKt")

package de.garlavan.audiolex.core.persistence

import de.garlavan.audiolex.core.srs.ReviewCard

/**
 * Copies field for field; a new ReviewCard field needs adding here, in toEntity and in the table
 * schema.
 */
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
