/*
 * Turns the extra map of a clicked push message into a LinkBody and routes it through
 * RouterUtils.handleLink; a message with no extras is ignored.
 */
package com.belvaren.zqzx.lib.push

import app.constants.RouterUtils
import com.belvaren.zqzx.ui.link.LinkBody
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class PaperPushClickHandler : UmengNotifyClick() {

    override fun onMessage(msg: UMessage) {
        val map = msg.extra ?: return
        try {
            // A missing forwardType falls back to "0", while contId and link fall back to empty
            // strings.
            val forwardType = map["forwardType"] ?: "0"
            val contId = map["contId"] ?: ""
            val link = map["link"] ?: ""
            val linkBody = LinkBody()
            linkBody.forwardType = forwardType
            linkBody.contId = contId
            linkBody.link = link
            RouterUtils.handleLink(linkBody)
        } catch (e: Exception) {
            // Exceptions from routing are printed and not rethrown.
            e.printStackTrace()
        }
    }
}
