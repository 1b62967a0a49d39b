/*
 * Drives the search presenter against a real activity lifecycle and checks the stored history.
 * Inserting 天气, 地铁, 天气 must read back as 天气 then 地铁, so a repeated word is stored once and moves
 * ahead of words inserted before it.
 */
package com.belvaren.zqzx.databse

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.belvaren.zqzx.ui.search.SearchPresenter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The search history in Room: each word once, the newest first. */
@RunWith(RobolectricTestRunner::class)
class SearchWordsTest {
    @Test
    fun searchWordsAreKeptOnceEachNewestFirst() = runBlocking {
        // setup() takes the activity through create, start and resume, so its lifecycle and scope
        // are active when the presenter gets them.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val presenter = SearchPresenter(activity, activity.lifecycle, activity.lifecycleScope)
        for (word in listOf("天气", "地铁", "天气")) {
            presenter.insertSearchBody(SearchLocalWordsBody(0, word, word))
        }
        assertEquals(listOf("天气", "地铁"), presenter.loadSearchWordHistory().map { it.showWord })
    }
}
