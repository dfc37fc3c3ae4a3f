/*
 * Implements SessionDao on the Room database. insert binds all ten SessionEntity fields through
 * one adapter into an INSERT OR ABORT. all runs the same ordered query the interface declares and
 * rebuilds each row into a SessionEntity by position. Both run under performSuspending: insert as
 * a writing transaction, all read-only without one.
 */
package de.garlavan.audiolex.core.persistence

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SessionDao_Impl(
  __db: RoomDatabase,
) : SessionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSessionEntity: EntityInsertAdapter<SessionEntity>
  init {
    this.__db = __db
    // nullif turns the default id 0 into NULL, so SQLite assigns the next autoincrement id.
    this.__insertAdapterOfSessionEntity = object : EntityInsertAdapter<SessionEntity>() {
      // With OR ABORT, inserting an explicit nonzero id that already exists fails with a
      // constraint error instead of replacing the row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `SessionEntity` (`id`,`startedAtEpochMillis`,`zoneId`,`mode`,`ratedCount`,`countAgain`,`countSoon`,`countLater`,`countGood`,`countPerfect`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SessionEntity) {
        // Placeholders are bound in column-list order, 1 to 10, so the column list in createQuery
        // and these indices must change together.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.startedAtEpochMillis)
        statement.bindText(3, entity.zoneId)
        statement.bindText(4, entity.mode)
        // Counts are widened from Int to Long here and narrowed back with toInt when read.
        statement.bindLong(5, entity.ratedCount.toLong())
        statement.bindLong(6, entity.countAgain.toLong())
        statement.bindLong(7, entity.countSoon.toLong())
        statement.bindLong(8, entity.countLater.toLong())
        statement.bindLong(9, entity.countGood.toLong())
        statement.bindLong(10, entity.countPerfect.toLong())
      }
    }
  }

  public override suspend fun insert(session: SessionEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfSessionEntity.insert(_connection, session)
  }

  public override suspend fun all(): List<SessionEntity> {
    // On equal start times, id DESC puts the later-inserted session first, since autoincrement ids
    // grow with each insert.
    val _sql: String = "SELECT * FROM SessionEntity ORDER BY startedAtEpochMillis DESC, id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are resolved by name once per query; a missing column throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStartedAtEpochMillis: Int = getColumnIndexOrThrow(_stmt, "startedAtEpochMillis")
        val _columnIndexOfZoneId: Int = getColumnIndexOrThrow(_stmt, "zoneId")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
        val _columnIndexOfRatedCount: Int = getColumnIndexOrThrow(_stmt, "ratedCount")
        val _columnIndexOfCountAgain: Int = getColumnIndexOrThrow(_stmt, "countAgain")
        val _columnIndexOfCountSoon: Int = getColumnIndexOrThrow(_stmt, "countSoon")
        val _columnIndexOfCountLater: Int = getColumnIndexOrThrow(_stmt, "countLater")
        val _columnIndexOfCountGood: Int = getColumnIndexOrThrow(_stmt, "countGood")
        val _columnIndexOfCountPerfect: Int = getColumnIndexOrThrow(_stmt, "countPerfect")
        val _result: MutableList<SessionEntity> = mutableListOf()
        while (_stmt.step()) {
          // Arguments are positional and must follow SessionEntity's parameter order: id,
          // startedAtEpochMillis, zoneId, mode, ratedCount, then the five counts from AGAIN to
          // PERFECT.
          _result.add(SessionEntity(
            _stmt.getLong(_columnIndexOfId),
            _stmt.getLong(_columnIndexOfStartedAtEpochMillis),
            _stmt.getText(_columnIndexOfZoneId),
            _stmt.getText(_columnIndexOfMode),
            _stmt.getLong(_columnIndexOfRatedCount).toInt(),
            _stmt.getLong(_columnIndexOfCountAgain).toInt(),
            _stmt.getLong(_columnIndexOfCountSoon).toInt(),
            _stmt.getLong(_columnIndexOfCountLater).toInt(),
            _stmt.getLong(_columnIndexOfCountGood).toInt(),
            _stmt.getLong(_columnIndexOfCountPerfect).toInt()))
        }
        _result
      } finally {
        // Closing in finally frees the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to a Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
