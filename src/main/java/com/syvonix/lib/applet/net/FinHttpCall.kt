/*
 * Wraps an OkHttp Call, exposing only its cancellation and its cancel and execution state.
 */
package com.syvonix.lib.applet.net

import okhttp3.Call

class FinHttpCall(
    private val call: Call) {

    fun cancel() {
        call.cancel()
    }

    fun isCanceled(): Boolean = call.isCanceled()

    fun isExecuted(): Boolean = call.isExecuted()

}
