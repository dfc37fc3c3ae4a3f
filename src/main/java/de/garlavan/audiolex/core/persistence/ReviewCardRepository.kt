/*
 * Storage for review cards that uses domain ReviewCard objects rather than Room entities.
 */
package de.garlavan.audiolex.core.persistence

import de.garlavan.audiolex.core.srs.ReviewCard

interface ReviewCardRepository {
    suspend fun all(): List<ReviewCard>

    suspend fun save(card: ReviewCard)

    suspend fun saveAll(cards: List<ReviewCard>)
}
