/*
 * Writes and reads permission log rows in table_permission_log through a RoomDatabase. insert
 * binds a PermissionLogTable's three fields into an INSERT OR REPLACE statement through a shared
 * insert adapter and runs it as a blocking write. query runs a blocking read that maps the newest
 * row for one permission back into a new PermissionLogTable.
 */
package com.belvaren.zqzx.databse;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PermissionLogDaoImpl implements PermissionLogDao {
  public final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call.
  public final EntityInsertAdapter<PermissionLogTable> __insertAdapterOfPermissionLogTable;

  public PermissionLogDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPermissionLogTable = new EntityInsertAdapter<PermissionLogTable>() {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing unique key replaces that row rather
        // than raising a constraint error.
        return "INSERT OR REPLACE INTO `table_permission_log` (`sequenceId`,`permission`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PermissionLogTable entity) {
        // Placeholders are 1-based and follow the column list: 1 sequenceId, 2 permission, 3 time.
        // A null field binds SQL NULL instead of being unboxed.
        if (entity.getSequenceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getSequenceId());
        }
        if (entity.getPermission() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPermission());
        }
        if (entity.getTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getTime());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means no column of this table needs a type converter.
    return Collections.emptyList();
  }

  @Override
  public void insert(final PermissionLogTable body) {
    // The false and true flags make this a write that runs inside a transaction. The calling
    // thread blocks until it finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPermissionLogTable.insert(_connection, body);
      return null;
    });
  }

  @Override
  public List<PermissionLogTable> query(final String permission) {
    // Sorting sequenceId descending with LIMIT 1 keeps only the highest-sequenceId row, so the
    // list holds zero or one element.
    final String _sql = "SELECT * FROM table_permission_log WHERE permission= ? ORDER BY sequenceId DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null permission binds NULL, and "permission = NULL" matches no row in SQL, so the
        // result is then empty.
        if (permission == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, permission);
        }
        // Columns are looked up by name once, before stepping, so their order in SELECT * does not
        // matter. A missing column throws.
        final int _columnIndexOfSequenceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sequenceId");
        final int _columnIndexOfPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final List<PermissionLogTable> _result = new ArrayList<PermissionLogTable>();
        while (_stmt.step()) {
          final Long _tmpSequenceId;
          if (_stmt.isNull(_columnIndexOfSequenceId)) {
            _tmpSequenceId = null;
          } else {
            _tmpSequenceId = _stmt.getLong(_columnIndexOfSequenceId);
          }
          final String _tmpPermission;
          if (_stmt.isNull(_columnIndexOfPermission)) {
            _tmpPermission = null;
          } else {
            _tmpPermission = _stmt.getText(_columnIndexOfPermission);
          }
          final Long _tmpTime;
          if (_stmt.isNull(_columnIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _stmt.getLong(_columnIndexOfTime);
          }
          _result.add(new PermissionLogTable(_tmpSequenceId,_tmpPermission,_tmpTime));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close();
      }
    });
  }
}
