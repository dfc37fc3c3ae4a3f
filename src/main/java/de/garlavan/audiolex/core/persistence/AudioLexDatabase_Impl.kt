package de.garlavan.audiolex.core.persistence

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class AudioLexDatabase_Impl : AudioLexDatabase() {
  private val reviewCardDaoLazy: Lazy<ReviewCardDao> = lazy {
      ReviewCardDao_Impl(this)
  }

  private val sessionDaoLazy: Lazy<SessionDao> = lazy {
      SessionDao_Impl(this)
  }

  private val settingsDaoLazy: Lazy<SettingsDao> = lazy {
      SettingsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(10,
        "5f8d4f2d3b1aafc859cb34c193f61d19", "f9830c337a3ee5c69d88327b51d4c44a") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ReviewCardEntity` (`wordId` TEXT NOT NULL, `dueAtEpochMillis` INTEGER NOT NULL, `lastRating` TEXT, `repetitions` INTEGER NOT NULL, PRIMARY KEY(`wordId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SessionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startedAtEpochMillis` INTEGER NOT NULL, `zoneId` TEXT NOT NULL, `mode` TEXT NOT NULL, `ratedCount` INTEGER NOT NULL, `countAgain` INTEGER NOT NULL, `countSoon` INTEGER NOT NULL, `countLater` INTEGER NOT NULL, `countGood` INTEGER NOT NULL, `countPerfect` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SettingsEntity` (`id` INTEGER NOT NULL, `themeMode` TEXT NOT NULL, `corpusMode` TEXT NOT NULL, `noiseEnabled` INTEGER NOT NULL, `snrDb` INTEGER NOT NULL, `noiseScenario` TEXT NOT NULL, `channelMode` TEXT NOT NULL, `excludedSpeakers` TEXT NOT NULL, `uiLanguage` TEXT NOT NULL, `corpusLanguage` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f8d4f2d3b1aafc859cb34c193f61d19')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `ReviewCardEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SessionEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SettingsEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsReviewCardEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsReviewCardEntity.put("wordId", TableInfo.Column("wordId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewCardEntity.put("dueAtEpochMillis", TableInfo.Column("dueAtEpochMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewCardEntity.put("lastRating", TableInfo.Column("lastRating", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewCardEntity.put("repetitions", TableInfo.Column("repetitions", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReviewCardEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReviewCardEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReviewCardEntity: TableInfo = TableInfo("ReviewCardEntity",
            _columnsReviewCardEntity, _foreignKeysReviewCardEntity, _indicesReviewCardEntity)
        val _existingReviewCardEntity: TableInfo = read(connection, "ReviewCardEntity")
        if (!_infoReviewCardEntity.equals(_existingReviewCardEntity)) {
          return ValidationResult(false, """
              |ReviewCardEntity(de.garlavan.audiolex.core.persistence.ReviewCardEntity).
              | Expected:
              |""".trimMargin() + _infoReviewCardEntity + """
              |
              | Found:
              |""".trimMargin() + _existingReviewCardEntity)
        }
        val _columnsSessionEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSessionEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("startedAtEpochMillis", TableInfo.Column("startedAtEpochMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("zoneId", TableInfo.Column("zoneId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("ratedCount", TableInfo.Column("ratedCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("countAgain", TableInfo.Column("countAgain", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("countSoon", TableInfo.Column("countSoon", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("countLater", TableInfo.Column("countLater", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("countGood", TableInfo.Column("countGood", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("countPerfect", TableInfo.Column("countPerfect", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSessionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessionEntity: TableInfo = TableInfo("SessionEntity", _columnsSessionEntity,
            _foreignKeysSessionEntity, _indicesSessionEntity)
        val _existingSessionEntity: TableInfo = read(connection, "SessionEntity")
        if (!_infoSessionEntity.equals(_existingSessionEntity)) {
          return ValidationResult(false, """
              |SessionEntity(de.garlavan.audiolex.core.persistence.SessionEntity).
              | Expected:
              |""".trimMargin() + _infoSessionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSessionEntity)
        }
        val _columnsSettingsEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSettingsEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("themeMode", TableInfo.Column("themeMode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("corpusMode", TableInfo.Column("corpusMode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("noiseEnabled", TableInfo.Column("noiseEnabled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("snrDb", TableInfo.Column("snrDb", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("noiseScenario", TableInfo.Column("noiseScenario", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("channelMode", TableInfo.Column("channelMode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("excludedSpeakers", TableInfo.Column("excludedSpeakers", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("uiLanguage", TableInfo.Column("uiLanguage", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettingsEntity.put("corpusLanguage", TableInfo.Column("corpusLanguage", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSettingsEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSettingsEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSettingsEntity: TableInfo = TableInfo("SettingsEntity", _columnsSettingsEntity,
            _foreignKeysSettingsEntity, _indicesSettingsEntity)
        val _existingSettingsEntity: TableInfo = read(connection, "SettingsEntity")
        if (!_infoSettingsEntity.equals(_existingSettingsEntity)) {
          return ValidationResult(false, """
              |SettingsEntity(de.garlavan.audiolex.core.persistence.SettingsEntity).
              | Expected:
              |""".trimMargin() + _infoSettingsEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSettingsEntity)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ReviewCardEntity",
        "SessionEntity", "SettingsEntity")
  }

  public override fun clearAllTables() {
    super.performClear(false, "ReviewCardEntity", "SessionEntity", "SettingsEntity")
  }

  protected override
      fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
      ReviewCardDao::class to ReviewCardDao_Impl.getRequiredConverters(),
      SessionDao::class to SessionDao_Impl.getRequiredConverters(),
      SettingsDao::class to SettingsDao_Impl.getRequiredConverters(),
  )

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
      mutableSetOf()

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = mutableListOf()

  public override fun reviewCardDao(): ReviewCardDao = reviewCardDaoLazy.value

  public override fun sessionDao(): SessionDao = sessionDaoLazy.value

  public override fun settingsDao(): SettingsDao = settingsDaoLazy.value
}
