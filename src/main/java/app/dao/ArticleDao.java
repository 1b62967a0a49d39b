/*
 * Declares the data-access contract for the read-article table. An insert replaces any row whose
 * key clashes, and the two reads return either the newest row or the row matching a content id.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belvaren.zqzx.databse.ReadArticleBody;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Dao
public interface ArticleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NonNull ReadArticleBody body);


    @Nullable
    @Query("SELECT * FROM table_read_article ORDER BY id DESC LIMIT 1 ")
    ReadArticleBody getLatest();


    @Nullable
    @Query("SELECT * FROM table_read_article WHERE contId = :contId  LIMIT 1 ")
    ReadArticleBody getByContId(@NonNull String contId);


}
