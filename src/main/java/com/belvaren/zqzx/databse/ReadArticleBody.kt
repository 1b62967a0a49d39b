/*
 * Records read articles; the unique contId index allows one row per article, and an id of 0 lets
 * Room generate one.
 */
package com.belvaren.zqzx.databse

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "table_read_article",
    indices = [Index(value = ["contId"], unique = true)]
)
data class ReadArticleBody(
    // rowId
    @PrimaryKey(autoGenerate = true) var id: Long,
    //文章id
    @ColumnInfo(name = "contId", defaultValue = "") val contId: String = "",

    )
