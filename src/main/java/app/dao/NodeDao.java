/*
 * Declares the home-node table's access contract: a batch insert that replaces rows with clashing
 * keys, a wipe of the table, and two reads ordered by ascending sequence, one of them filtered by
 * the isShow flag.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.belvaren.zqzx.body.NodeBody;

import java.util.List;

import androidx.annotation.NonNull;

@Dao
public interface NodeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    void insertNodes(@NonNull List<NodeBody> nodeses);

    @Query("DELETE FROM table_home_node")
    @Transaction
    void deleteAll();

    @Query("SELECT * FROM table_home_node WHERE isShow = :show ORDER BY sequence ASC")
    @NonNull
    List<NodeBody> getNodesByShow(boolean show);

    @Query("SELECT * FROM table_home_node ORDER BY sequence ASC")
    @NonNull
    List<NodeBody> getAllNodes();

}
