/*
 * Puts one confirm bar at the bottom of the given frame layout and connects its confirm action and
 * tab bar query to the page. The context and the bar are created lazily, but init uses them at
 * once, so building this controller also inflates the bar and adds it to the layout. show and hide
 * switch the container's visibility. barHeight is zero while the container is not visible, and
 * barHeightOrDefault falls back to dip(49) when no height is known.
 */
package com.syvonix.lib.applet.input.textarea

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.page.PageCore

internal class ConfirmBarController(pageCore: PageCore, private val textAreaConfirmBarLayout: FrameLayout) : ConfirmBarHandler {

    private val contextLazy = lazy { textAreaConfirmBarLayout.context }

    private fun resolveContext() = contextLazy.value
    
    private val confirmBarLazy = lazy { TextAreaConfirmBar(resolveContext()) }

    private fun resolveConfirmBar() = confirmBarLazy.value

    override val barHeight: Int
        get() {
            // The bar's measured height is 0 until it has been laid out, so this can be 0 even
            // while the container is visible.
            return if (textAreaConfirmBarLayout.visibility == View.VISIBLE) resolveConfirmBar().height else 0
        }

    override val barHeightOrDefault: Int
        get() {
            val height = barHeight
            // For example, if the bar is visible but not yet measured, barHeight is 0 and dip(49)
            // is returned instead.
            return if (height > 0) height else resolveContext().dip(49)
        }

    init {
        // The callback is set before the bar is added, so its click handler and setBottomMargin
        // can reach the page from the start.
        resolveConfirmBar().callback = PageConfirmCallback(pageCore)
        textAreaConfirmBarLayout.addView(
            resolveConfirmBar(),
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }
        )
    }

    override fun show(marginBottom: Int) {
        textAreaConfirmBarLayout.visibility = View.VISIBLE
        // The margin is applied after the container becomes visible; setBottomMargin subtracts the
        // tab bar height from marginBottom.
        resolveConfirmBar().setBottomMargin(marginBottom)
    }

    override fun hide() {
        textAreaConfirmBarLayout.visibility = View.GONE
        resolveConfirmBar().hide()
    }

    override fun getConfirmBar(): TextAreaConfirmBar {
        return resolveConfirmBar()
    }

    internal class PageConfirmCallback(private val pageCore: PageCore) : TextAreaConfirmBar.ConfirmBarListener {
        override fun onConfirm() {
            pageCore.onTextAreaConfirm()
        }

        /**
         * Gives a nonzero value only when the page is a MoreMenuController with a positive
         * realTabBarHeight and the tab bar is not at the top. For example, a bottom tab bar of 50
         * returns 50 and a top tab bar returns 0.
         */
        override fun getTabBarHeight(): Int {
            val moreMenuHost = pageCore.getPage()
            val tabBarHeight = if (moreMenuHost is MoreMenuController) {
                moreMenuHost.realTabBarHeight
            } else {
                0
            }
            return if (tabBarHeight > 0 && !moreMenuHost.appConfig.isTopTabBar()) {
                tabBarHeight
            } else {
                0
            }
        }
    }
}
