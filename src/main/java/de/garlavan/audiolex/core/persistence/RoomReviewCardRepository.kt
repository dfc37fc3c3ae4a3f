package de.garlavan.audiolex.core.persistence

import de.garlavan.audiolex.core.srs.ReviewCard

/** [ReviewCardRepository] over the Room table. */
class RoomReviewCardRepository(private val reviewCardDao: ReviewCardDao) : ReviewCardRepository {
    override suspend fun all(): List<ReviewCard> = reviewCardDao.all().map { it.toDomain() }

    override suspend fun save(card: ReviewCard) = reviewCardDao.upsert(card.toEntity())

    override suspend fun saveAll(cards: List<ReviewCard>) = reviewCardDao.upsertAll(cards.map { it.toEntity() })
}

/**
 * The cards of [wordIds], in that order; a word without a card gets a new one, due at once, which
 * is saved before it is returned.
 */
suspend fun allOrSeed(repository: ReviewCardRepository, wordIds: List<String>): List<ReviewCard> {
    val existing = repository.all().associateBy { it.wordId }
    val seeded = wordIds.filterNot { it in existing }.map { ReviewCard(it) }
    if (seeded.isNotEmpty()) repository.saveAll(seeded)
    val byWord = existing + seeded.associateBy { it.wordId }
    return wordIds.map { byWord.getValue(it) }
}
