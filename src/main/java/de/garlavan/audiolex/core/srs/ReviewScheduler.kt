package de.garlavan.audiolex.core.srs

/**
 * Boundary between the review UI and the algorithm that decides when a card
 * resurfaces.
 */
interface ReviewScheduler {
    fun review(card: ReviewCard, rating: ReviewRating, nowEpochMillis: Long): ReviewCard
    /**
     * ReviewQueue calls the extension directly, so overriding this doesn't change rounds.
     */
    fun isDue(card: ReviewCard, nowEpochMillis: Long): Boolean = card.isDue(nowEpochMillis)
}
