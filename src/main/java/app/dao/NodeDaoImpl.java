/*
 * Implements the home-node access methods on a RoomDatabase using hand-bound SQLite statements.
 * insertNodes writes a whole list through one reusable insert adapter inside a transaction, and
 * deleteAll empties the table. Both reads turn each result row into a new NodeBody through its
 * setters, in ascending sequence order. The two reads repeat the same column-to-field mapping, so
 * adding or renaming a column means changing the adapter's bind, its INSERT column list and both
 * read loops together. Every call blocks its thread until the database work ends.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.belvaren.zqzx.body.NodeBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NodeDaoImpl implements NodeDao {
  /**
   * Every method hands this database to DBUtil.performBlocking, which supplies the connection for
   * that one call.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertNodes call, this adapter binds one
   * NodeBody to the 17 placeholders of its INSERT.
   */
  public final EntityInsertAdapter<NodeBody> __insertionAdapterOfNodeBody;

  public NodeDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNodeBody = new EntityInsertAdapter<NodeBody>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement, @NonNull final NodeBody entity) {
        // Nullable text fields are bound as SQL NULL when absent, so they are stored as NULL
        // rather than as text.
        if (entity.getDesc() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDesc());
        }
        // forwardType, nodeId, parentId, nodeType and sequence are bound as integers with no null
        // check.
        statement.bindLong(2, entity.getForwardType());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        statement.bindLong(4, entity.getNodeId());
        statement.bindLong(5, entity.getParentId());
        if (entity.getPic() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPic());
        }
        statement.bindLong(7, entity.getNodeType());
        // channelId is the only numeric field checked for null, so an absent value stays NULL
        // instead of turning into 0.
        if (entity.getChannelId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getChannelId());
        }
        // Booleans are stored as integers, true as 1 and false as 0, and the reads turn them back
        // with != 0.
        final int _tmp = entity.isChannel() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getLink() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLink());
        }
        if (entity.getContId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getContId());
        }
        if (entity.getChoseImgUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getChoseImgUrl());
        }
        if (entity.getUnChoseImgUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getUnChoseImgUrl());
        }
        // The query wraps this slot in nullif, so an id of 0 is written as NULL.
        statement.bindLong(14, entity.getId());
        statement.bindLong(15, entity.getSequence());
        // isShow uses the same 1/0 encoding that getNodesByShow filters on.
        final int _tmp_1 = entity.isShow() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        if (entity.getJson() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getJson());
        }
      }

      // Returns the INSERT that the adapter prepares for the rows it writes.
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a row whose key clashes with an existing row replace that row instead
        // of failing the batch.
        return "INSERT OR REPLACE INTO `table_home_node` (`desc`,`forwardType`,`name`,`nodeId`,`parentId`,`pic`,`nodeType`,`channelId`,`isChannel`,`link`,`contId`,`choseImgUrl`,`unChoseImgUrl`,`id`,`sequence`,`isShow`,`json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }
    };
  }

  @Override
  public void insertNodes(final List<NodeBody> nodeses) {
    // This is a write inside a transaction, so an exception on any element rolls back the elements
    // already written.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each element is bound and inserted in list order on the same connection, and an empty list
      // writes nothing.
      __insertionAdapterOfNodeBody.insert(_connection, nodeses);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    // This is also a transactional write; the DELETE returns no rows, so a single step runs it.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM table_home_node";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<NodeBody> getNodesByShow(final boolean show) {
    final String _sql = "SELECT * FROM table_home_node WHERE isShow = ? ORDER BY sequence ASC";
    // The read is read-only and runs outside a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // show is bound as 1 or 0 to match the stored encoding; for example, show = true binds 1
        // and returns only rows saved with isShow true.
        final int _tmp = show ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // Indices are found by name once, before the loop. Each lookup throws if the result lacks
        // the column, so a schema mismatch fails before any row is read.
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfForwardType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "forwardType");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nodeId");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
        final int _columnIndexOfNodeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nodeType");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfIsChannel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isChannel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfContId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contId");
        final int _columnIndexOfChoseImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "choseImgUrl");
        final int _columnIndexOfUnChoseImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unChoseImgUrl");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sequence");
        final int _columnIndexOfIsShow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShow");
        final int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
        // The list stays empty when no row matches, so the method returns an empty list, never
        // null.
        final List<NodeBody> _result = new ArrayList<NodeBody>();
        // step moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          final NodeBody _item;
          _item = new NodeBody();
          final String _tmpDesc;
          // Each text column is checked for NULL first and read as null in that case.
          if (_stmt.isNull(_columnIndexOfDesc)) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _stmt.getText(_columnIndexOfDesc);
          }
          _item.setDesc(_tmpDesc);
          final int _tmpForwardType;
          // The cast narrows the stored long to int, so a value beyond int range wraps; for
          // example, 2147483648 reads as -2147483648. nodeType and sequence are read the same way.
          _tmpForwardType = (int) (_stmt.getLong(_columnIndexOfForwardType));
          _item.setForwardType(_tmpForwardType);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final long _tmpNodeId;
          _tmpNodeId = _stmt.getLong(_columnIndexOfNodeId);
          _item.setNodeId(_tmpNodeId);
          final long _tmpParentId;
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          _item.setParentId(_tmpParentId);
          final String _tmpPic;
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic);
          }
          _item.setPic(_tmpPic);
          final int _tmpNodeType;
          _tmpNodeType = (int) (_stmt.getLong(_columnIndexOfNodeType));
          _item.setNodeType(_tmpNodeType);
          final Long _tmpChannelId;
          // The NULL check comes first because getLong on a NULL cell yields 0, which would erase
          // the difference between no channel and channel 0.
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null;
          } else {
            _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          }
          _item.setChannelId(_tmpChannelId);
          final boolean _tmpIsChannel;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsChannel));
          // Any nonzero integer reads as true, so a stored 2 also gives true.
          _tmpIsChannel = _tmp_1 != 0;
          _item.setChannel(_tmpIsChannel);
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          _item.setLink(_tmpLink);
          final String _tmpContId;
          if (_stmt.isNull(_columnIndexOfContId)) {
            _tmpContId = null;
          } else {
            _tmpContId = _stmt.getText(_columnIndexOfContId);
          }
          _item.setContId(_tmpContId);
          final String _tmpChoseImgUrl;
          if (_stmt.isNull(_columnIndexOfChoseImgUrl)) {
            _tmpChoseImgUrl = null;
          } else {
            _tmpChoseImgUrl = _stmt.getText(_columnIndexOfChoseImgUrl);
          }
          _item.setChoseImgUrl(_tmpChoseImgUrl);
          final String _tmpUnChoseImgUrl;
          if (_stmt.isNull(_columnIndexOfUnChoseImgUrl)) {
            _tmpUnChoseImgUrl = null;
          } else {
            _tmpUnChoseImgUrl = _stmt.getText(_columnIndexOfUnChoseImgUrl);
          }
          _item.setUnChoseImgUrl(_tmpUnChoseImgUrl);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final int _tmpSequence;
          _tmpSequence = (int) (_stmt.getLong(_columnIndexOfSequence));
          _item.setSequence(_tmpSequence);
          final boolean _tmpIsShow;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsShow));
          _tmpIsShow = _tmp_2 != 0;
          // Because the filter matches isShow exactly against 1 or 0, every row read here decodes
          // to an isShow equal to the requested show value.
          _item.setShow(_tmpIsShow);
          final String _tmpJson;
          if (_stmt.isNull(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.getText(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even if a lookup or getter throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<NodeBody> getAllNodes() {
    // Uses the same row mapping as getNodesByShow, but with no WHERE clause and no bound argument;
    // an empty table gives an empty list.
    final String _sql = "SELECT * FROM table_home_node ORDER BY sequence ASC";
    // Like the filtered read, this is read-only and runs without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indices are resolved by name here too and throw on a missing column.
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfForwardType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "forwardType");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nodeId");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
        final int _columnIndexOfNodeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nodeType");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfIsChannel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isChannel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfContId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contId");
        final int _columnIndexOfChoseImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "choseImgUrl");
        final int _columnIndexOfUnChoseImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unChoseImgUrl");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sequence");
        final int _columnIndexOfIsShow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShow");
        final int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
        final List<NodeBody> _result = new ArrayList<NodeBody>();
        // Rows arrive in ascending sequence, and rows with equal sequence values come in an order
        // the SQL does not fix.
        while (_stmt.step()) {
          final NodeBody _item;
          _item = new NodeBody();
          final String _tmpDesc;
          if (_stmt.isNull(_columnIndexOfDesc)) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _stmt.getText(_columnIndexOfDesc);
          }
          _item.setDesc(_tmpDesc);
          final int _tmpForwardType;
          _tmpForwardType = (int) (_stmt.getLong(_columnIndexOfForwardType));
          _item.setForwardType(_tmpForwardType);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final long _tmpNodeId;
          _tmpNodeId = _stmt.getLong(_columnIndexOfNodeId);
          _item.setNodeId(_tmpNodeId);
          final long _tmpParentId;
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          _item.setParentId(_tmpParentId);
          final String _tmpPic;
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic);
          }
          _item.setPic(_tmpPic);
          final int _tmpNodeType;
          _tmpNodeType = (int) (_stmt.getLong(_columnIndexOfNodeType));
          _item.setNodeType(_tmpNodeType);
          final Long _tmpChannelId;
          // channelId again keeps NULL as null rather than 0.
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null;
          } else {
            _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          }
          _item.setChannelId(_tmpChannelId);
          final boolean _tmpIsChannel;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsChannel));
          // Nonzero means true, matching the 1/0 written by the adapter.
          _tmpIsChannel = _tmp != 0;
          _item.setChannel(_tmpIsChannel);
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          _item.setLink(_tmpLink);
          final String _tmpContId;
          if (_stmt.isNull(_columnIndexOfContId)) {
            _tmpContId = null;
          } else {
            _tmpContId = _stmt.getText(_columnIndexOfContId);
          }
          _item.setContId(_tmpContId);
          final String _tmpChoseImgUrl;
          if (_stmt.isNull(_columnIndexOfChoseImgUrl)) {
            _tmpChoseImgUrl = null;
          } else {
            _tmpChoseImgUrl = _stmt.getText(_columnIndexOfChoseImgUrl);
          }
          _item.setChoseImgUrl(_tmpChoseImgUrl);
          final String _tmpUnChoseImgUrl;
          if (_stmt.isNull(_columnIndexOfUnChoseImgUrl)) {
            _tmpUnChoseImgUrl = null;
          } else {
            _tmpUnChoseImgUrl = _stmt.getText(_columnIndexOfUnChoseImgUrl);
          }
          _item.setUnChoseImgUrl(_tmpUnChoseImgUrl);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final int _tmpSequence;
          // Narrowed from long to int by cast, like forwardType and nodeType.
          _tmpSequence = (int) (_stmt.getLong(_columnIndexOfSequence));
          _item.setSequence(_tmpSequence);
          final boolean _tmpIsShow;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsShow));
          _tmpIsShow = _tmp_1 != 0;
          _item.setShow(_tmpIsShow);
          final String _tmpJson;
          if (_stmt.isNull(_columnIndexOfJson)) {
            _tmpJson = null;
          } else {
            _tmpJson = _stmt.getText(_columnIndexOfJson);
          }
          _item.setJson(_tmpJson);
          // Rows are appended in the order step returns them, so the list keeps the ORDER BY
          // order.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even if mapping a row throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps to a String, long, int, boolean or nullable Long
    // handled inline, so no type converters are needed.
    return Collections.emptyList();
  }
}
