/*
 * Implements the word history DAO on a Room database, running each SQL statement through
 * DBUtil.performBlocking. Reads use a read-only connection without a transaction, while writes run
 * inside a transaction. Result rows are mapped column by column into SearchLocalWordsBody objects,
 * and SQL NULL text becomes Java null. The insert adapter built in the constructor fixes the bind
 * order of the only insert path.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.belvaren.zqzx.databse.SearchLocalWordsBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WordHistoryDaoImpl implements WordHistoryDao {
  public final RoomDatabase __db;

  /**
   * Binds uid, search_word and show_word to the three placeholders of its INSERT, in that order.
   */
  public final EntityInsertAdapter<SearchLocalWordsBody> __insertAdapter;

  public WordHistoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<SearchLocalWordsBody>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SearchLocalWordsBody entity) {
        // Position 1 takes uid; the two text columns bind NULL explicitly when their getter
        // returns null.
        statement.bindLong(1, entity.getUid());
        if (entity.getSearchWord() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSearchWord());
        }
        if (entity.getShowWord() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getShowWord());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a conflicting uid fail the statement with a constraint error rather than
        // replace the existing row.
        return "INSERT OR ABORT INTO `table_search_word_history` (`uid`,`search_word`,`show_word`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public void insert(final SearchLocalWordsBody words) {
    // Arguments false, true mean a writable connection inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, words);
      return null;
    });
  }

  @Override
  public List<SearchLocalWordsBody> loadRecentWords() {
    // The declared query is wrapped in an outer SELECT of the three entity columns, so the count
    // column never reaches the mapping and columns are read by fixed positions 0 to 2.
    final String _sql = "SELECT `uid`, `search_word`, `show_word` FROM (SELECT *, count(DISTINCT show_word) FROM table_search_word_history GROUP BY show_word ORDER BY MAX(uid) DESC LIMIT 10)";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<SearchLocalWordsBody> _result = new ArrayList<SearchLocalWordsBody>();
        // Each step yields one grouped row; an empty table gives an empty list, never null.
        while (_stmt.step()) {
          final long _tmpUid;
          _tmpUid = _stmt.getLong(0);
          final String _tmpSearchWord;
          if (_stmt.isNull(1)) {
            _tmpSearchWord = null;
          } else {
            _tmpSearchWord = _stmt.getText(1);
          }
          final String _tmpShowWord;
          if (_stmt.isNull(2)) {
            _tmpShowWord = null;
          } else {
            _tmpShowWord = _stmt.getText(2);
          }
          _result.add(new SearchLocalWordsBody(_tmpUid,_tmpSearchWord,_tmpShowWord));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when reading a column throws.
        _stmt.close();
      }
    });
  }

  @Override
  public SearchLocalWordsBody loadLatest() {
    final String _sql = "SELECT * FROM table_search_word_history ORDER BY uid DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name because SELECT * fixes no order in the SQL text; a missing
        // column throws.
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfSearchWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_word");
        final int _columnIndexOfShowWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_word");
        final SearchLocalWordsBody _result;
        // Only the first row is read; with uid descending and LIMIT 1 it is the row with the
        // highest uid.
        if (_stmt.step()) {
          final long _tmpUid;
          _tmpUid = _stmt.getLong(_columnIndexOfUid);
          final String _tmpSearchWord;
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null;
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord);
          }
          final String _tmpShowWord;
          if (_stmt.isNull(_columnIndexOfShowWord)) {
            _tmpShowWord = null;
          } else {
            _tmpShowWord = _stmt.getText(_columnIndexOfShowWord);
          }
          _result = new SearchLocalWordsBody(_tmpUid,_tmpSearchWord,_tmpShowWord);
        } else {
          // An empty table yields null, matching the Nullable declaration.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearAll() {
    final String _sql = "DELETE FROM table_search_word_history";
    // A single step runs the unconditional DELETE as a write inside a transaction; it returns no
    // rows.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }
}
