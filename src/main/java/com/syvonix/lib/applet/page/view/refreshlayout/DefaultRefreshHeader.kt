/*
 * Supplies the default pull-to-refresh header for FinRefreshLayout: a white frame with a centred
 * row holding a spinning ChrysanthemumView and a tip text. The layout drives it through the
 * RefreshHeader callbacks, which switch the tip between pulling, release-to-refresh and loading
 * and start or stop the spinner. Its size limits come from its own laid-out height, so they are
 * only meaningful after layout.
 */
package com.syvonix.lib.applet.page.view.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.log.FLog

internal class DefaultRefreshHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

    override fun getStartOffset(): Long {
        return 0
    }

    override fun getEndOffset(): Long {
        return 0
    }

    override fun getHeaderHeight(): Int {
        // Returns the current laid-out height, which is 0 before the first layout pass; the
        // wrap-content row plus its 32 dp and 40 dp margins sets that height.
        return height
    }

    override fun getMaxDragHeight(): Int {
        // Drag is capped at four header heights, e.g. a 180 px header allows 720 px.
        return height * 4
    }

    val chrysanthemumView: ChrysanthemumView
    val textView: TextView

    // Whether releasing now would trigger a refresh
    private var willRefresh = false

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        val frameLayout = FrameLayout(context)
        addView(frameLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        (frameLayout.layoutParams as LayoutParams).gravity = Gravity.CENTER
        val containerView: ViewGroup = RelativeLayout(context)
        frameLayout.addView(containerView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    topMargin = dip(32)
                    bottomMargin = dip(40)
                })
        chrysanthemumView = ChrysanthemumView(context)
        // The id is required so the text's END_OF rule can place it after the spinner.
        chrysanthemumView.id = R.id.refresh_header_chrysanthemum_view
        containerView.addView(chrysanthemumView, RelativeLayout.LayoutParams(dip(20), dip(20)).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        })
        textView = TextView(context)
        // The size is 36px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f)
        textView.setText(R.string.fin_applet_pull_down_pulling_tip)
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_888888))
        containerView.addView(textView, RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.END_OF, chrysanthemumView.id)
            leftMargin = dip(7)
        })
    }

    /**
     * Starts the spinner and shows the loading tip while the refresh runs.
     */
    override fun onRefresh(refreshLayout: FinRefreshLayout) {
        FLog.d("DefaultHeader", "onRefresh")
        chrysanthemumView.startAnimation()
        textView.setText(R.string.fin_applet_loading)
    }

    override fun onReset(refreshLayout: FinRefreshLayout) {
        FLog.d("DefaultHeader", "onReset")
        textView.setText(R.string.fin_applet_pull_down_pulling_tip)
    }

    override fun onPrepare(refreshLayout: FinRefreshLayout) {
        FLog.d("DefaultHeader", "onPrepare")
        textView.setText(R.string.fin_applet_pull_down_pulling_tip)
    }

    override fun onComplete(refreshLayout: FinRefreshLayout, success: Boolean) {
        FLog.d("DefaultHeader", "onComplete")
        // Only stops the spinner; the tip text is reset later by onReset or onPrepare.
        chrysanthemumView.stopAnimation()
    }

    override fun onScroll(refreshLayout: FinRefreshLayout, offset: Int, percent: Float, isDragging: Boolean) {
        FLog.d("DefaultHeader", "onScroll $offset $percent $isDragging $willRefresh")
        // The tip changes only for offsets reported while not dragging.
        if (!isDragging) {
            // willRefresh makes the text change only when percent crosses 1, e.g. 0.9 → 1.2
            // switches once and 1.2 → 1.5 does nothing.
            if (percent >= 1 && !willRefresh) {
                willRefresh = true
                textView.setText(R.string.fin_applet_pull_down_will_refresh_tip)
            } else if (percent < 1 && willRefresh) {
                willRefresh = false
                textView.setText(R.string.fin_applet_pull_down_pulling_tip)
            }
        }
    }
}
