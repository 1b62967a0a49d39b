/*
 * Answers the "getNonBusinessDomainHtmlParams" event with a JSON object holding the applet's
 * display name, avatar and the last "business" URL recorded by the host's domain checker. invoke
 * routes the one event name that apis() lists to sendDomainParams, and any other name falls
 * through without touching the callback.
 */
package com.syvonix.lib.applet.api.delegate

import android.content.Context
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONException
import org.json.JSONObject

/**
 * desc   : nonbusiness.html页面加载完成后需要的app名称、appAvatar、url
 */
class DomainParamsApi(context: Context, private val host: Host) : BaseApi(context) {

    private fun sendDomainParams(callback: ICallback) {
        val data = JSONObject()
        try {
            val finAppInfo = host.finAppInfo
            val appTitle = finAppInfo.appTitle
            // A null, empty or whitespace-only appTitle such as "  " makes appName fall back to
            // appId.
            data.put("appName", if (appTitle.isNullOrBlank()) finAppInfo.appId else appTitle)
            data.put("appAvatar", finAppInfo.appAvatar)
            val urlChecker = host.finContext.domainChecker
            // With no domainChecker this puts null, and JSONObject.put with null removes the key,
            // so "url" is simply absent.
            data.put("url", urlChecker?.getLastUrl("business"))
            callback.onSuccess(data)
        } catch (e: JSONException) {
            e.printStackTrace()
            // Only JSON building errors reach here, and they are reported with the no-argument
            // onFail.
            callback.onFail()
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("getNonBusinessDomainHtmlParams")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "getNonBusinessDomainHtmlParams" -> {
                sendDomainParams(callback)
            }
        }
    }

    companion object Holder
}
