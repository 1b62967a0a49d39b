package com.belvaren.zqzx.ui.main.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.util.BitmapHelper
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * A tab cell that shows either a text label or an image for a NodeBody, restyles itself when its
 * selection changes, and sends clicks to one of two callbacks.
 */
class NormalTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val tv_content: TextView
    private val iv_below: ImageView
    private val iv_content: ImageView

    /**
     * Both bitmaps are filled later by the image-load callbacks in the nodeBody setter. Until
     * those run they stay null, so the style methods can show no image in the meantime.
     */
    private var choseBitmap: Bitmap? = null
    private var unChoseBitmap: Bitmap? = null

    /**
     * Only applyUnselectedStyle reads this, to pick the unselected text color. A change takes
     * effect the next time a style is applied.
     */
    var isSkinModeRed: Boolean = false

    // Named setJavaSelected on the JVM so it does not clash with View.setSelected
    var selected: Boolean = false
        @JvmName("setJavaSelected")
        set(selected) {
            // Assigning selectState runs its setter, which restyles the view at once.
            selectState = selected
            field = selected
        }

    private var selectState: Boolean = false
        set(selectState) {
            // The view is restyled on every assignment, even when the value has not changed.
            if (selectState) {
                applySelectedStyle()
            } else {
                applyUnselectedStyle()
            }
            field = selectState
        }

    var javaPosition = 0

    private var mNodeBody: NodeBody? = null
        set(mNodeBody) {
            // Keeps the label text in step with the body, and empties it when the body is null.
            showName(mNodeBody)
            field = mNodeBody
        }

    var nodeBody: NodeBody? = null
        set(nodeBody) {
            mNodeBody = nodeBody
            field = nodeBody
            // containImage reads nodeBody, which already holds the new value because field was
            // assigned on the line above.
            if (containImage()) {
                iv_below.visibility = View.INVISIBLE
                tv_content.visibility = View.GONE
                iv_content.visibility = View.VISIBLE
                // Records the body these loads belong to. Each callback compares it by identity
                // with the current nodeBody and drops results for a body that has since been
                // replaced, so a slow load cannot paint a stale image.
                val body = field
                BitmapHelper.loadBitmap(field?.choseImgUrl, { bitmap: Bitmap ->
                    if (this.nodeBody !== body) return@loadBitmap
                    choseBitmap = bitmap
                    // For example, a 120x60 bitmap with a dp22 of 66 px gives a 132x66 image view.
                    val xy = calculateXY(bitmap, DimensionCache.instance.dp22)
                    val layoutParams = iv_content.layoutParams
                    layoutParams.width = xy.first
                    layoutParams.height = xy.second
                    iv_content.layoutParams = layoutParams
                    // Shows the bitmap that matches the current selection. The other bitmap may
                    // still be null if its load has not finished.
                    iv_content.setImageBitmap(if (selected) choseBitmap else unChoseBitmap)
                })
                BitmapHelper.loadBitmap(field?.unChoseImgUrl, { bitmap: Bitmap ->
                    if (this.nodeBody !== body) return@loadBitmap
                    unChoseBitmap = bitmap
                    val xy = calculateXY(bitmap, DimensionCache.instance.dp22)
                    val layoutParams = iv_content.layoutParams
                    layoutParams.width = xy.first
                    layoutParams.height = xy.second
                    iv_content.layoutParams = layoutParams
                    iv_content.visibility = View.VISIBLE
                    iv_content.setImageBitmap(if (selected) choseBitmap else unChoseBitmap)
                })
            } else {
                iv_content.visibility = View.GONE
                // Text-only bodies are styled right here. The image branch waits for its load
                // callbacks instead.
                selectState = selected
            }
        }

    /**
     * Invoked on a click while the tab is unselected, with javaPosition as the Int argument.
     */
    var onCheckedMethod: ((NormalTabView, Int, NodeBody?) -> Unit)? = null

    /**
     * Invoked on a click while the tab is already selected.
     */
    var onRefreshMethod: ((NormalTabView, NodeBody?) -> Unit)? = null

    var from: String? = null

    init {
        inflate(context, R.layout.b9, this)
        tv_content = findViewById(R.id.Nl)
        iv_below = findViewById(R.id.L6)
        iv_content = findViewById(R.id.l9)
        setOnClickListener(this)
    }

    fun showName(body: NodeBody?) {
        if (body != null) {
            tv_content.text = body.name
            return
        }
        tv_content.text = ""
    }

    // Scales the bitmap to the given height while keeping its aspect ratio
    fun calculateXY(bitmap: Bitmap, height: Int): Pair<Int, Int> {
        // A height of zero or less gives a 0x0 size.
        if (height <= 0) {
            return 0 to 0
        }
        // Raising the divisor to at least 1 prevents division by zero for a zero-height bitmap.
        // The division is integer and truncates, so width 100, height 30 and target 22 give 2200 /
        // 30 = 73.
        val bitmapHeight = bitmap.height.coerceAtLeast(1)
        return bitmap.width * height / bitmapHeight to height
    }

    /**
     * True when at least one of the two URLs is non-empty. A null body, or two null or empty URLs,
     * means text mode.
     */
    fun containImage(): Boolean {
        return !((nodeBody?.choseImgUrl?.length
            ?: 0) <= 0 && (nodeBody?.unChoseImgUrl?.length ?: 0) <= 0)
    }

    fun applySelectedStyle() {
        if (containImage()) {
            tv_content.visibility = View.GONE
            iv_below.visibility = View.INVISIBLE
            iv_content.visibility = View.VISIBLE
            iv_content.setImageBitmap(choseBitmap)
        } else {
            iv_content.visibility = View.GONE
            tv_content.visibility = View.VISIBLE
            // In text mode the below image is visible only while selected. When unselected it
            // becomes INVISIBLE, which keeps its layout space.
            if (iv_below.visibility != View.VISIBLE) iv_below.visibility = View.VISIBLE
            // setTextSize(float) uses sp units: 20 when selected, 16 when unselected.
            tv_content.textSize = 20f
            tv_content.setTextColor(
                ResourcesCompat.getColor(
                    context.resources, R.color.L, null
                )
            )

            tv_content.paint.isFakeBoldText = true
        }
    }

    fun applyUnselectedStyle() {
        if (containImage()) {
            tv_content.visibility = View.GONE
            iv_below.visibility = View.INVISIBLE
            iv_content.visibility = View.VISIBLE
            iv_content.setImageBitmap(unChoseBitmap)
        } else {
            iv_content.visibility = View.GONE
            tv_content.visibility = View.VISIBLE
            if (iv_below.visibility != View.INVISIBLE) iv_below.visibility =
                View.INVISIBLE
            tv_content.textSize = 16f
            if (isSkinModeRed) {
                tv_content.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources, com.belvaren.zqzx.R.color.o1, null
                    )
                )
            } else {
                tv_content.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources, com.belvaren.zqzx.R.color.y, null
                    )
                )
            }
            tv_content.paint.isFakeBoldText = false
        }
    }

    override fun onClick(v: View?) {
        // The click does not change selected itself. The callback's owner has to set it.
        if (selected) {
            onRefreshMethod?.invoke(this, nodeBody)
        } else {
            onCheckedMethod?.invoke(this, javaPosition, nodeBody)
        }
        // Tracking is reported after whichever callback ran.
        CdpAutoTrackHelper.trackViewOnClick(v);
    }
}
