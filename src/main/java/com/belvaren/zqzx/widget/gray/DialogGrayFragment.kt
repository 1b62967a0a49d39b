/*
 * A gray container whose shouldGray holds only when the level read from the stored welcome info is
 * 4.
 */
package com.belvaren.zqzx.widget.gray

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

/**
 * 类描述：弹窗灰度
 */
class DialogGrayFragment @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IGrayFrameLayout(context, attrs, defStyleAttr) {
    override fun shouldGray(): Boolean {
        return TextUtils.equals(this.level.toString(), 4.toString())
    }
}
