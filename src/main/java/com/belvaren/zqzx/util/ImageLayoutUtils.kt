package com.belvaren.zqzx.util

import android.widget.ImageView
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.body.UserBody
import app.device.b_2

object ImageLayoutUtils {
    /**
     * A null view is a no-op. Width is 43 for type-4 users, otherwise 60, both passed through
     * b_2.b with the view's context.
     */
    fun setUserInfoImageWidth(info: UserInfo?, view: ImageView?) {
        val target = view ?: return
        if (ValueChecks.isUserType4(info)) {
            target.layoutParams = target.layoutParams?.apply {
                width = b_2.b(43f, target.context)
            }
            return
        }
        target.layoutParams = target.layoutParams?.apply {
            width = b_2.b(60f, target.context)
        }
    }

    /**
     * Same widths as setUserInfoImageWidth, chosen by authentication instead of user type.
     */
    fun setUserBodyImageWidth(body: UserBody?, view: ImageView?) {
        val target = view ?: return
        if (ValueChecks.isAuthenticated(body)) {
            target.layoutParams = target.layoutParams?.apply {
                width = b_2.b(43f, target.context)
            }
            return
        }
        target.layoutParams = target.layoutParams?.apply {
            width = b_2.b(60f, target.context)
        }
    }

    /**
     * Changes only height; width stays as laid out.
     */
    fun setImageHeight(view: ImageView?, dp: Float) {
        if (view != null) {
            view.layoutParams = view.layoutParams?.apply {
                height = b_2.b(dp, view.context)
            }
        }
    }

    fun setImageWidth(view: ImageView?, dp: Float) {
        if (view != null) {
            view.layoutParams = view.layoutParams?.apply {
                width = b_2.b(dp, view.context)
            }
        }
    }
}
