package com.belvaren.zqzx.ui.search

import com.belvaren.zqzx.body.CategoriesBody

/**
 * A search page or pager that follows the searched word and, where it has them, the chosen
 * categories.
 */
interface SearchWordCallback {
    fun updateKeyword(word: String)

    /** Pages without categories ignore a category change. */
    fun onCategoriesChanged(word: String, firstCategory: CategoriesBody?, secondCategory: CategoriesBody?) {}
}
