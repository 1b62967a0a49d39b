/*
 * Implements the read-article access methods on a RoomDatabase using hand-bound SQLite statements.
 * Inserts go through one insert adapter built in the constructor. Both queries map at most one row
 * into a ReadArticleBody and return null when no row matches. Every method runs through
 * DBUtil.performBlocking, so it blocks its caller until the database work ends.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.belvaren.zqzx.databse.ReadArticleBody;

import java.util.Collections;
import java.util.List;

public final class ArticleDaoImpl implements ArticleDao {
  public final RoomDatabase __db;

  public final EntityInsertAdapter<ReadArticleBody> __insertionAdapterOfReadArticleBody;

  public ArticleDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind slots follow the column list in createQuery: id is slot 1 and contId is slot 2.
    this.__insertionAdapterOfReadArticleBody = new EntityInsertAdapter<ReadArticleBody>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ReadArticleBody entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getContId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getContId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, and OR REPLACE lets a row with a clashing key
        // overwrite the old one.
        return "INSERT OR REPLACE INTO `table_read_article` (`id`,`contId`) VALUES (nullif(?, 0),?)";
      }
    };
  }

  @Override
  public void insert(final ReadArticleBody body) {
    // The insert is a write inside a transaction, so a failed insert leaves the table unchanged.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertionAdapterOfReadArticleBody.insert(_connection, body);
      return null;
    });
  }

  @Override
  public ReadArticleBody getLatest() {
    final String _sql = "SELECT * FROM table_read_article ORDER BY id DESC LIMIT 1 ";
    // ORDER BY id DESC LIMIT 1 picks the largest id; for example, ids 3, 7 and 5 give 7. An empty
    // table gives null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfContIdValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contId");
        final ReadArticleBody _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpContIdValue;
          if (_stmt.isNull(_columnIndexOfContIdValue)) {
            _tmpContIdValue = null;
          } else {
            _tmpContIdValue = _stmt.getText(_columnIndexOfContIdValue);
          }
          _result = new ReadArticleBody(_tmpId,_tmpContIdValue);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup throws.
        _stmt.close();
      }
    });
  }

  @Override
  public ReadArticleBody getByContId(final String contId) {
    final String _sql = "SELECT * FROM table_read_article WHERE contId = ?  LIMIT 1 ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds NULL, and contId = NULL is never true in SQL, so the method then
        // returns null.
        if (contId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfContIdValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contId");
        final ReadArticleBody _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpContIdValue;
          if (_stmt.isNull(_columnIndexOfContIdValue)) {
            _tmpContIdValue = null;
          } else {
            _tmpContIdValue = _stmt.getText(_columnIndexOfContIdValue);
          }
          _result = new ReadArticleBody(_tmpId,_tmpContIdValue);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps to a long or a String, so no type converters are
    // needed.
    return Collections.emptyList();
  }
}
