/*
 * A custom toolbar view that inflates its own layout, holding a back icon, an optional more icon
 * and a title. Icons, title and title color are read from XML attributes in init and can be
 * changed later through the properties, where -1 leaves the view untouched. A click on either icon
 * runs the matching callback and then reports the click to CdpAutoTrackHelper.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.LayoutNormalToolbarBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class NormalToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * ConstraintLayout before init runs.
     */
    val binding = LayoutNormalToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    var onNavigationClick: (() -> Unit)? = null
    var onMoreClick: (() -> Unit)? = null

    var navigationIcon: Int = R.drawable.S5
        set(value) {
            field = value
            if (value != -1) binding.ivBack.setImageResource(value)
        }

    var moreIcon: Int = -1
        set(value) {
            field = value
            if (value != -1) binding.ivMore.setImageResource(value)
        }

    // Title read from the XML attributes; setTitle only updates the view.
    private var title: String? = null

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    var titleColor: Int = -1
        set(value) {
            field = value
            // The value is a color resource id, not a color, and it is resolved against the view's
            // context each time it is set.
            if (value != -1) binding.tvTitle.setTextColor(ContextCompat.getColor(context, value))
        }

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.f1)
        navigationIcon = typeArray.getResourceId(R.styleable.h1, navigationIcon)
        moreIcon = typeArray.getResourceId(R.styleable.g1, moreIcon)
        title = typeArray.getString(R.styleable.i1)
        // Assigning through the setters here already applies the icons and color whenever the
        // value is not -1.
        titleColor = typeArray.getResourceId(R.styleable.j1, titleColor)
        typeArray.recycle()

        binding.ivBack.setImageResource(navigationIcon)
        if (moreIcon != -1) {
            binding.ivMore.setImageResource(moreIcon)
        }

        binding.tvTitle.text = title

        // The callbacks may be null, and the click is tracked whether or not one is set.
        binding.ivBack.setOnClickListener {
            onNavigationClick?.invoke()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivMore.setOnClickListener {
            onMoreClick?.invoke()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
