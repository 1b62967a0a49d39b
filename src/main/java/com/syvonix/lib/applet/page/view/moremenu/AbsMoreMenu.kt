/*
 * Shows an applet's more menu as a full-window overlay: a translucent black backdrop holding a
 * white panel of text rows, hidden until shown. The companion's factory returns the private
 * implementation. Each time it is shown, it rebuilds its rows from the two built-in entries plus
 * the items the capsule handler registers for the host's applet. A tap on a row hides the menu
 * first. It then asks the service for a share message, opens the feedback screen, or sends
 * onMoreMenuItemTap with the item id and page path to the service bridge. Only the listener's page
 * path is read here.
 */
package com.syvonix.lib.applet.page.view.moremenu

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.client.capsuleHandler
import com.syvonix.lib.applet.main.host.Host

/**
 * An applet's more menu: a panel over a dimmed screen with the menu's entries; a tap outside
 * closes it. [Listener] tells it which page it is opened on.
 */
abstract class AbsMoreMenu(context: Context) : FrameLayout(context) {

    interface Listener {
        fun getPageId(): Int
        fun getPagePath(): String
        fun getPageUrl(): String
    }

    /**
     * Null until setMoreMenuListener is called; with no listener, the forward action and
     * custom-item taps carry a null path.
     */
    protected var listener: Listener? = null

    fun setMoreMenuListener(listener: Listener?) {
        this.listener = listener
    }

    abstract fun show()

    abstract fun dismiss()

    abstract fun isShowing(): Boolean

    /** Lays the panel out for the screen's [orientation]. */
    abstract fun updateOrientation(orientation: Int)

    companion object {
        @JvmStatic
        fun create(host: Host): AbsMoreMenu = MoreMenu(host)
    }
}

/** The built-in menu: forward, feedback, then the host app's registered entries. */
private class MoreMenu(private val host: Host) : AbsMoreMenu(host.activity) {

    /**
     * Pixels per dp, used for the 52 dp row height and the 320 dp landscape width; at density 2.0
     * a row is 104 px tall.
     */
    private val density = resources.displayMetrics.density
    /**
     * Clickable so that taps on the panel or between its rows stop here and do not reach the
     * backdrop's listener, which would close the menu.
     */
    private val panel = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        isClickable = true
    }

    init {
        visibility = View.GONE
        // Alpha 0x66 on black gives a backdrop of about 40% opacity (102 of 255).
        setBackgroundColor(Color.argb(0x66, 0, 0, 0))
        setOnClickListener { dismiss() }
        // Starts at the bottom, full width, as in portrait, until updateOrientation sets other
        // layout params.
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    private fun items(): List<MoreMenuItem> {
        val builtIn = listOf(
            MoreMenuItem(MoreMenuHelper.ITEM_FORWARD, context.getString(R.string.fin_applet_share_element)),
            MoreMenuItem(MoreMenuHelper.ITEM_FEEDBACK, context.getString(R.string.fin_applet_more_menu_feedback_and_complaint))
        )
        // With no capsule handler or a null list, no extra rows are added. Registered items come
        // after the built-ins, so one that reuses the id forward or feedback is handled as that
        // built-in in onItemClick.
        val registered = FinAppProcessClient.capsuleHandler?.getRegisteredMoreMenuItems(context, host.appId).orEmpty()
        return builtIn + registered
    }

    private fun onItemClick(item: MoreMenuItem) {
        // Hidden before the action runs, so the menu is already gone when the feedback screen
        // opens or the service replies.
        dismiss()
        when (item.id) {
            MoreMenuHelper.ITEM_FORWARD ->
                MoreMenuHelper.invokeForwardMenuAction(host, null, listener?.getPagePath(), null, "menu")
            // The details string passed to the callback is ignored here.
            MoreMenuHelper.ITEM_FEEDBACK -> MoreMenuHelper.goToFeedbackPage(host) {}
            else -> host.sendToServiceJSBridge(
                "onMoreMenuItemTap",
                org.json.JSONObject().put("id", item.id).put("path", listener?.getPagePath()).toString()
            )
        }
    }

    override fun show() {
        // Cleared on every show, so rows are never duplicated and items registered since the last
        // show appear.
        panel.removeAllViews()
        items().forEach { item ->
            panel.addView(TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(Color.BLACK)
                setOnClickListener { onItemClick(item) }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (52 * density).toInt()))
        }
        visibility = View.VISIBLE
        // Raised above any sibling views added after the menu, so the overlay draws and takes
        // touches on top.
        bringToFront()
    }

    override fun dismiss() {
        visibility = View.GONE
    }

    override fun isShowing(): Boolean = visibility == View.VISIBLE

    override fun updateOrientation(orientation: Int) {
        // In landscape the panel sits at the right, in portrait along the bottom.
        panel.layoutParams = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The panel is 320 dp wide and full height. The layout params set here persist; show
            // does not reset them.
            LayoutParams((320 * density).toInt(), LayoutParams.MATCH_PARENT, Gravity.END)
        } else {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        }
    }
}
