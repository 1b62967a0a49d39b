package com.syvonix.lib.applet.page.view.moremenu

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.startFeedBackAppletActivity
import org.json.JSONObject

/** What the more menu's built-in entries do, also asked for by the applet's buttons. */
internal object MoreMenuHelper {

    const val ITEM_FORWARD = "forward"
    const val ITEM_FEEDBACK = "feedback"

    /**
     * Forwarding the current page: the service is asked for its share message (onShareAppMessage),
     * saying what started it ([from]: "menu", "button").
     */
    @JvmStatic
    fun invokeForwardMenuAction(host: Host, title: String?, path: String?, imageUrl: String?, from: String) {
        val params = JSONObject()
            .put("from", from)
            .put("title", title)
            .put("path", path)
            .put("imageUrl", imageUrl)
        host.sendToServiceJSBridge("onShareAppMessage", params.toString())
    }

    /**
     * Opens the applet's feedback screen; [onFeedback] gets the applet's details (appId) for the
     * host app.
     */
    @JvmStatic
    fun goToFeedbackPage(host: Host, onFeedback: (String) -> Unit) {
        host.activity.startFeedBackAppletActivity(host.appId)
        onFeedback(JSONObject().put("appId", host.appId).toString())
    }
}
