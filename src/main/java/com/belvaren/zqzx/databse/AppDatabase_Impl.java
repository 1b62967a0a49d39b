/*
 * Defines the SQLite schema behind AppDatabase and hands out its data-access objects. When the
 * database is first created, the open delegate builds four tables plus a master table holding the
 * schema identity hash. On every open it checks each table against an expected description and
 * reports the first mismatch. Every open also starts the invalidation tracker, which watches the
 * same four table names that clearAllTables empties. Each DAO getter builds its implementation on
 * the first call and caches it in a volatile field shared across threads.
 */
package com.belvaren.zqzx.databse;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.dao.ArticleDao;
import app.dao.ArticleDaoImpl;
import app.dao.NodeDao;
import app.dao.NodeDaoImpl;
import app.dao.WordHistoryDao;
import app.dao.WordHistoryDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances stay null until the matching getter first runs; volatile means a thread
  // that reads a non-null value outside the lock sees a fully built object.
  public volatile ArticleDao readArticleDao;

  public volatile WordHistoryDao searchWordDao;

  public volatile NodeDao homeNodeDao;

  public volatile PermissionLogDao permissionLogDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Schema version 3, with an identity hash and a legacy hash; on open these are compared with
    // the hash stored in the file to decide whether it matches this schema or needs migrating.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "811c1eb3142dc818e034a81cd92a892b", "e7cd4f3a9e0861bb902d5c279e3e88a9") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // uid is a plain primary key without AUTOINCREMENT, unlike the keys of the other three
        // tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `table_search_word_history` (`uid` INTEGER NOT NULL, `search_word` TEXT NOT NULL, `show_word` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        // desc, name, pic and json are nullable TEXT columns defaulting to ''; the expected
        // descriptions in onValidateSchema must carry the same defaults or validation fails.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `table_home_node` (`desc` TEXT DEFAULT '', `forwardType` INTEGER NOT NULL, `name` TEXT DEFAULT '', `nodeId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `pic` TEXT DEFAULT '', `nodeType` INTEGER NOT NULL, `channelId` INTEGER, `isChannel` INTEGER NOT NULL, `link` TEXT, `contId` TEXT, `choseImgUrl` TEXT, `unChoseImgUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sequence` INTEGER NOT NULL, `isShow` INTEGER NOT NULL, `json` TEXT DEFAULT '')");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `table_read_article` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contId` TEXT NOT NULL DEFAULT '')");
        // The unique index lets each contId appear at most once in table_read_article, so
        // inserting a duplicate contId hits a uniqueness conflict.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_table_read_article_contId` ON `table_read_article` (`contId`)");
        // sequenceId has AUTOINCREMENT but no NOT NULL, and permission and time are nullable; the
        // expected columns for this table therefore all have notNull false.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `table_permission_log` (`sequenceId` INTEGER PRIMARY KEY AUTOINCREMENT, `permission` TEXT, `time` INTEGER)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single hash row, so running this again
        // overwrites the hash instead of adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '811c1eb3142dc818e034a81cd92a892b')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the four entity tables are dropped, not room_master_table; none declares a foreign
        // key, so the drop order does not matter.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `table_search_word_history`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `table_home_node`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `table_read_article`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `table_permission_log`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the tracker's bookkeeping on this connection; without it, observers of the four
        // tables would get no change notifications.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes any FTS content-sync triggers before migrations run; no table here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Each block builds the expected TableInfo for one table and compares it with
        // TableInfo.read on the live file; equality covers columns, foreign keys and indices.
        // Column arguments are name, type, not-null, primary-key position (0 for none) and default
        // SQL text; for example, uid is INTEGER, not null, position 1, no default.
        final Map<String, TableInfo.Column> _columnsTableSearchWordHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsTableSearchWordHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableSearchWordHistory.put("search_word", new TableInfo.Column("search_word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableSearchWordHistory.put("show_word", new TableInfo.Column("show_word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTableSearchWordHistory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTableSearchWordHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableSearchWordHistory = new TableInfo("table_search_word_history", _columnsTableSearchWordHistory, _foreignKeysTableSearchWordHistory, _indicesTableSearchWordHistory);
        final TableInfo _existingTableSearchWordHistory = TableInfo.read(connection, "table_search_word_history");
        // Returns at the first table that differs, so the message names only that table and later
        // tables go unchecked.
        if (!_infoTableSearchWordHistory.equals(_existingTableSearchWordHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "table_search_word_history(com.belvaren.zqzx.databse.SearchLocalWordsBody).\n"
                  + " Expected:\n" + _infoTableSearchWordHistory + "\n"
                  + " Found:\n" + _existingTableSearchWordHistory);
        }
        final Map<String, TableInfo.Column> _columnsTableHomeNode = new HashMap<String, TableInfo.Column>(17);
        // Defaults are compared as SQL text, so "''" here must match DEFAULT '' in the CREATE
        // statement; changing one without the other makes every open fail validation.
        _columnsTableHomeNode.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("forwardType", new TableInfo.Column("forwardType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("name", new TableInfo.Column("name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("nodeId", new TableInfo.Column("nodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("pic", new TableInfo.Column("pic", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("nodeType", new TableInfo.Column("nodeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("channelId", new TableInfo.Column("channelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("isChannel", new TableInfo.Column("isChannel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("contId", new TableInfo.Column("contId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("choseImgUrl", new TableInfo.Column("choseImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("unChoseImgUrl", new TableInfo.Column("unChoseImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id sits at primary-key position 1 even though it is declared near the end of the column
        // list; position, not column order, marks the key.
        _columnsTableHomeNode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("isShow", new TableInfo.Column("isShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableHomeNode.put("json", new TableInfo.Column("json", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTableHomeNode = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTableHomeNode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableHomeNode = new TableInfo("table_home_node", _columnsTableHomeNode, _foreignKeysTableHomeNode, _indicesTableHomeNode);
        final TableInfo _existingTableHomeNode = TableInfo.read(connection, "table_home_node");
        if (!_infoTableHomeNode.equals(_existingTableHomeNode)) {
          return new RoomOpenDelegate.ValidationResult(false, "table_home_node(com.belvaren.zqzx.body.NodeBody).\n"
                  + " Expected:\n" + _infoTableHomeNode + "\n"
                  + " Found:\n" + _existingTableHomeNode);
        }
        final Map<String, TableInfo.Column> _columnsTableReadArticle = new HashMap<String, TableInfo.Column>(2);
        _columnsTableReadArticle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // contId is both not null and defaulted to '', matching NOT NULL DEFAULT '' in
        // createAllTables.
        _columnsTableReadArticle.put("contId", new TableInfo.Column("contId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTableReadArticle = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTableReadArticle = new HashSet<TableInfo.Index>(1);
        // The expected index is unique, ascending on contId, and its name must equal the one
        // created in createAllTables.
        _indicesTableReadArticle.add(new TableInfo.Index("index_table_read_article_contId", true, Arrays.asList("contId"), Arrays.asList("ASC")));
        final TableInfo _infoTableReadArticle = new TableInfo("table_read_article", _columnsTableReadArticle, _foreignKeysTableReadArticle, _indicesTableReadArticle);
        final TableInfo _existingTableReadArticle = TableInfo.read(connection, "table_read_article");
        if (!_infoTableReadArticle.equals(_existingTableReadArticle)) {
          return new RoomOpenDelegate.ValidationResult(false, "table_read_article(com.belvaren.zqzx.databse.ReadArticleBody).\n"
                  + " Expected:\n" + _infoTableReadArticle + "\n"
                  + " Found:\n" + _existingTableReadArticle);
        }
        final Map<String, TableInfo.Column> _columnsTablePermissionLog = new HashMap<String, TableInfo.Column>(3);
        // sequenceId has notNull false despite being the primary key, because its CREATE statement
        // omits NOT NULL.
        _columnsTablePermissionLog.put("sequenceId", new TableInfo.Column("sequenceId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTablePermissionLog.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTablePermissionLog.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTablePermissionLog = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTablePermissionLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablePermissionLog = new TableInfo("table_permission_log", _columnsTablePermissionLog, _foreignKeysTablePermissionLog, _indicesTablePermissionLog);
        final TableInfo _existingTablePermissionLog = TableInfo.read(connection, "table_permission_log");
        if (!_infoTablePermissionLog.equals(_existingTablePermissionLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "table_permission_log(com.belvaren.zqzx.databse.PermissionLogTable).\n"
                  + " Expected:\n" + _infoTablePermissionLog + "\n"
                  + " Found:\n" + _existingTablePermissionLog);
        }
        // Reached only when all four tables match; a valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and the tracker watches just the
    // four named tables.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "table_search_word_history", "table_home_node", "table_read_article", "table_permission_log");
  }

  @Override
  public void clearAllTables() {
    // The first argument is false, consistent with none of the four tables declaring a foreign
    // key; the table list matches the one given to the invalidation tracker.
    super.performClear(false, "table_search_word_history", "table_home_node", "table_read_article", "table_permission_log");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type-converter classes it needs; each list comes from a
    // static method on the matching implementation class.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WordHistoryDao.class, WordHistoryDaoImpl.getEmptyClassList());
    _typeConvertersMap.put(NodeDao.class, NodeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ArticleDao.class, ArticleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PermissionLogDao.class, PermissionLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so this class contributes no
    // migrations of its own.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public NodeDao getNodeDao() {
    // Fast path without locking once the DAO exists; inside the lock the null check repeats, so
    // threads racing on the first call create only one NodeDaoImpl and all receive that same
    // instance.
    if (homeNodeDao != null) {
      return homeNodeDao;
    } else {
      synchronized(this) {
        if(homeNodeDao == null) {
          homeNodeDao = new NodeDaoImpl(this);
        }
        return homeNodeDao;
      }
    }
  }

  // Same lazy pattern, storing an ArticleDaoImpl in readArticleDao.
  @Override
  public ArticleDao getReadArticleDao() {
    if (readArticleDao != null) {
      return readArticleDao;
    } else {
      synchronized(this) {
        if(readArticleDao == null) {
          readArticleDao = new ArticleDaoImpl(this);
        }
        return readArticleDao;
      }
    }
  }

  // Same lazy pattern, storing a WordHistoryDaoImpl in searchWordDao.
  @Override
  public WordHistoryDao getSearchWordDao() {
    if (searchWordDao != null) {
      return searchWordDao;
    } else {
      synchronized(this) {
        if(searchWordDao == null) {
          searchWordDao = new WordHistoryDaoImpl(this);
        }
        return searchWordDao;
      }
    }
  }

  // Same lazy pattern, storing a PermissionLogDaoImpl in permissionLogDao.
  @Override
  public PermissionLogDao getPermissionLogDao() {
    if (permissionLogDao != null) {
      return permissionLogDao;
    } else {
      synchronized(this) {
        if(permissionLogDao == null) {
          permissionLogDao = new PermissionLogDaoImpl(this);
        }
        return permissionLogDao;
      }
    }
  }
}
