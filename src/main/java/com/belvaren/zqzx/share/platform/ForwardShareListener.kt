/*
 * Forward-share listener: it keeps ShareToastListener's toasts by calling super first, then
 * records the outcome with QuickTrackingEventUtils.trackShareResult, passing the news detail, the
 * action label "转发", a result label ("转发" on success, "转发失败" on failure) and the platform type.
 */
package com.belvaren.zqzx.share.platform

import app.analytics.QuickTrackingEventUtils
import android.content.Context
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.share.body.ShareType

class ForwardShareListener(private val context: Context, private val newsDetail: NewsDetailBody?) :
    ShareToastListener() {
    override fun onFailed(platFormType: ShareType, action: Int, throwable: Throwable?) {
        super.onFailed(platFormType, action, throwable)
        QuickTrackingEventUtils
            .trackShareResult(context, newsDetail, "转发", "转发失败", platFormType)
    }

    override fun onSucceeded(platFormType: ShareType) {
        super.onSucceeded(platFormType)
        QuickTrackingEventUtils
            .trackShareResult(context, newsDetail, "转发", "转发", platFormType)
    }
}
