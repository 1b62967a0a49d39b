/*
 * Link sharing copies likeBody.title from the builder to the clipboard and shows a toast;
 * onShareResult does nothing.
 */
package com.belvaren.zqzx.share.platform

import com.belvaren.zqzx.R
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.util.ClipboardUtils
import app.lifecycle.ToastUtils
import app.util2.ActivityUtils

class LinkPlatformShare(var shareBuilder: ShareBuilder) : SharePlatform {

    override fun onShare() {
        // A null likeBody ends the call before the clipboard or toast is touched.
        val body = shareBuilder.likeBody ?: return
        val url = body.title
        //复制URL
        ClipboardUtils.copyToClipboard(url)
        //toast弹出提示
        ToastUtils.showToast(ActivityUtils.getApp().getText(R.string.Da))
    }

    override fun onShareResult(index: Int) {
    }
}
