/*
 * Default share listener that shows a toast for each outcome and also logs a failure's message and
 * stack trace. It is open so that subclasses can call super and add behaviour.
 */
package com.belvaren.zqzx.share.platform

import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.share.body.ShareType
import app.lifecycle.ToastUtils

open class ShareToastListener : ShareTypeDispatchListener() {
    override fun onCancelled(platFormType: ShareType, action: Int) {
        ToastUtils.showToast("分享取消")
    }

    override fun onSucceeded(platFormType: ShareType) {
        ToastUtils.showToast("分享成功")
    }

    override fun onFailed(platFormType: ShareType, action: Int, throwable: Throwable?) {
        Logger.debug("onError , throwable" + throwable?.message)
        ToastUtils.showToast("分享错误")
        throwable?.printStackTrace()
    }
}
