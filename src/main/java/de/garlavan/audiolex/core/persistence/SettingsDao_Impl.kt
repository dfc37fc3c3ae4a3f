/*
 * Reads and writes the app's single settings row through a RoomDatabase. upsert binds an entity
 * into an insert statement and falls back to an update statement, while get reads the row with id
 * 0 back into a SettingsEntity. Both run on a database connection through performSuspending, so
 * callers only suspend. The column order in the two SQL strings must match the bind indices, and
 * the read maps columns by name.
 */
package de.garlavan.audiolex.core.persistence

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SettingsDao_Impl(
  __db: RoomDatabase,
) : SettingsDao {
  private val __db: RoomDatabase

  /**
   * Pairs an insert adapter with an update adapter. upsert tries the insert first and runs the
   * update when the insert hits a primary-key conflict, so saving over an existing id 0 row
   * overwrites it.
   */
  private val __upsertAdapterOfSettingsEntity: EntityUpsertAdapter<SettingsEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfSettingsEntity = EntityUpsertAdapter<SettingsEntity>(object :
        EntityInsertAdapter<SettingsEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `SettingsEntity` (`id`,`themeMode`,`corpusMode`,`noiseEnabled`,`snrDb`,`noiseScenario`,`channelMode`,`excludedSpeakers`,`uiLanguage`,`corpusLanguage`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SettingsEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.themeMode)
        statement.bindText(3, entity.corpusMode)
        // SQLite has no boolean type, so noiseEnabled is stored as 1 or 0. get turns any nonzero
        // value back into true.
        val _tmp: Int = if (entity.noiseEnabled) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.snrDb.toLong())
        statement.bindText(6, entity.noiseScenario)
        statement.bindText(7, entity.channelMode)
        statement.bindText(8, entity.excludedSpeakers)
        statement.bindText(9, entity.uiLanguage)
        statement.bindText(10, entity.corpusLanguage)
      }
    }, object : EntityDeleteOrUpdateAdapter<SettingsEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `SettingsEntity` SET `id` = ?,`themeMode` = ?,`corpusMode` = ?,`noiseEnabled` = ?,`snrDb` = ?,`noiseScenario` = ?,`channelMode` = ?,`excludedSpeakers` = ?,`uiLanguage` = ?,`corpusLanguage` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SettingsEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.themeMode)
        statement.bindText(3, entity.corpusMode)
        val _tmp: Int = if (entity.noiseEnabled) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.snrDb.toLong())
        statement.bindText(6, entity.noiseScenario)
        statement.bindText(7, entity.channelMode)
        statement.bindText(8, entity.excludedSpeakers)
        statement.bindText(9, entity.uiLanguage)
        statement.bindText(10, entity.corpusLanguage)
        // Parameter 11 fills the WHERE clause, so the update targets the row whose id equals the
        // entity's own id. Placeholders 1 to 10 carry the new values.
        statement.bindLong(11, entity.id.toLong())
      }
    })
  }

  /**
   * Runs as a write (read-only false) inside a transaction, so the insert attempt and any fallback
   * update happen together.
   */
  public override suspend fun upsert(settings: SettingsEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfSettingsEntity.upsert(_connection, settings)
  }

  public override suspend fun `get`(): SettingsEntity? {
    val _sql: String = "SELECT * FROM SettingsEntity WHERE id = 0"
    // Opens read-only access without a transaction. The statement is prepared on the connection
    // supplied for this call.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Looking indexes up by name keeps the mapping correct whatever column order SELECT *
        // returns. A missing column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfThemeMode: Int = getColumnIndexOrThrow(_stmt, "themeMode")
        val _columnIndexOfCorpusMode: Int = getColumnIndexOrThrow(_stmt, "corpusMode")
        val _columnIndexOfNoiseEnabled: Int = getColumnIndexOrThrow(_stmt, "noiseEnabled")
        val _columnIndexOfSnrDb: Int = getColumnIndexOrThrow(_stmt, "snrDb")
        val _columnIndexOfNoiseScenario: Int = getColumnIndexOrThrow(_stmt, "noiseScenario")
        val _columnIndexOfChannelMode: Int = getColumnIndexOrThrow(_stmt, "channelMode")
        val _columnIndexOfExcludedSpeakers: Int = getColumnIndexOrThrow(_stmt, "excludedSpeakers")
        val _columnIndexOfUiLanguage: Int = getColumnIndexOrThrow(_stmt, "uiLanguage")
        val _columnIndexOfCorpusLanguage: Int = getColumnIndexOrThrow(_stmt, "corpusLanguage")
        // Only the first row is read. Because id is the primary key, at most one row can match,
        // and an empty table yields null, which callers must handle.
        val _result: SettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpThemeMode: String
          _tmpThemeMode = _stmt.getText(_columnIndexOfThemeMode)
          val _tmpCorpusMode: String
          _tmpCorpusMode = _stmt.getText(_columnIndexOfCorpusMode)
          val _tmpNoiseEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNoiseEnabled).toInt()
          _tmpNoiseEnabled = _tmp != 0
          val _tmpSnrDb: Int
          // snrDb comes back as a 64-bit value and is narrowed with toInt, mirroring the toLong
          // used when binding.
          _tmpSnrDb = _stmt.getLong(_columnIndexOfSnrDb).toInt()
          val _tmpNoiseScenario: String
          _tmpNoiseScenario = _stmt.getText(_columnIndexOfNoiseScenario)
          val _tmpChannelMode: String
          _tmpChannelMode = _stmt.getText(_columnIndexOfChannelMode)
          val _tmpExcludedSpeakers: String
          _tmpExcludedSpeakers = _stmt.getText(_columnIndexOfExcludedSpeakers)
          val _tmpUiLanguage: String
          _tmpUiLanguage = _stmt.getText(_columnIndexOfUiLanguage)
          val _tmpCorpusLanguage: String
          _tmpCorpusLanguage = _stmt.getText(_columnIndexOfCorpusLanguage)
          _result = SettingsEntity(_tmpId,_tmpThemeMode,_tmpCorpusMode,_tmpNoiseEnabled,_tmpSnrDb,_tmpNoiseScenario,_tmpChannelMode,_tmpExcludedSpeakers,_tmpUiLanguage,_tmpCorpusLanguage)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column is an Int, Boolean or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
