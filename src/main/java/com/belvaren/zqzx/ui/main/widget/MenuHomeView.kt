/*
 * Renders one home menu tab as either a text title with an indicator or an image icon, switching
 * between them as node data is bound and bitmaps arrive. Assigning nodeBody resets all image state
 * and, when the node has an image URL, starts two BitmapHelper loads whose callbacks feed the
 * top-level handlers at the bottom of the file. The icon appears only after both bitmaps succeed;
 * any failure sets recycled and falls back to text styling until a new node is bound. The selected
 * flag picks which bitmap or text style is shown, and clicks report either a refresh or a
 * selection through the two callback properties.
 */
package com.belvaren.zqzx.ui.main.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.util.BitmapHelper
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class MenuHomeView : FrameLayout, View.OnClickListener {

    val titleText: TextView
    val indicatorView: ImageView
    val iconView: ImageView
    /**
     * Invoked on click when the view is already selected, receiving the currently bound node.
     */
    var onRefreshMethod: ((view: MenuHomeView, body: NodeBody?) -> Unit)? = null
    /**
     * Invoked on click when the view is not selected, with javaPosition and the bound node, so the
     * owner can change the selection.
     */
    var onCheckedMethod: ((view: MenuHomeView, javaPosition: Int, body: NodeBody?) -> Unit)? = null

    var javaPosition = 0
    private var selectedState = false
    /**
     * Setting this only swaps the indicator drawable; title and icon state are left untouched.
     */
    var skinModeRed = false
        set(value) {
            field = value
            indicatorView.setImageResource(
                if (value) R.drawable.Gc else R.drawable.X3
            )
        }

    /**
     * Identity token for the latest binding; load callbacks compare it by reference with the node
     * captured when they started, and do nothing once a newer node has been set.
     */
    private var boundNodeBody: NodeBody? = null

    var choseImgLoaded = false
    var unChoseImgLoaded = false
    /**
     * Set once an image load fails; while it is true, late successful loads are ignored and both
     * style methods use text mode. Only assigning nodeBody clears it.
     */
    var recycled = false
    var from: String? = null

    var choseBitmap: Bitmap? = null
    var unChoseBitmap: Bitmap? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.b9, this)
        titleText = findViewById(R.id.Nl)
        indicatorView = findViewById(R.id.L6)
        iconView = findViewById(R.id.l9)
        setOnClickListener(this)
    }

    // JvmName avoids clashing with View.setSelected(boolean)
    @set:JvmName("setJavaSelected")
    var selected: Boolean
        get() {
            return selectedState
        }
        set(value) {
            // Restyles on every assignment, so the look follows selected whether it changes before
            // or after the bitmaps arrive.
            selectedState = value
            if (selectedState) {
                applySelectedStyle()
            } else {
                applyUnselectedStyle()
            }
        }

    var nodeBody: NodeBody? = null
        get() {
            return field
        }
        set(value) {
            field = value
            boundNodeBody = value
            bindTitle(field)
            choseImgLoaded = false
            unChoseImgLoaded = false
            recycled = false
            choseBitmap = null
            unChoseBitmap = null
            // 立即重置視圖狀態
            if (hasImageUrl()) {
                // Hides text and indicator up front so the previous look is not shown while the
                // new bitmaps load; the icon stays hidden until updateIcon has both.
                indicatorView.visibility = View.INVISIBLE
                titleText.visibility = View.GONE
                iconView.visibility = View.GONE
                // Captured so each callback can check, by reference, that this view is still bound
                // to the same node.
                val body = field
                BitmapHelper.loadBitmap(
                    field?.choseImgUrl,
                    { bmp -> if (boundNodeBody === body) onChoseBitmapLoaded(this, bmp) },
                    { if (boundNodeBody === body) onChoseBitmapFailed(this) }
                )
                BitmapHelper.loadBitmap(
                    field?.unChoseImgUrl,
                    { bmp -> if (boundNodeBody === body) onUnChoseBitmapLoaded(this, bmp) },
                    { if (boundNodeBody === body) onUnChoseBitmapFailed(this) }
                )
            } else {
                iconView.visibility = View.GONE
            }
        }


    fun bindTitle(body: NodeBody?) {
        if (null != body) {
            titleText.text = body.name
        } else {
            titleText.text = ""
        }
    }

    fun computeImageSize(src: Bitmap, height: Int): Pair<Int, Int> {
        // A non-positive target height yields 0 to 0. Otherwise width follows the aspect ratio
        // with integer division: a 120x60 bitmap at height 66 gives 120*66/60 = 132 wide.
        // coerceAtLeast(1) keeps a zero-height bitmap from dividing by zero.
        if (height <= 0) {
            return 0 to 0
        }
        val srcHeight = src.height.coerceAtLeast(1)
        val targetWidth = src.width * height / srcHeight
        return targetWidth to height
    }

    fun updateIcon() {
        // Called after each successful load; it acts only once both bitmaps are present and no
        // failure occurred, so the icon never shows with one state missing. Sizing uses the chosen
        // bitmap for both states.
        if (choseImgLoaded
            && unChoseImgLoaded
            && recycled.not()
            && null != choseBitmap
        ) {
            val (contentWidth, contentHeight) = computeImageSize(
                choseBitmap!!,
                DimensionCache.instance.dp22
            )
            val layoutParams = iconView.layoutParams
            layoutParams.width = contentWidth
            layoutParams.height = contentHeight
            iconView.layoutParams = layoutParams
            iconView.visibility = View.VISIBLE
            iconView.setImageBitmap(
                if (selected) choseBitmap else unChoseBitmap
            )

            if (selected) {
                applySelectedStyle()
            } else {
                applyUnselectedStyle()
            }

        }
    }

    public fun isSkinModeRed(): Boolean {
        return skinModeRed
    }

    /**
     * True when either URL is non-empty, so a node with only one image URL still enters image
     * mode.
     */
    fun hasImageUrl() = run {
        nodeBody?.choseImgUrl.isNullOrEmpty().not()
                || nodeBody?.unChoseImgUrl.isNullOrEmpty().not()
    }

    fun applySelectedStyle() {
        // Image mode shows choseBitmap even if it has not arrived yet, in which case the icon is
        // given null.
        if (hasImageUrl() && recycled.not()) {
            titleText.visibility = View.GONE
            indicatorView.visibility = View.INVISIBLE
            iconView.visibility = View.VISIBLE
            iconView.setImageBitmap(
                choseBitmap
            )
        } else {
            iconView.visibility = View.GONE
            titleText.visibility = View.VISIBLE
            if (indicatorView.visibility != View.VISIBLE) {
                indicatorView.visibility = View.VISIBLE
            }
            // Text mode for the selected tab: a 20sp bold title with the indicator visible.
            titleText.setTextSize(20f)


            titleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.p0
                )
            )

            titleText.paint.isFakeBoldText = true
        }

    }

    fun applyUnselectedStyle() {
        if (hasImageUrl() && recycled.not()) {
            titleText.visibility = View.GONE
            indicatorView.visibility = View.INVISIBLE
            iconView.visibility = View.VISIBLE
            iconView.setImageBitmap(
                unChoseBitmap
            )
        } else {
            iconView.visibility = View.GONE
            titleText.visibility = View.VISIBLE
            if (indicatorView.visibility != View.INVISIBLE) {
                indicatorView.visibility = View.INVISIBLE
            }
            // Unselected text mode uses a 16sp, non-bold title and keeps the indicator invisible,
            // so it still takes up its space.
            titleText.setTextSize(16f)

            titleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.H1
                )
            )

            titleText.paint.isFakeBoldText = false
        }
    }

    override fun onClick(v: View?) {
        run {
            if (selected) {
                onRefreshMethod?.let { it(this, nodeBody) }
            } else {
                onCheckedMethod?.let { it(this, javaPosition, nodeBody) }
            }
        }
        // Tracking runs after the callback in both branches.
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    fun resetImages() {
        // This guard makes the fallback run once per binding, even when both loads fail.
        if (recycled) {
            return
        }

        // 沒有圖片資源，回退到文本模式
        recycled = true
        choseImgLoaded = false
        unChoseImgLoaded = false
        choseBitmap = null
        unChoseBitmap = null
        iconView.visibility = View.GONE
        titleText.visibility = View.VISIBLE
        indicatorView.visibility = if (selected) View.VISIBLE else View.INVISIBLE // 選中時顯示指示器
        // Applies the same text styles that applySelectedStyle and applyUnselectedStyle use in
        // text mode.
        if (selected) {
            titleText.setTextSize(20f)

            titleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.p0
                )
            )

            titleText.paint.isFakeBoldText = true
        } else {
            titleText.setTextSize(16f)
            titleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.H1
                )
            )
            titleText.paint.isFakeBoldText = false
        }
    }

}

/**
 * Stores the bitmap and retries updateIcon; it is ignored once recycled, so a success after a
 * failure cannot bring back image mode.
 */
private fun onChoseBitmapLoaded(view: MenuHomeView, bmp: Bitmap) {
    if (view.recycled.not()) {
        view.choseImgLoaded = true
        view.choseBitmap = bmp
        view.updateIcon()
    }
}

/**
 * A single failure drops both states to text, even if the other bitmap has already loaded.
 */
private fun onChoseBitmapFailed(view: MenuHomeView) {
    view.resetImages()
}

/**
 * Same handling as for the chosen bitmap, applied to the unselected image.
 */
private fun onUnChoseBitmapLoaded(view: MenuHomeView, bmp: Bitmap) {
    if (view.recycled.not()) {
        view.unChoseImgLoaded = true
        view.unChoseBitmap = bmp
        view.updateIcon()
    }
}

private fun onUnChoseBitmapFailed(view: MenuHomeView) {
    view.resetImages()
}
