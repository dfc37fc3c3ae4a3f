package de.garlavan.audiolex.core.session

import de.garlavan.audiolex.core.srs.ReviewCard
import de.garlavan.audiolex.core.srs.ReviewRating
import de.garlavan.audiolex.core.srs.ReviewScheduler

/**
 * An exam round in progress. Immutable: [reveal] and [advance] return the next state.
 */
class ExamSession(
    private val round: List<ReviewCard>,
    private val index: Int = 0,
    val revealed: Boolean = false,
) {
    val currentCard: ReviewCard get() = round[index]

    /** 1-based position of the current card. */
    val progress: Int get() = index + 1
    val total: Int get() = round.size

    fun reveal(): ExamSession = ExamSession(round, index, revealed = true)

    fun rate(rating: ReviewRating, nowEpochMillis: Long, scheduler: ReviewScheduler): Rated =
        Rated(scheduler.review(currentCard, rating, nowEpochMillis))

    /** The session on the next card, or null after the last one. */
    fun advance(): ExamSession? = if (index + 1 < round.size) ExamSession(round, index + 1) else null

    /** The current card as the rating left it. */
    class Rated(val card: ReviewCard)
}
