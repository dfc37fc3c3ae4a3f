package de.garlavan.audiolex.core.srs

import kotlin.random.Random

/**
 * Builds a review round: a fixed-size batch (15 cards per round by default).
 *
 * Due cards always come first, oldest-due first. If fewer cards are due than the
 * round size, the round is topped up with randomly chosen not-yet-due cards.
 */
object ReviewQueue {

    const val DEFAULT_ROUND_SIZE = 15

    /**
     * Ties on due time are broken by wordId, so the order is deterministic.
     */
    fun due(cards: List<ReviewCard>, nowEpochMillis: Long): List<ReviewCard> =
        cards
            .filter { it.isDue(nowEpochMillis) }
            .sortedWith(compareBy(ReviewCard::dueAtEpochMillis, ReviewCard::wordId))

    fun roundOf(
        cards: List<ReviewCard>,
        nowEpochMillis: Long,
        size: Int = DEFAULT_ROUND_SIZE,
        random: Random = Random.Default
    ): List<ReviewCard> {
        if (size <= 0) return emptyList()
        val dueCards = due(cards, nowEpochMillis)
        // Overdue cards beyond size wait for a later round.
        if (dueCards.size >= size) return dueCards.take(size)

        // With too few cards in total, the round is shorter than size.
        val missing = size - dueCards.size
        // These are never due, so none repeats a card from dueCards.
        val extras = cards
            .filterNot { it.isDue(nowEpochMillis) }
            .shuffled(random)
            .take(missing)
        return dueCards + extras
    }
}
