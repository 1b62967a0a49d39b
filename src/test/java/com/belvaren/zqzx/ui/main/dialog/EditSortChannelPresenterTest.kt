package com.belvaren.zqzx.ui.main.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.belvaren.zqzx.body.NodeBody
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The channel order saved from the edit dialog is what the next load reads back from Room. */
@RunWith(RobolectricTestRunner::class)
class EditSortChannelPresenterTest {
    @Test
    fun editedChannelOrderIsKept() = runBlocking {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val presenter = EditSortChannelPresenter(activity, activity.lifecycleScope)
        fun node(id: Long, name: String) = NodeBody(name = name, nodeId = id)

        // the dialog saves from the main thread after a drag or a hide
        presenter.updateChannelList(arrayListOf(node(3, "c"), node(1, "a")), arrayListOf(node(2, "b")))

        val reopened = EditSortChannelPresenter(activity, activity.lifecycleScope)
        assertEquals(listOf("c", "a"), reopened.loadNodeBodies(true).map { it.name })
        assertEquals(listOf("b"), reopened.loadNodeBodies(false).map { it.name })
    }
}
