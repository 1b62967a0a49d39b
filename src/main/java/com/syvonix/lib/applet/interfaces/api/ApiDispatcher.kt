/*
 * Routes JS API calls by event name to the JsApiHandler that getApis maps it to, and gives every
 * IApi lifecycle callback an empty body. For an unknown event, a sync call returns null but an
 * async call throws ApiNotSupportedException.
 */
package com.syvonix.lib.applet.interfaces.api

import android.content.Intent
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONException
import org.json.JSONObject

interface ApiDispatcher : IApi {
    fun getApis(): Map<String, JsApiHandler>

    @Throws(JSONException::class)
    fun invokeSync(event: String, params: String): String? {
        return getApis()[event]?.invokeSync(event, params)
    }

    fun invokeAsync(event: String, params: String, callback: ICallback) {
        // The elvis operator throws only when no handler is found, because a found handler's
        // invokeAsync returns Unit, which is never null.
        getApis()[event]?.invokeAsync(event, params, callback) ?: throw ApiNotSupportedException(event)
    }

    /**
     * Do not use this, use IApiInner.invokeAsync(String, String, ICallback)
     * */
    @Deprecated(
        message = "Do not use this, use IApiInner.invokeAsync(String, String, ICallback)",
        replaceWith = ReplaceWith("com.syvonix.lib.applet.interfaces.inner.IApiInner.invokeAsync")
    )
    override fun invokeLegacy(event: String?, params: JSONObject?, callback: ICallback?) {
        throw UnsupportedOperationException("Do not use this, use IApiInner.invokeAsync(String, String, ICallback)")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback?) {

    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onNewIntent(intent: Intent?) {

    }

    /**
     * The array holds the map's keys in that map's iteration order.
     */
    override fun getApiNames(): Array<String> {
        return getApis().keys.toTypedArray()
    }

    /**
     * Unchecked, so it reaches the caller of invokeAsync unless that caller catches it.
     */
    class ApiNotSupportedException(apiName: String) : RuntimeException("The api($apiName) not supported")
}
