/*
 * Turns one card's image URL from ShareMoreCardDialogFragment into a new single-image ShareBuilder
 * and opens a new share dialog for it.
 */
package com.belvaren.zqzx.share

import com.belvaren.zqzx.R
import java.util.concurrent.CopyOnWriteArrayList
import app.lifecycle.ToastUtils

class ShareSubmitListener(private val fragment: ShareMoreCardDialogFragment) : ShareMoreCardDialogFragment.ShareBodyListener {
    override fun onShareBody(body: String) {
        // A blank URL only shows a toast and leaves the card dialog open.
        if (body.isBlank()) {
            ToastUtils.show(R.string.share_image_empty)
        } else {
            val builder = ShareBuilder().apply {
                this.imageUrls = CopyOnWriteArrayList<String>().apply { add(body) }
                this.imageUrl = body
                this.qqBody = fragment.getShareImageInfo()
                this.saveBody = fragment.getShareUser()
                this.wechatBody = fragment.getShareCallback()
                this.likeBody = fragment.getShareLinkInfo()
                this.options = fragment.getShareBuilder()?.options
            }
            // The new dialog is shown on the card dialog's parentFragmentManager before that card
            // dialog is dismissed, while it is still attached.
            builder.createFragment(2)
                .show(fragment.parentFragmentManager, "")
            fragment.dismiss()
        }
    }

}
