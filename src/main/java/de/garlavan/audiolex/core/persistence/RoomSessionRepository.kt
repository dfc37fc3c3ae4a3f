/*
 * Maps between the domain Session, whose rating counts are a map, and SessionEntity, which keeps
 * one count column per rating. save writes 0 for any rating missing from the map. all rebuilds the
 * map from the five columns and keeps only counts above zero, so a session whose map has no zero
 * entries reads back equal to what was saved.
 */
package de.garlavan.audiolex.core.persistence

import de.garlavan.audiolex.core.session.Session
import de.garlavan.audiolex.core.srs.ReviewRating

/** [SessionRepository] over the Room table, newest session first. */
class RoomSessionRepository(private val sessionDao: SessionDao) : SessionRepository {
    override suspend fun all(): List<Session> = sessionDao.all().map { entity ->
        val counts = listOf(entity.countAgain, entity.countSoon, entity.countLater, entity.countGood, entity.countPerfect)
        Session(
            entity.startedAtEpochMillis,
            entity.zoneId,
            entity.mode,
            entity.ratedCount,
            ReviewRating.entries.zip(counts).filter { it.second > 0 }.toMap(),
        )
    }

    override suspend fun save(session: Session) {
        val count = { rating: ReviewRating -> session.ratingCounts[rating] ?: 0 }
        sessionDao.insert(
            SessionEntity(
                startedAtEpochMillis = session.startedAtEpochMillis,
                zoneId = session.zoneId,
                mode = session.mode,
                ratedCount = session.ratedCount,
                countAgain = count(ReviewRating.AGAIN),
                countSoon = count(ReviewRating.SOON),
                countLater = count(ReviewRating.LATER),
                countGood = count(ReviewRating.GOOD),
                countPerfect = count(ReviewRating.PERFECT),
            ),
        )
    }
}
