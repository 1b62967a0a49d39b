package com.belvaren.zqzx.databse

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_search_word_history")
data class SearchLocalWordsBody(@PrimaryKey var uid: Long,

    //搜索词
    @ColumnInfo(name = "search_word") val searchWord: String = "",
    //显示的文字
    @ColumnInfo(name = "show_word") val showWord: String = "")
