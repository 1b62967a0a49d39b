/*
 * Shrinks an activity's root content view while the soft keyboard is shown and restores it
 * afterwards, optionally hiding a given view meanwhile. create builds an instance whose
 * global-layout listener on the first child of android.R.id.content keeps it alive. On each layout
 * pass setViewResize compares the visible window height with the root view height and adjusts the
 * layout params.
 */
package com.belvaren.zqzx.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 监听键盘弹出，调整内容布局
 */
class KeyboardVisibilityHelper private constructor(
    activity: Activity,
    // 需要隐藏的view
    private val targetView: View? = null
) {
    private val contentChild: View

    private var lastVisibleHeight = 0

    private val contentLayoutParams: FrameLayout.LayoutParams

    init {
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        // 自动监控activity根布局
        contentChild = content.getChildAt(0)

        contentChild.viewTreeObserver.addOnGlobalLayoutListener { setViewResize() }
        contentLayoutParams = contentChild.layoutParams as FrameLayout.LayoutParams
    }

    companion object {
        /**
         * The instance is not returned; the listener keeps it alive, and this class offers no way
         * to remove it.
         */
        fun create(activity: Activity, targetView: View? = null) {
            KeyboardVisibilityHelper(
                activity,
                targetView
            )
        }
    }

    /**
     * 获取根视图的可见高度
     */
    private fun getVisibleHeight(): Int {
        val rect = Rect()
        contentChild.getWindowVisibleDisplayFrame(rect)
        return rect.bottom - rect.top
    }

    /**
     * 改变根视图高度，设置可见区域高
     */
    private fun setViewResize() {
        val visibleHeight = getVisibleHeight()
        // lastVisibleHeight starts at 0, so the first layout pass always applies a height.
        if (visibleHeight != lastVisibleHeight) {
            val rootViewHeight = contentChild.rootView.height
            val heightDiff = rootViewHeight - visibleHeight

            // A difference above a quarter of the root height counts as keyboard shown: root 2000
            // with visible 1200 gives 800 > 500, so the height becomes 1200.
            if (heightDiff > rootViewHeight / 4) { // 说明键盘是弹出状态

                // 设置需要显示的高度
                // 键盘高度为 heightDiff
                // 所以需要给根布局设置高度为 rootViewHeight - heightDiff
                contentLayoutParams.height = rootViewHeight - heightDiff
                targetView?.visibility = View.GONE
            } else {
                // 键盘收起状态，恢复显示 targetView
                // 当前view的高度就是视图的高度
                contentLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                targetView?.visibility = View.VISIBLE
            }
            contentChild.requestLayout()
            lastVisibleHeight = visibleHeight
        }

    }
}
