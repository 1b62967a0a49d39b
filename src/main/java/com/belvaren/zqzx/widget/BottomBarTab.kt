/*
 * One bottom-bar tab: a FrameLayout that inflates its icon, title, background and red dot, and
 * restyles them whenever its selected state changes. Construction first reads the icons and title
 * from XML attributes, then inflates the layout and shows the normal icon and the title. The
 * setSelected override swaps icon, background, title weight and color, and BottomBar drives it
 * through isSelected and tabPosition.
 */
package com.belvaren.zqzx.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ItemBottomBarTabLayoutBinding

/**
 * 底部角标
 * @property binding ItemBottomBarTabLayoutBinding?
 * @property normalIconRes Int
 * @property selectedIconRes Int
 * @property title String?
 * @property tabPosition Int
 */
@SuppressLint("ViewConstructor")
class BottomBarTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var normalIconRes: Int = 0
    var selectedIconRes: Int = 0
    var binding: ItemBottomBarTabLayoutBinding? = null

    var title: String? = null
        set(value) {
            // While the XML attributes are read, binding is still null, so that text appears only
            // when inflateLayout copies title into the view.
            field = value
            binding?.title?.text = value
        }

    /**
     * -1 until BottomBar assigns an index; setting 0 selects the tab, while any other value leaves
     * the selection as it was.
     */
    var tabPosition: Int = -1
        set(value) {
            field = value
            if (value == 0) {
                isSelected = true
            }
        }

    fun setGrayed(grayed: Boolean) {
        binding?.mGrayFrameLayout?.enableGray(grayed)
    }

    fun loadIconDrawable(@DrawableRes iconRes: Int): Drawable? {
        // A resource id of 0, the default when the attribute is absent, yields null, which clears
        // the icon.
        if (iconRes != 0) {
            return ContextCompat.getDrawable(context, iconRes)
        }
        return null
    }

    init {
        initAttributes(context, attrs)
        // Attributes must be read before inflating, because inflateLayout uses normalIconRes and
        // title.
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        // The parent is given only so the root gets its layout params; attaching happens in
        // addView below.
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_bottom_bar_tab_layout, this, false)
        binding = ItemBottomBarTabLayoutBinding.bind(view)
        binding?.icon?.setImageDrawable(loadIconDrawable(normalIconRes))
        binding?.title?.text = title
        addView(view)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BottomBarTab
        )
        normalIconRes = typedArray.getResourceId(
            R.styleable.BottomBarTab_bb_normal_icon, normalIconRes
        )
        selectedIconRes = typedArray.getResourceId(
            R.styleable.BottomBarTab_bb_select_icon, selectedIconRes
        )
        title = typedArray.getString(R.styleable.BottomBarTab_bb_title)
        typedArray.recycle()
    }

    fun refreshSelected() {
        // Reassigning the current value runs the setSelected override again, reapplying icon and
        // colors, e.g. after selectedIconRes was changed.
        isSelected = isSelected
    }

    fun setTitleColor(colorId: Int) {
        // colorId is a color resource id resolved against this view's context; the next
        // setSelected call replaces it with the state color.
        binding?.title?.setTextColor(ContextCompat.getColor(context, colorId))
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Without a binding only the view's own selected flag changes.
        binding?.run {
            title?.isSelected = selected
            if (selected) {
                itemLayout.setBackgroundResource(R.drawable.bg_bottom_bar_tab_selected)
                icon?.setImageDrawable(loadIconDrawable(selectedIconRes))
                title?.setTypeface(null, Typeface.BOLD)
                title?.setTextColor(ContextCompat.getColor(context, R.color.bottom_bar_tab_title_selected))
            } else {
                itemLayout.background = null
                icon?.setImageDrawable(loadIconDrawable(normalIconRes))
                title?.setTypeface(null, Typeface.NORMAL)
                title?.setTextColor(ContextCompat.getColor(context, R.color.bottom_bar_tab_title_normal))
            }
        }
    }

    /**
     * 设置未读红点
     * @param number Int
     */
    fun setUnreadNumberVisibility(number: Int) {
        binding?.redPoint?.apply {
            // Only shows or hides the dot and never displays the number: 0 or less hides it, any
            // positive count shows it.
            visibility = if (number <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
