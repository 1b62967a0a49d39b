/*
 * Sizes ImageViews in dp, converted to pixels with DisplayUtils.dpToPx and the view's own context.
 * Two methods pick a 43 dp or 60 dp width from a user's status. Each method changes the existing
 * LayoutParams and assigns them back. Going through the layoutParams setter, rather than only
 * mutating the object, makes the view request a new layout. A null view is ignored everywhere.
 */
package com.belvaren.zqzx.util

import android.widget.ImageView
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.body.UserBody
import app.device.DisplayUtils

object ImageLayoutUtils {
    /**
     * A null view is a no-op. Width is 43 for type-4 users, otherwise 60, both passed through
     * DisplayUtils.dpToPx with the view's context.
     */
    fun setUserInfoImageWidth(info: UserInfo?, view: ImageView?) {
        val target = view ?: return
        if (ValueChecks.isUserType4(info)) {
            target.layoutParams = target.layoutParams?.apply {
                width = DisplayUtils.dpToPx(43f, target.context)
            }
            return
        }
        target.layoutParams = target.layoutParams?.apply {
            width = DisplayUtils.dpToPx(60f, target.context)
        }
    }

    /**
     * Works like setUserInfoImageWidth, but the 43 dp width is chosen when
     * ValueChecks.isAuthenticated(body) is true.
     */
    fun setUserBodyImageWidth(body: UserBody?, view: ImageView?) {
        val target = view ?: return
        if (ValueChecks.isAuthenticated(body)) {
            target.layoutParams = target.layoutParams?.apply {
                width = DisplayUtils.dpToPx(43f, target.context)
            }
            return
        }
        target.layoutParams = target.layoutParams?.apply {
            width = DisplayUtils.dpToPx(60f, target.context)
        }
    }

    /**
     * Only the height is touched, and the width keeps whatever it had.
     */
    fun setImageHeight(view: ImageView?, dp: Float) {
        if (view != null) {
            view.layoutParams = view.layoutParams?.apply {
                height = DisplayUtils.dpToPx(dp, view.context)
            }
        }
    }

    /**
     * Only the width is touched. Unlike the user-based setters, the dp value is chosen by the
     * caller.
     */
    fun setImageWidth(view: ImageView?, dp: Float) {
        if (view != null) {
            view.layoutParams = view.layoutParams?.apply {
                width = DisplayUtils.dpToPx(dp, view.context)
            }
        }
    }
}
