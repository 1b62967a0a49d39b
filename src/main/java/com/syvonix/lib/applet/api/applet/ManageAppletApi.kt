/*
 * Serves two events that query an applet management server: one lists the user's applets, the
 * other lists the versions of one applet. Each event works out the current member id, encrypts it
 * if the store config asks for that, and wraps it with the API server address in a signed JSON
 * body. It then posts that body with OkHttp. Every in-flight call stays in a shared list until its
 * callback finishes, so onDestroy can cancel whatever is still pending. The ICallback is always
 * invoked on the main thread with a JSONObject holding either "data" or "errMsg".
 */
package com.syvonix.lib.applet.api.applet

import android.os.Handler
import android.os.Looper
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.AppletInfoReqExt
import com.syvonix.lib.applet.rest.model.GetAppletVersionListReq
import com.syvonix.lib.applet.rest.model.GetUserManageAppletListReq
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.utils.CryptoService
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class ManageAppletApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * The list is created only on the first request, and keeping the Lazy handle lets onDestroy
     * test for that without creating it. CopyOnWriteArrayList allows adds and removes from OkHttp
     * worker threads while onDestroy iterates.
     */
    private val requestsLazy = lazy { CopyOnWriteArrayList<Call>() }
    private val requests by requestsLazy

    /**
     * Bound to the main looper so results reach the callback on the UI thread, not on OkHttp's
     * worker thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun apis(): Array<String> = arrayOf("manageAppletGetList", "manageAppletGetVersions")

    /**
     * Events not listed in apis() fall through the when, and their callback is never invoked.
     */
    override operator fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "manageAppletGetList" -> getAppletList(param, callback)
            "manageAppletGetVersions" -> getAppletVersions(param, callback)
        }
    }

    override fun onDestroy() {
        // Skips the work when no request was ever sent, because reading requests would otherwise
        // allocate an empty list.
        if (requestsLazy.isInitialized()) {
            requests.forEach {
                it.cancel()
            }
            this@ManageAppletApi.requests.clear()
        }
    }

    /**
     * Queries the versions of the applet named by param's appId, not the host's own applet;
     * optString yields "" when the key is missing, and that value is still sent.
     */
    private fun getAppletVersions(param: JSONObject, callback: ICallback) {
        FLog.d(this::class.java.simpleName, String.format("invoke event:%s, param:%s", "manageAppletGetVersions", param))

        val finStoreConfig = host.finAppInfo.finStoreConfig
        val finAppConfig = host.finAppConfig

        val targetAppId = param.optString("appId")
        // Uses memberUserId and falls back to userId only when memberUserId is empty text.
        val memberId =
                if (finAppConfig.memberUserId.isNotEmptyText()) {
                    finAppConfig.memberUserId
                } else {
                    finAppConfig.userId
                }

        // With no identity, the call fails at once with no error payload, and no request is made.
        if (memberId.isNullOrEmpty()) {
            callback.onFail()
            return
        }

        var encryptedUserId: String? = null

        // Encryption is switched on by the store config; when it is off, encryptedUserId stays
        // null.
        if (finStoreConfig.encryptUserId) {
            encryptedUserId = CryptoService.SERVICE.encodeContentBySM(memberId)
        }

        val list = ArrayList<AppletInfoReqExt>()
        list.add(AppletInfoReqExt("apiServer", finStoreConfig.apiServer))

        // If encryption yields empty text, the plain id is sent instead, so the body carries
        // exactly one identity entry after apiServer.
        if (encryptedUserId.isNotEmptyText()) {
            list.add(AppletInfoReqExt("encryptedUserId", encryptedUserId!!))
        } else {
            list.add(AppletInfoReqExt("userId", memberId))
        }

        val req = GetAppletVersionListReq(targetAppId, list)
        // Signed with the store secret and crypt type before gSon serializes req into the request
        // body.
        req.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        var url = finStoreConfig.apiServer +
                "/api/v1/mop/runtime/manage/ver-list"
        val request =
                Request.Builder().url(url)
                        .addCommonHeaders(finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
                        .post(
                                RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8")
                                        , gSon.toJson(req)
                                )
                        ).build()

        val call = host.finContext.okHttpUtil.newCall(request)
        // Tracked before enqueue so onDestroy can cancel the call even if it has not started yet.
        requests.add(call)
        call.enqueue(object : Callback {
            // A network failure maps to one fixed localized message; the removal from requests
            // runs on the worker thread, outside the posted block.
            override fun onFailure(call: Call, e: IOException) {
                handler.post {
                    val ret = JSONObject()
                    ret.put("errMsg", context.getString(R.string.fin_applet_error_code_net_work_error))
                    callback.onFail(ret)
                }
                requests.remove(call)
            }

            override fun onResponse(call: Call, response: Response) {
                val ret = JSONObject()
                try {
                    // A non-2xx response is turned into a message by ApiError. A 2xx response with
                    // no body gives JSONObject(""), which throws and ends in the catch, so the
                    // caller sees the invalid-data message.
                    if (response.isSuccessful()) {
                        ret.put("data", JSONObject(response.body()?.string() ?: ""))
                    } else {
                        ret.put("errMsg", ApiError.convert(response).getErrorMsg(context))
                    }
                }
                catch (e:Exception) {
                    e.printStackTrace()
                    ret.put("errMsg", context.getString(R.string.fin_applet_error_code_response_data_invalid))
                }

                handler.post {
                    // Success versus failure is decided only by the presence of errMsg, so a
                    // successful result has the shape {"data": {...}}.
                    if (ret.has("errMsg")) {
                        callback.onFail(ret)
                        return@post
                    }
                    callback.onSuccess(ret)
                }
                requests.remove(call)
            }

        })
    }

    /**
     * Unlike getAppletVersions, this method takes the applet id from the host's own finAppInfo;
     * param is only logged here and may be null.
     */
    private fun getAppletList(param: JSONObject?, callback: ICallback) {
        FLog.d(this::class.java.simpleName, String.format("invoke event:%s, param:%s", "manageAppletGetList", param ?: ""))

        val finAppInfo = host.finAppInfo
        val finStoreConfig = finAppInfo.finStoreConfig
        val finAppConfig = host.finAppConfig

        val appId = finAppInfo.appId
        // If the host has no appId, the call fails at once, with no payload and no request.
        if (appId.isNullOrEmpty()) {
            callback.onFail()
            return
        }

        val memberId =
                if (finAppConfig.memberUserId.isNotEmptyText()) {
                    finAppConfig.memberUserId
                } else {
                    finAppConfig.userId
                }

        if (memberId.isNullOrEmpty()) {
            callback.onFail()
            return
        }

        var encryptedUserId: String? = null

        if (finStoreConfig.encryptUserId) {
            encryptedUserId = CryptoService.SERVICE.encodeContentBySM(memberId)
        }

        val list = ArrayList<AppletInfoReqExt>()
        list.add(AppletInfoReqExt("apiServer", finStoreConfig.apiServer))

        if (encryptedUserId.isNotEmptyText()) {
            list.add(AppletInfoReqExt("encryptedUserId", encryptedUserId!!))
        } else {
            list.add(AppletInfoReqExt("userId", memberId))
        }

        // From here on the flow matches getAppletVersions, except for the request type and the
        // app-list path.
        val req = GetUserManageAppletListReq(appId, list)
        req.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        var url = finStoreConfig.apiServer +
                "/api/v1/mop/runtime/manage/app-list"
        val request =
                Request.Builder().url(url)
                        .addCommonHeaders(finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
                        .post(
                                RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8")
                                        , gSon.toJson(req)
                                )
                        ).build()

        val call = host.finContext.okHttpUtil.newCall(request)
        requests.add(call)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post {
                    val ret = JSONObject()
                    ret.put("errMsg", context.getString(R.string.fin_applet_error_code_net_work_error))
                    callback.onFail(ret)
                }
                requests.remove(call)
            }

            override fun onResponse(call: Call, response: Response) {
                val ret = JSONObject()
                try {
                    if (response.isSuccessful()) {
                        ret.put("data", JSONObject(response.body()?.string() ?: ""))
                    } else {
                        ret.put("errMsg", ApiError.convert(response).getErrorMsg(context))
                    }
                }
                catch (e:Exception) {
                    e.printStackTrace()
                    ret.put("errMsg", context.getString(R.string.fin_applet_error_code_response_data_invalid))
                }

                handler.post {
                    if (ret.has("errMsg")) {
                        callback.onFail(ret)
                        return@post
                    }
                    callback.onSuccess(ret)
                }
                requests.remove(call)
            }

        })
    }
}
