package com.belvaren.zqzx.ui.main.dialog

import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belvaren.zqzx.Launcher
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.time.Duration

/** The channel dialog of the home tab, and the channel order it saves, which the next load reads back from Room. */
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

    @Test
    fun theMoreChannelsReportATappedChannelRemovedAndAnAddedOneInserted() = runBlocking {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        fun node(id: Long, name: String) = NodeBody(name = name, nodeId = id)
        EditSortChannelPresenter(activity, activity.lifecycleScope)
            .updateChannelList(arrayListOf(node(1, "a")), arrayListOf(node(2, "b"), node(3, "c"), node(4, "d")))
        val more = HideChannelAdapter(activity, activity.lifecycle, activity.lifecycleScope) {}
        val seen = Launcher.notifications(more)

        // "c" is tapped: it leaves, and "d" moves up to its place and is bound there again.
        val holder = more.createViewHolder(FrameLayout(activity), 0)
        more.bindViewHolder(holder, 1)
        holder.itemView.performClick()
        more.addNode(node(5, "e"))
        assertEquals(listOf("b", "d", "e"), more.hideList.map { it.name })
        assertEquals(listOf("removed 1+1", "changed 1+1", "inserted 2+1"), seen)
    }

    @Test
    fun channelMenuListsTheChannelsAndATapShowsOne() {
        val server = StubServer.start(0)
        System.setProperty("api.base.url", server.baseUrl())
        try {
            val main = Launcher.startAgreeing(Duration.ofSeconds(30)) as FragmentActivity
            // The user opens the menu once the channels have come (the home saves them as they arrive).
            assertTrue(Launcher.waitUntil({ Launcher.findText(main.window.decorView, "直播") != null }, Duration.ofSeconds(20)))
            Launcher.tap(main.findViewById(R.id.menu))
            // The dialog loads the saved channels as it opens (it froze the app waiting for itself).
            val dialog = main.supportFragmentManager.findFragmentByTag("HOME") as EditSortChannelDialog
            val window = dialog.requireDialog().window!!.decorView
            assertTrue(Launcher.visibleTexts(window).containsAll(listOf("我的频道", "推荐", "视频", "直播")))

            Launcher.tap(Launcher.findText(window, "直播"))
            val pager = main.findViewById<ViewPager2>(R.id.m_view_pager2)
            assertTrue(Launcher.waitUntil({ pager.currentItem == 2 && dialog.dialog == null }, Duration.ofSeconds(10)))
        } finally {
            Launcher.closeAll()
            server.stop()
            System.clearProperty("api.base.url")
        }
    }

    @Test
    fun aChannelsRemoveMarkMovesItToTheMoreChannels() {
        val server = StubServer.start(0)
        System.setProperty("api.base.url", server.baseUrl())
        try {
            val main = Launcher.startAgreeing(Duration.ofSeconds(30)) as FragmentActivity
            assertTrue(Launcher.waitUntil({ Launcher.findText(main.window.decorView, "直播") != null }, Duration.ofSeconds(20)))
            Launcher.tap(main.findViewById(R.id.menu))
            val dialog = main.supportFragmentManager.findFragmentByTag("HOME") as EditSortChannelDialog
            val window = dialog.requireDialog().window!!.decorView
            val shown = window.findViewById<RecyclerView>(R.id.show_recycler_view)
            val more = window.findViewById<RecyclerView>(R.id.hide_recycler_view)
            // The dialog opens in edit mode: a shown channel's remove mark moves it to the more channels.
            val row = Launcher.findText(shown, "视频")!!.parent as View
            Launcher.tap(row.findViewById(R.id.icon))
            assertTrue(Launcher.waitUntil({ Launcher.findText(more, "视频") != null }, Duration.ofSeconds(10)))
            assertNull(Launcher.findText(shown, "视频"))
        } finally {
            Launcher.closeAll()
            server.stop()
            System.clearProperty("api.base.url")
        }
    }

    @Test
    fun aChannelRemovedByItsMarkLeavesTheHomeTabsOnClose() {
        val server = StubServer.start(0)
        System.setProperty("api.base.url", server.baseUrl())
        try {
            val main = Launcher.startAgreeing(Duration.ofSeconds(30)) as FragmentActivity
            val tabs = main.findViewById<View>(R.id.m_tab_layout)
            assertTrue(Launcher.waitUntil({ Launcher.findText(tabs, "视频") != null }, Duration.ofSeconds(20)))
            val presenter = EditSortChannelPresenter(main, main.lifecycleScope)
            val saved = runBlocking { ArrayList(presenter.loadNodeBodies(true)) to ArrayList(presenter.loadNodeBodies(false)) }
            Launcher.tap(main.findViewById(R.id.menu))
            val dialog = main.supportFragmentManager.findFragmentByTag("HOME") as EditSortChannelDialog
            val window = dialog.requireDialog().window!!.decorView
            val row = Launcher.findText(window.findViewById(R.id.show_recycler_view), "视频")!!.parent as View
            Launcher.tap(row.findViewById(R.id.icon))
            // Closing reloads the home tabs from the saved channels: the removed one is gone there too.
            Launcher.tap(window.findViewById(R.id.close))
            assertTrue(Launcher.waitUntil({ dialog.dialog == null }, Duration.ofSeconds(10)))
            assertNull(Launcher.findText(tabs, "视频"))
            // The saved channels outlive the test: the next one starts from the home's channels again.
            runBlocking { presenter.updateChannelList(saved.first, saved.second) }
        } finally {
            Launcher.closeAll()
            server.stop()
            System.clearProperty("api.base.url")
        }
    }
}
