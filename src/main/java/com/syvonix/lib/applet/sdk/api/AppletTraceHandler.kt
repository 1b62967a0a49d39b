/*
 * Authorization hook that answers asynchronously through Callback rather than through a return
 * value.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context

open class AppletTraceHandler {

    open fun requestUserAuthorization(context: Context, appId: String, callback: Callback) {
        // The default denies at once by passing false.
        callback.allowAuthorization(false)
    }

    interface Callback {
        fun allowAuthorization(allow: Boolean)
    }

}
