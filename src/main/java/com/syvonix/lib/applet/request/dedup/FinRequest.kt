/*
 * Pairs a dedup key with an OkHttp request and an optional callback; FinRequestManager groups
 * these by key.
 */
package com.syvonix.lib.applet.request.dedup

import okhttp3.Request as HttpRequest
import com.syvonix.lib.applet.interfaces.FinCallback

class FinRequest<T>(val key: String,
                    val request: HttpRequest,
                    val callback: FinCallback<T>?) {

    override fun toString(): String {
        return "FinRequest(key='$key', request=$request, callback=$callback)"
    }
}
