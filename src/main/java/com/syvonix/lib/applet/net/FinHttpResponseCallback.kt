package com.syvonix.lib.applet.net

/** Given the response of a [FinHttpRequest]'s call. */
fun interface FinHttpResponseCallback {
    fun onResponse(response: FinHttpResponse)
}
