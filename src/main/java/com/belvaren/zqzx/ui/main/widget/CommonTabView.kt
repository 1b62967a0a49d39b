/*
 * Tab header that shows the name of a CommonTabBody and restyles itself when selected changes. A
 * tap is passed to the owner through one of two callbacks. The owner sets nodeBody to fill in the
 * title and sets selected to apply a style. A tap on an already selected tab calls
 * onRefreshMethod, and a tap on any other tab calls onCheckedMethod with javaPosition. The styles
 * read from only at the moment selected is set, so from must be assigned before selected for a
 * change of from to show.
 */
package com.belvaren.zqzx.ui.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommonTabBody
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class CommonTabView : FrameLayout, View.OnClickListener {

    val titleText: TextView
    val indicatorView: ImageView
    /**
     * This is called when the tab is tapped while it is already selected.
     */
    var onRefreshMethod: ((view: CommonTabView, body: CommonTabBody?) -> Unit)? = null
    /**
     * This is called when an unselected tab is tapped. It gets the javaPosition value that the
     * owner stored.
     */
    var onCheckedMethod: ((view: CommonTabView, javaPosition: Int, body: CommonTabBody?) -> Unit)? = null

    /**
     * This class never changes javaPosition. It only hands the value to onCheckedMethod.
     */
    var javaPosition = 0

    private var selectedState = false
    /**
     * This flag is only stored and returned by isSkinModeRed. It does not affect any styling in
     * this view.
     */
    var skinModeRed = false

    private var boundNodeBody: CommonTabBody? = null

    /**
     * When this is exactly "COMMUNITY" (the comparison is case-sensitive), the community colours
     * and sizes are chosen. Null or any other value takes the default branch.
     */
    var from: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The view registers itself as its own click listener, so a tap anywhere on the frame reaches
     * onClick.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.a9, this)
        titleText = findViewById(R.id.Nl)
        indicatorView = findViewById(R.id.L6)
        setOnClickListener(this)
    }

    // JvmName avoids clashing with View.setSelected(boolean)
    @set:JvmName("setJavaSelected")
    var selected: Boolean
        get() {
            return selectedState
        }
        set(value) {
            // Each assignment reapplies the style, even when the value has not changed.
            selectedState = value
            if (selectedState) {
                applySelectedStyle()
            } else {
                applyUnselectedStyle()
            }
        }

    var nodeBody: CommonTabBody? = null
        get() {
            return field
        }
        set(value) {
            // Setting the body only refreshes the title. The current selection style stays as it
            // was.
            field = value
            boundNodeBody = value
            bindTitle(field)
        }

    fun bindTitle(body: CommonTabBody?) {
        // A null body clears the title to an empty string instead of keeping the old text.
        if (null != body) {
            titleText.text = body.name
        } else {
            titleText.text = ""
        }
    }

    public fun isSkinModeRed(): Boolean {
        return skinModeRed
    }

    fun applySelectedStyle() {
        // The visibility is only written when it differs, which avoids redundant view updates.
        if (indicatorView.visibility != View.VISIBLE) {
            indicatorView.visibility = View.VISIBLE
        }
        // The selected look uses 20sp bold text (fake bold on the paint), coloured p0 for
        // COMMUNITY and J otherwise.
        titleText.setTextSize(20f)
        if ("COMMUNITY".equals(from)) {
            titleText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.p0, null))
        } else {
            titleText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.J, null))
        }
        titleText.paint.isFakeBoldText = true
    }

    fun applyUnselectedStyle() {
        if (indicatorView.visibility != View.INVISIBLE) {
            indicatorView.visibility = View.INVISIBLE
        }
        // For example, with from = "COMMUNITY" an unselected tab gets 16sp text in H1. Any other
        // from value gets 15sp text in y.
        if ("COMMUNITY".equals(from)) {
            titleText.setTextSize(16f)
            titleText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.H1, null))
        } else {
            titleText.setTextSize(15f)
            titleText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.y, null))
        }
        titleText.paint.isFakeBoldText = false
    }

    override fun onClick(v: View?) {
        run {
            // The current selection decides which callback runs. If that callback is null, the tap
            // is only tracked.
            if (selected) {
                onRefreshMethod?.let { it(this, nodeBody) }
            } else {
                onCheckedMethod?.let { it(this, javaPosition, nodeBody) }
            }
        }
        // Tracking runs after the callback, whichever branch was taken.
        CdpAutoTrackHelper.trackViewOnClick(v)
    }


}
