/*
 * Requests a short link for a given URL from the app store's API server and delivers the result to
 * callbacks on the main thread. Each call builds a signed ShortLinkReq, posts it as JSON through
 * the host's HTTP client and keeps the pending call in a shared list until OkHttp reports success
 * or failure. A response only counts as success when its "data" object holds a non-empty "sUrl";
 * that path is prefixed with the API server address before it is passed on.
 */
package com.syvonix.lib.applet.modules.short_link

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONObject
import java.io.IOException
import java.util.Vector
import kotlin.LazyThreadSafetyMode

class ShortLinkManager private constructor() {

    /**
     * Pending calls, shared by every request through the singleton; a Vector because OkHttp
     * removes entries from its worker threads while callers add them.
     */
    private val requests: Vector<Call> = Vector()

    fun requestShortLink(originLink: String, host: Host, onResponse: (String) -> Unit, onFailure: (String) -> Unit) {
        val finContext = host.getFinContext()
        val finStoreConfig = finContext.finAppInfo.finStoreConfig
        val shortLinkReq = ShortLinkReq(originLink)
        // The signature must be set before gSon.toJson below, so that the serialized body carries
        // it.
        shortLinkReq.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        // For example, an apiServer of "A" gives "A/api/v1/mop/open-api/app/short-chain/generate".
        val url = finStoreConfig.apiServer + "/api/v1/mop/" + API_PATH_REQUEST_SHORT_LINK
        val request = Request.Builder()
            .url(url)
            .addCommonHeaders(finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gSon.toJson(shortLinkReq)))
            .build()
        val finCall = finContext.okHttpUtil.newCall(request)
        // Added before enqueue so the removal in either callback always finds the call.
        requests.add(finCall)
        finCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val error = e.localizedMessage ?: "error"
                MainHandler.get().post {
                    onFailure.invoke(error)
                }
                requests.remove(call)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body becomes "", and JSONObject("") throws, so the catch below
                    // reports it through onFailure.
                    val result = response.body()?.string() ?: ""
                    val jsonObject = JSONObject(result)
                    val dataObject = jsonObject.optJSONObject("data")
                    var sUrl = dataObject?.optString("sUrl") ?: ""
                    // sUrl is a path relative to the server: "/s/x" with apiServer "A" becomes
                    // "A/s/x".
                    if (sUrl.isNotEmpty()) {
                        sUrl = finStoreConfig.apiServer + sUrl
                    }
                    MainHandler.get().post {
                        // A response without "data" or "sUrl" reaches onFailure with the generic
                        // "error" text.
                        if (sUrl.isNotEmpty()) {
                            onResponse.invoke(sUrl)
                        } else {
                            onFailure.invoke("error")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val error = e.localizedMessage ?: "error"
                    MainHandler.get().post {
                        onFailure.invoke(error)
                    }
                }
                // Runs after both the success and the parse-failure branches.
                requests.remove(call)
            }
        })
    }

    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShortLinkManager()
        }

        private const val API_PATH_REQUEST_SHORT_LINK = "open-api/app/short-chain/generate"
    }
}
