/*
 * Hosts the vConsole overlay: a draggable button in the bottom-end corner and, created on demand,
 * a full-size transparent web view placed beneath it. A ViewDragHelper intercepts touches on the
 * button, clamps its position against the edges and the stored top and bottom insets, and writes
 * the result back as bottom-gravity margins. setInsets records the insets that these clamps and
 * updateBtnPosition read. When asked to animate, it also pulls the button back inside them after
 * the next layout pass.
 */
package com.syvonix.lib.applet.page.view.vconsole

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.customview.widget.ViewDragHelper
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.page.view.webview.BaseWebViewClient
import com.syvonix.lib.applet.page.view.webview.FinWebView
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
internal class VConsoleLayout(private val host: Host)
    : FrameLayout(host.activity) {

    /**
     * Starts invisible; an animated setInsets pass makes it visible unless the console web view is
     * showing.
     */
    val vConsoleBtn = TextView(context).apply {
        visibility = View.INVISIBLE
        setBackgroundResource(R.drawable.fin_applet_btn_console)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        setTextColor(Color.WHITE)
        text = "vConsole"
    }
    /**
     * Lower bound for the button's bottom margin, read by the vertical clamp, updateBtnPosition
     * and setInsets.
     */
    internal var vConsoleBtnMarginBottom = dip(15)
    var vConsoleWebView: FinWebView? = null

    /**
     * Distance by which the button may be dragged past each edge, so it can sit partly off screen.
     */
    private val edgeMargin = dip(10.5F)
    private var topInset = 0
    private var bottomInset = 0
    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child == vConsoleBtn
        }

        // ViewDragHelper needs a non-zero drag range before it will start dragging a clickable
        // child, so without this a touch on the button could only ever be a tap.
        override fun getViewHorizontalDragRange(child: View): Int {
            return 1
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return 1
        }

        // Example with width 1080, button width 318 and edgeMargin 31: left is held within
        // -31..793.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return max(
                    -edgeMargin,
                    min(left, width - child.width + edgeMargin)
            )
        }

        // Top may go edgeMargin above topInset. The bottom edge stays above the larger of
        // bottomInset less edgeMargin and vConsoleBtnMarginBottom. With height 2000, button 144,
        // topInset 100, bottomInset 150, margin 15 and edgeMargin 31, top lies within 69..1737.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return max(
                    -edgeMargin + topInset,
                    min(
                            top,
                            height - child.height - max(
                                    bottomInset - edgeMargin,
                                    vConsoleBtnMarginBottom
                            )
                    )
            )
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (changedView == vConsoleBtn) {
                val params = vConsoleBtn.layoutParams as LayoutParams
                // ViewDragHelper only offsets the view, so the drop point is saved as
                // bottom-gravity margins to keep the button there when layout runs again.
                params.gravity = Gravity.BOTTOM
                params.leftMargin = vConsoleBtn.left
                params.bottomMargin = height - vConsoleBtn.bottom
            }
        }
    })

    init {
        addView(vConsoleBtn, LayoutParams(
                dip(106), dip(48)
        ).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            bottomMargin = vConsoleBtnMarginBottom
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When embedded as a component, this asks the parent not to intercept from the first
        // touch, which stops an enclosing container from taking over the drag.
        if (host.isComponent && ev.action == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Returning false leaves the event unconsumed by this layout, although dragHelper has
        // already processed it.
        return false
    }

    /**
     * The web view goes in at index 0 so it sits beneath the button. It stays GONE until the
     * manager decides to show it.
     */
    fun createVConsoleWebView(): FinWebView {
        val finWebView = VConsoleWebView(context, host.finAppConfig, host.finAppInfo).apply {
            visibility = View.GONE
            getWebView().setBackgroundColor(Color.TRANSPARENT)
            this@VConsoleLayout.vConsoleWebView = this
        }
        finWebView.setWebViewClient(BaseWebViewClient(host, null))
        addView(finWebView, 0, LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        ))
        return finWebView
    }

    /**
     * Puts the button back in the bottom-end corner, above the bottom inset, and discards any
     * dragged position.
     */
    fun updateBtnPosition() {
        (vConsoleBtn.layoutParams as LayoutParams).let {
            it.gravity = Gravity.END or Gravity.BOTTOM
            it.bottomMargin = max(bottomInset - edgeMargin, vConsoleBtnMarginBottom)
            vConsoleBtn.layoutParams = it
        }
    }

    // Keeps the button inside the area left free by the top and bottom insets
    fun setInsets(top: Int, bottom: Int, animate: Boolean) {
        topInset = top
        bottomInset = bottom
        if (animate) {
            // Posted so that sizes are read after layout. A zero height means the view is not laid
            // out yet, and the pass is skipped. Without animate, only the stored insets change.
            post {
                if (height != 0) {
                    (vConsoleBtn.layoutParams as LayoutParams).let {
                        // This is the largest bottom margin that keeps the button's top no more
                        // than edgeMargin above the top inset.
                        val maxBottomMargin = (height - top
                                - vConsoleBtn.height + edgeMargin)
                        if (it.bottomMargin > maxBottomMargin) {
                            it.bottomMargin = max(maxBottomMargin, vConsoleBtnMarginBottom)
                            vConsoleBtn.layoutParams = it
                        }
                        // Compares the button's current bottom edge with that limit less the
                        // bottom inset. When it is over, the margin returns to the default that
                        // updateBtnPosition uses.
                        if (vConsoleBtn.bottom > maxBottomMargin - bottom) {
                            it.bottomMargin = max(bottomInset - edgeMargin ,
                                    vConsoleBtnMarginBottom)
                            vConsoleBtn.layoutParams = it
                        }
                        if (vConsoleWebView?.visibility != View.VISIBLE) {
                            vConsoleBtn.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    class VConsoleWebView(
        context: Context,
        finAppConfig: FinAppConfig,
        finAppInfo: FinAppInfo?
    ) : FinWebView(
        context,
        finAppConfig,
        false,
        finAppInfo
    ) {
        override fun tag(): String {
            return "VConsoleWebView"
        }
    }

}
