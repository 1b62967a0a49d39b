/*
 * Measures the soft-input inset by comparing two full-height, one-pixel-wide, non-touchable popups
 * anchored at the bottom-left of the activity's decor view: one resizes with the soft input and
 * the other does not. Each layout of the resizing popup dismisses and re-shows the other one.
 * After the other one's next layout, the difference between their bottoms goes to
 * dispatchOrientationChanged together with the current configuration orientation. Nothing is
 * measured until show is called, and dismissAll hides both popups and stops the measuring.
 */
package com.syvonix.lib.applet.utils.orientation

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.syvonix.lib.applet.modules.ext.justAs

internal class RulerOrientationProvider(activity: Activity) : AbstractOrientationProvider(activity) {

    private var delegate: RulerDelegate? = null

    /*
    * rulerPopWin 不随输入法调整布局，layoutPopWin 随输入法调整大小，
    * 两者底部的差值通过 dispatchOrientationChanged 分发给观察者。
    * */

    private val rulerPopWin: PopupWindow
    private val layoutPopWin: PopupWindow

    private val layoutListener: RulerLayoutListener

    init {

        // INPUT_METHOD_NOT_NEEDED keeps this popup at full height while the soft input is up, so
        // its bottom marks the screen bottom.
        rulerPopWin = delegate?.createRulerPopup(activity) ?: PopupWindow(activity).apply {
            contentView = View(activity)
            setBackgroundDrawable(null)
            width = 1
            height = WindowManager.LayoutParams.MATCH_PARENT
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            isTouchable = false
            isOutsideTouchable = false
            isFocusable = false
        }

        layoutPopWin = delegate?.createLayoutPopup(activity) ?: PopupWindow(activity).apply {
            contentView = View(activity)
            setBackgroundDrawable(null)
            width = 1
            height = WindowManager.LayoutParams.MATCH_PARENT
            // SOFT_INPUT_ADJUST_RESIZE together with INPUT_METHOD_NEEDED makes this popup shrink
            // above the soft input, so its bottom follows the top of the input method.
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            isTouchable = false
            isOutsideTouchable = false
            isFocusable = false
        }

        layoutListener = RulerLayoutListener(activity)
    }

    private fun findDecorView(): View {
        // Recovers the activity from the ruler content view's context, which the default popup
        // builds from the constructor's activity.
        val activity: Activity = rulerPopWin.contentView.context.justAs()
        return activity.window.decorView
    }

    /**
     * Only the layout popup is shown here; the ruler is shown later, from layoutListener, after
     * each layout of this popup.
     */
    fun show() {
        layoutPopWin.showAtLocation(findDecorView(), Gravity.START or Gravity.BOTTOM, 0, 0)
        layoutPopWin.contentView.addOnLayoutChangeListener(layoutListener)
    }

    fun hide() {
        dismissAll()
    }

    fun dismissAll() {
        if (rulerPopWin.isShowing) rulerPopWin.dismiss()
        layoutPopWin.dismiss()
        // Removing the listener stops the ruler from being shown again once both popups are gone.
        layoutPopWin.contentView.removeOnLayoutChangeListener(layoutListener)
    }

    /**
     * Its default hooks return null, which makes init fall back to the built-in popups, and
     * onRulerLayout does nothing.
     */
    class RulerDelegate {
        fun createRulerPopup(activity: Activity): PopupWindow? {
            return null
        }

        fun createLayoutPopup(activity: Activity): PopupWindow? {
            return null
        }

        fun onRulerLayout(rulerLine: View, layoutBottom: Int, rulerBottom: Int) {
        }
    }

    private inner class RulerLayoutListener(
        private val activity: Activity,
    ) : View.OnLayoutChangeListener {

        /**
         * Reused across measurements; getGlobalVisibleRect overwrites both rectangles before they
         * are read.
         */
        private val rulerRect = Rect()
        private val layoutRect = Rect()

        override fun onLayoutChange(
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Dismissing first forces the ruler to lay out again when it is next shown; if the
            // activity is finishing or destroyed, or its decor view is detached, the ruler stays
            // hidden and nothing is dispatched.
            if (view == null) return

            //重新显示rulerPopWin，使其重新布局
            rulerPopWin.run {
                if (isShowing) dismiss()
            }
            if (activity.isFinishing || activity.isDestroyed || !findDecorView().isAttachedToWindow) return

            rulerPopWin.showAtLocation(findDecorView(), Gravity.START or Gravity.BOTTOM, 0, 0)
            //rulerPopWin布局完成后只处理一次：计算与layoutPopWin底部的差值并分发
            rulerPopWin.contentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    rulerLine: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    if (rulerLine == null) return

                    // Removed at once, so each layout of the layout popup yields at most one
                    // measurement.
                    rulerPopWin.contentView.removeOnLayoutChangeListener(this)

                    rulerPopWin.contentView.getGlobalVisibleRect(rulerRect)
                    layoutPopWin.contentView.getGlobalVisibleRect(layoutRect)
                    // Example: ruler bottom 2400 and layout bottom 1600 give a distance of 800, so
                    // requested is 800 and animate is true; with no soft input both bottoms match,
                    // which gives 0 and animate false.
                    val distance = rulerRect.bottom - layoutRect.bottom
                    val requested = distance
                    val current = activity.resources.configuration.orientation
                    dispatchOrientationChanged(requested, current, distance > 0)

                    delegate?.onRulerLayout(rulerLine, layoutRect.bottom, rulerRect.bottom)
                }
            })
        }
    }
}
