/*
 * A gray container that grays only while flagged as on the home activity and the stored level is
 * 2.
 */
package com.belvaren.zqzx.widget.gray

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

/**
 * 类描述：首页面灰度
 */
class HomeGrayFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IGrayFrameLayout(context, attrs, defStyleAttr) {

    private var onHomeActivity = true

    fun setHomeActivity(homeActivity: Boolean) {
        onHomeActivity = homeActivity
        // Redraws so that the next draw checks shouldGray again with the new flag.
        invalidate()
    }

    override fun shouldGray(): Boolean {
        return onHomeActivity && TextUtils.equals(this.level.toString(), 2.toString())
    }
}
