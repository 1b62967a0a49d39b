/*
 * Declares the Room data access contract for the search word history table: adding entries,
 * reading recent distinct words and the newest entry, and clearing all rows.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;

import com.belvaren.zqzx.databse.SearchLocalWordsBody;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Dao
public interface WordHistoryDao {

    @Insert
    void insert(@NonNull SearchLocalWordsBody words);

    /**
     * Groups rows by show_word so each display word appears once, orders groups by their highest
     * uid, and keeps at most ten; the rewrite annotation drops the extra count column from the
     * mapping.
     */
    @Query("SELECT *, count(DISTINCT show_word) FROM table_search_word_history GROUP BY show_word ORDER BY MAX(uid) DESC LIMIT 10")
    @RewriteQueriesToDropUnusedColumns
    @NonNull
    List<SearchLocalWordsBody> loadRecentWords();

    @Query("SELECT * FROM table_search_word_history ORDER BY uid DESC LIMIT 1")
    @Nullable
    SearchLocalWordsBody loadLatest();

    @Query("DELETE FROM table_search_word_history")
    void clearAll();
}
