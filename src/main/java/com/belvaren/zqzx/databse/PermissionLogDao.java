/*
 * Room DAO for the permission log table that inserts rows and fetches the latest entry for a
 * permission.
 */
package com.belvaren.zqzx.databse;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import androidx.annotation.NonNull;

import java.util.List;

@Dao
public interface PermissionLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NonNull PermissionLogTable permissionLog);

    /**
     * Returns at most one row, the one with the highest sequenceId for that permission; an empty
     * list means none is logged.
     */
    @Query("SELECT * FROM table_permission_log WHERE permission= :permissions ORDER BY sequenceId DESC LIMIT 1")
    @NonNull
    List<PermissionLogTable> query(@NonNull String permissions);
}
