/*
 * Turns a tap on a tag row into a dislike request for one content id. It closes the owning dialog
 * and runs its success callback only when the result is OK.
 */
package com.belvaren.zqzx.ui.dialog.feedback

import android.view.View
import app.lifecycle.ToastUtils
import com.belvaren.zqzx.body.RecTagBody
import listener.ItemClickListener

class DislikeClickListener(
    private val list: ArrayList<RecTagBody>,
    private val dialog: NewsFeedbackDialog,
    private val contId: Long
) : ItemClickListener {
    override fun onItemClick(view: View, pos: Int) {
        // A position of -1 means the row is no longer bound, so the tap is ignored.
        if (pos < 0) return

        val recTag: RecTagBody = list[pos]
        dialog.controller.submitDislike(contId, recTag.tagValue) { re ->
            ToastUtils.show(re.desc)
            if (re.isOk) {
                dialog.dismiss()
                dialog.successCallback?.invoke()
            }
        }
    }
}
