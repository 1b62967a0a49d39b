/*
 * Lays out a row of BottomBarTab views of equal width, keeps one of them marked selected and
 * reports taps to an OnTabSelectedListener. Tabs come in through inflateTab or addTab, which give
 * each tab its index and a click handler. That handler is the only path that changes the
 * selection, and setCurrentItem reaches it by simulating a click. The same index is used by the
 * tabs list, the container's children and currentItemPosition, so all three must stay in step.
 * Selection changes are refused while the hosting FragmentActivity is finishing or has saved its
 * state, and the chosen index survives view state saving through SavedState.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import cn.bratetia.android.logger.Logger
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * 自定义底部TAB
 * @property currentItemPosition Int
 * @property onTabSelectedListener OnTabSelectedListener?
 * @property interpolator Interpolator
 * @property tabs MutableList<BottomBarTab>
 */
class BottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Horizontal row that holds the tab views; it is the only child of this vertical layout.
     */
    private var tabContainer: LinearLayout? = null

    /**
     * Shared by every added tab: zero width with weight 1, so the container's width is split
     * evenly, e.g. four tabs on a 1080 px bar get 270 px each.
     */
    private var tabLayoutParams: LayoutParams? = null

    /**
     * Starts at 0 to match the first tab, which selects itself when its tabPosition is set to 0.
     */
    var currentItemPosition: Int = 0
        private set
    private var onTabSelectedListener: OnTabSelectedListener? = null

    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()

    private val tabs: MutableList<BottomBarTab> = mutableListOf()
    /**
     * Time of the last accepted tap on the elapsedRealtime clock, used to drop taps that come
     * within 100 ms of it.
     */
    private var lastClickTime: Long = 0

    init {
        initView(context, attrs)
    }

    @JvmOverloads
    @JvmName("inflateTab")
    fun inflateTab(@LayoutRes layoutResId: Int): BottomBar {
        // The layout's root view must be a BottomBarTab or the cast throws; it is inflated without
        // a parent, and addTab replaces its layout params.
        val tab = LayoutInflater.from(context).inflate(layoutResId, null) as BottomBarTab
        return addTab(tab)
    }

    @JvmOverloads
    @JvmName("addTab")
    fun addTab(tab: BottomBarTab): BottomBar {
        // Every exit path of this handler reports the click to CdpAutoTrackHelper, whether the tap
        // was acted on or dropped.
        tab.setOnClickListener { v: View? ->
            val currentTime = SystemClock.elapsedRealtime()
            // A dropped tap does not update lastClickTime, so the window counts from the last
            // accepted tap: taps at 0, 60 and 120 ms keep the first and the third.
            if (currentTime - lastClickTime < 100) {
                Logger.log("频繁切换拦截:" + tab.tabPosition)
                CdpAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            lastClickTime = currentTime
            // With no listener set, taps change nothing, not even the tab's own highlight.
            if (onTabSelectedListener == null) {
                //禁止处理底部TAB
                CdpAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            val position = tab.tabPosition
            val msg =
                "pos:" + position + "  currentItemPosition:" + currentItemPosition
            Logger.log(msg)
            // Tapping the selected tab only reports a reselect; the index and highlights stay as
            // they are.
            if (currentItemPosition == position) {
                onTabSelectedListener?.onTabReselected(tab, position)
            } else {
                // This check runs only for real changes, so reselect callbacks still fire while
                // state is saved.
                if (!isStateSafe()) {
                    Logger.log(
                        "BottomBar skip tab change, stateSaved: $position"
                    )
                    CdpAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                // Order of steps: onTabChanging sees only the old tab highlighted, onTabSelected
                // sees both the new and the old tab highlighted, and the old tab is cleared and
                // the index stored only after that callback returns.
                onTabSelectedListener?.onTabChanging(tab, position, currentItemPosition)
                tab.isSelected = true
                onTabSelectedListener?.onTabSelected(tab, currentItemPosition)
                tabs[currentItemPosition].isSelected = false
                currentItemPosition = position
            }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        // The index is the container's child count before adding, so tabs are numbered 0, 1, 2 in
        // insertion order, and the first one selects itself through BottomBarTab's tabPosition
        // setter.
        tab.tabPosition = tabContainer?.childCount ?: 0
        tab.layoutParams = tabLayoutParams
        tabContainer?.addView(tab)
        tabs.add(tab)
        return this
    }

    fun isStateSafe(): Boolean {
        // A context that is not itself a FragmentActivity counts as unsafe, so tab changes are
        // then always skipped.
        val activity = context as? FragmentActivity ?: return false
        if (activity.isFinishing) {
            return false
        }
        return !activity.supportFragmentManager.isStateSaved
    }

    @JvmOverloads
    @JvmName("getTabCount")
    fun getTabCount(): Int {
        return tabs.size
    }

    @JvmOverloads
    @JvmName("getTab")
    fun getTab(position: Int): BottomBarTab? {
        // Returns null for an index at or past the tab count, e.g. 3 when there are three tabs.
        if (position >= tabs.size) {
            return null
        }
        return tabs[position]
    }

    private var tabsEnabled = true

    fun isTabsEnabled(): Boolean {
        return tabsEnabled
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        tabContainer = LinearLayout(context)
        tabContainer?.orientation = HORIZONTAL
        // The container fills this layout; tabs added later become children of the container, not
        // of this view.
        addView(tabContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tabLayoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        tabLayoutParams?.weight = 1f
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)

        // Tabs must already be added when this runs, since it indexes tabs for both the old and
        // the restored position; no listener is called, so only the highlight and the index
        // change.
        if (currentItemPosition != savedState.position) {
            tabs[currentItemPosition].isSelected = false
            tabs[savedState.position].isSelected = true
            currentItemPosition = savedState.position
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The superclass state is wrapped so the selected index is restored along with it.
        val superState = super.onSaveInstanceState()
        return SavedState(superState, currentItemPosition)
    }

    class SavedState : BaseSavedState {
        val position: Int

        constructor(source: Parcel) : super(source) {
            position = source.readInt()
        }

        constructor(superState: Parcelable?, position: Int) : super(superState) {
            this.position = position
        }

        /**
         * The position is written after the superclass data, matching the read order in the Parcel
         * constructor.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(position)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {

            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun setCurrentItem(position: Int) {
        // Posting defers the click until the container's message queue runs it, and the state
        // check is made then, not at call time.
        tabContainer!!.post {
            if (!isStateSafe()) {
                Logger.log(
                    "BottomBar setCurrentItem skipped, stateSaved: $position"
                )
                return@post
            }
            // performClick goes through the tab's click handler, so the same rules apply: with no
            // listener nothing changes, and two calls within 100 ms keep only the first.
            tabContainer!!.getChildAt(position).performClick()
        }
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        onTabSelectedListener = listener
    }

    interface OnTabSelectedListener {

        /**
         * @param newTab clicked tab
         * @param position current position
         * @param oldPosition old position
         */
        fun onTabChanging(newTab: BottomBarTab?, position: Int, oldPosition: Int)

        /**
         * @param newTab clicked tab
         * @param position position selected before this change
         */
        fun onTabSelected(newTab: BottomBarTab?, position: Int)

        /**
         * @param newTab clicked tab
         * @param position current position
         */
        fun onTabReselected(newTab: BottomBarTab?, position: Int)
    }
}
