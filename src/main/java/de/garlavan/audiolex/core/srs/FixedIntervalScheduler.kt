/*
 * Schedules each review a fixed delay after now, taken from the rating's interval, and counts one
 * more repetition.
 */
package de.garlavan.audiolex.core.srs

class FixedIntervalScheduler : ReviewScheduler {
    override fun review(
        card: ReviewCard,
        rating: ReviewRating,
        nowEpochMillis: Long
    ) = card.copy(
        dueAtEpochMillis = nowEpochMillis + rating.interval.inWholeMilliseconds,
        lastRating = rating,
        repetitions = card.repetitions + 1
    )
}
