/*
 * Implements ReviewCardDao on the Room database. Writes go through one insert adapter that binds a
 * ReviewCardEntity's four fields into an INSERT OR REPLACE. Reads step a SELECT * statement row by
 * row back into entities. The lastRating column holds a ReviewRating's enum name or NULL, and the
 * two private helpers convert it in each direction. Every method runs inside performSuspending:
 * writes in a transaction, reads read-only without one.
 */
package de.garlavan.audiolex.core.persistence

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import de.garlavan.audiolex.core.srs.ReviewRating
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ReviewCardDao_Impl(
  __db: RoomDatabase,
) : ReviewCardDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfReviewCardEntity: EntityInsertAdapter<ReviewCardEntity>
  init {
    this.__db = __db
    // With OR REPLACE, writing a card whose key already has a row deletes that row and inserts the
    // new one instead of failing, which is what lets upsert save a changed card.
    this.__insertAdapterOfReviewCardEntity = object : EntityInsertAdapter<ReviewCardEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ReviewCardEntity` (`wordId`,`dueAtEpochMillis`,`lastRating`,`repetitions`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReviewCardEntity) {
        statement.bindText(1, entity.wordId)
        statement.bindLong(2, entity.dueAtEpochMillis)
        // The rating is stored by its enum name; no rating yet is SQL NULL.
        val _tmpLastRating: ReviewRating? = entity.lastRating
        if (_tmpLastRating == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, __ReviewRating_enumToString(_tmpLastRating))
        }
        // The Int count is widened to Long for binding and read back in all with toInt.
        statement.bindLong(4, entity.repetitions.toLong())
      }
    }
  }

  public override suspend fun upsert(card: ReviewCardEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfReviewCardEntity.insert(_connection, card)
  }

  /**
   * The whole list is written in one transaction through the same adapter, one row per card.
   */
  public override suspend fun upsertAll(cards: List<ReviewCardEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReviewCardEntity.insert(_connection, cards)
  }

  public override suspend fun all(): List<ReviewCardEntity> {
    val _sql: String = "SELECT * FROM ReviewCardEntity"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are looked up by name once before the loop; a missing column throws here
        // rather than reading the wrong one.
        val _columnIndexOfWordId: Int = getColumnIndexOrThrow(_stmt, "wordId")
        val _columnIndexOfDueAtEpochMillis: Int = getColumnIndexOrThrow(_stmt, "dueAtEpochMillis")
        val _columnIndexOfLastRating: Int = getColumnIndexOrThrow(_stmt, "lastRating")
        val _columnIndexOfRepetitions: Int = getColumnIndexOrThrow(_stmt, "repetitions")
        val _result: MutableList<ReviewCardEntity> = mutableListOf()
        while (_stmt.step()) {
          // The NULL check must come before getText, since a card that was never rated has no name
          // to parse.
          val _tmpLastRating: ReviewRating? = if (_stmt.isNull(_columnIndexOfLastRating)) {
            null
          } else {
            // valueOf throws for a name that ReviewRating does not declare, so renaming a constant
            // makes rows stored under the old name unreadable.
            __ReviewRating_stringToEnum(_stmt.getText(_columnIndexOfLastRating))
          }
          _result.add(ReviewCardEntity(
            _stmt.getText(_columnIndexOfWordId),
            _stmt.getLong(_columnIndexOfDueAtEpochMillis),
            _tmpLastRating,
            _stmt.getLong(_columnIndexOfRepetitions).toInt()))
        }
        _result
      } finally {
        // Closing in finally frees the statement even when a row fails to convert.
        _stmt.close()
      }
    }
  }

  private fun __ReviewRating_enumToString(_value: ReviewRating): String = _value.name

  private fun __ReviewRating_stringToEnum(_value: String): ReviewRating = ReviewRating.valueOf(_value)

  public companion object {
    // Empty because the only non-primitive column, the rating, is converted by the private helpers
    // above.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
