package de.garlavan.audiolex.core.session

import de.garlavan.audiolex.core.srs.ReviewRating
import kotlinx.serialization.Serializable

/**
 * One logged practice round: when it started (in its own zone), the mode, how many cards were
 * rated and how often each rating was given. Ratings never given are absent from [ratingCounts].
 */
@Serializable
data class Session(
    val startedAtEpochMillis: Long,
    val zoneId: String,
    val mode: String,
    val ratedCount: Int,
    val ratingCounts: Map<ReviewRating, Int>,
)

/** The [incoming] sessions that are not among the [existing] ones yet. */
fun sessionsToAdd(incoming: List<Session>, existing: List<Session>): List<Session> {
    val known = existing.toSet()
    return incoming.filterNot { it in known }
}
