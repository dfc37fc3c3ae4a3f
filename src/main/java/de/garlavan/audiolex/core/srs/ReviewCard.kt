package de.garlavan.audiolex.core.srs

/**
 * State of one word in the spaced-repetition loop: when it is due, the last
 * rating, and how often it has been reviewed.
 */
data class ReviewCard(
    val wordId: String,
    val dueAtEpochMillis: Long = 0L,
    val lastRating: ReviewRating? = null,
    val repetitions: Int = 0
)

/**
 * Inclusive, so a card due exactly now counts; new cards (due 0) qualify.
 */
fun ReviewCard.isDue(nowEpochMillis: Long): Boolean = dueAtEpochMillis <= nowEpochMillis
