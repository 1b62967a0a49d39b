/*
 * Builds one equal-width cell per object in the config's tabBar list, each holding a label and a
 * badge in its top end corner. Pages are matched by a plain form of their path, so isTabBarPage
 * and select(path) ignore a query, a leading slash and a ".html" suffix. The selected tab is kept
 * as an index and repainted whenever the colours change. A tap selects its own tab first, then
 * reports the index, the page path and the tab's current text.
 */
package com.syvonix.lib.applet.page.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.config.AppConfig
import org.json.JSONObject

/**
 * The applet's tab bar, as its app config's tabBar describes it: one tab per entry of its list
 * (text, page), coloured by color/selectedColor on backgroundColor, at the bottom or the top
 * (position). A tab can carry a badge or a red dot; tapping one tells [onTabClickListener].
 */
class TabBar(context: Context, private val appConfig: AppConfig) : LinearLayout(context) {

    fun interface OnTabClickListener {
        fun onTabClick(index: Int, pagePath: String, text: String)
    }

    /**
     * text is a var so that setItem can rename a tab; the click listener reads it from here and so
     * reports the new name.
     */
    private class Tab(val pagePath: String, var text: String, val label: TextView, val badge: TextView)

    var onTabClickListener: OnTabClickListener? = null

    private val density = resources.displayMetrics.density
    /**
     * With no tabBar object the config is empty: the bar gets no tabs and every colour falls back
     * to its default.
     */
    private val config: JSONObject = appConfig.optJSONObject("tabBar") ?: JSONObject()
    private var color = parse(config.optString("color"), Color.DKGRAY)
    private var selectedColor = parse(config.optString("selectedColor"), Color.BLACK)
    private val tabs = ArrayList<Tab>()
    /**
     * -1 means no tab is selected; select(-1) paints every label in the plain colour.
     */
    private var selected = -1

    val isTop: Boolean get() = config.optString("position") == "top"

    init {
        orientation = HORIZONTAL
        setBackgroundColor(parse(config.optString("backgroundColor"), Color.WHITE))
        val list = config.optJSONArray("list")
        // Without a list the loop runs zero times, so the non-null assertion below runs only when
        // a list exists. Entries that are not objects get no tab, so for [obj, "x", obj] the tabs
        // are 0 and 1.
        for (i in 0 until (list?.length() ?: 0)) {
            val item = list!!.optJSONObject(i) ?: continue
            addTab(item.optString("pagePath"), item.optString("text"))
        }
    }

    private fun addTab(pagePath: String, text: String) {
        // Taken before the tab is added, so the listener's index is this tab's place in tabs.
        val index = tabs.size
        val cell = FrameLayout(context)
        val label = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(color)
        }
        val badge = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            minWidth = (8 * density).toInt()
            minHeight = (8 * density).toInt()
            background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(Color.RED)
            }
            visibility = View.GONE
        }
        cell.addView(label, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (50 * density).toInt()))
        cell.addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        cell.setOnClickListener {
            select(index)
            onTabClickListener?.onTabClick(index, pagePath, tabs[index].text)
        }
        addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tabs.add(Tab(pagePath, text, label, badge))
    }

    /**
     * For example, "/pages/home.html?id=1" becomes "pages/home".
     */
    private fun plain(path: String?) = path.orEmpty().substringBefore('?').removePrefix("/").removeSuffix(".html")

    /** Whether [path] is one of the tabs' pages. */
    fun isTabBarPage(path: String?): Boolean = tabs.any { plain(it.pagePath) == plain(path) }

    /** Marks the tab of [path] as the current one. */
    fun select(path: String?) {
        // indexOfFirst gives -1 for a path that is not a tab, which clears the selection.
        select(tabs.indexOfFirst { plain(it.pagePath) == plain(path) })
    }

    private fun select(index: Int) {
        selected = index
        tabs.forEachIndexed { i, tab -> tab.label.setTextColor(if (i == index) selectedColor else color) }
    }

    fun isValidIndex(index: Int): Boolean = index in tabs.indices

    /** A badge with [text] on the tab at [index]; null removes it. */
    fun setBadge(index: Int, text: String?) {
        // An index out of range leaves every tab unchanged.
        val badge = tabs.getOrNull(index)?.badge ?: return
        badge.text = text.orEmpty()
        // Only null hides the badge; an empty string shows it without text.
        badge.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    fun setRedDot(index: Int, visible: Boolean) {
        val badge = tabs.getOrNull(index)?.badge ?: return
        // The red dot reuses the badge view: with no text it keeps its 8dp minimum size and 8dp
        // corner radius, so it draws as a dot.
        badge.text = ""
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Empty values keep the current style. */
    fun setStyle(color: String, selectedColor: String, backgroundColor: String, borderStyle: String) {
        this.color = parse(color, this.color)
        this.selectedColor = parse(selectedColor, this.selectedColor)
        // A non-empty but unparsable background colour gives white instead of keeping the current
        // one.
        if (backgroundColor.isNotEmpty()) setBackgroundColor(parse(backgroundColor, Color.WHITE))
        // Repaints the labels with the new colours while keeping the selected tab.
        select(selected)
    }

    /** A null text keeps the tab's label. */
    fun setItem(index: Int, text: String?) {
        val tab = tabs.getOrNull(index) ?: return
        if (text != null) {
            tab.text = text
            tab.label.text = text
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it can't read, so such a value
     * also yields fallback.
     */
    private fun parse(value: String?, fallback: Int): Int = try {
        if (value.isNullOrEmpty()) fallback else Color.parseColor(value)
    } catch (e: IllegalArgumentException) {
        fallback
    }
}
