/*
 * Handles navigation requests from a running applet: opening another applet by id, by a ready-made
 * info string or by a QR code, going back to the applet that opened this one, and closing the
 * current applet. Each entry point first checks its JSON param against the host's own app id. It
 * then runs the work inside host.invokeIpc and reports through the given ICallback. Results from
 * the asynchronous IPC callbacks are posted to the UI thread before the callback runs, while
 * synchronous IPC calls report right after they return. The handler keeps no state beyond a lazy
 * Gson; shared state lives in host and its finAppInfo.
 */
package com.syvonix.lib.applet.api.applet

import android.app.Activity
import android.content.Intent
import android.os.RemoteException
import android.text.TextUtils
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmpty
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainHandler
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonElement
import org.json.JSONObject

internal class AppletNavigateModuleHandler(
    private val host: Host
) {

    /**
     * One Gson instance is used both to parse extraData into a JsonElement and to serialize
     * StartParams for the IPC call.
     */
    private val gson by lazy { Gson() }

    fun navigateToMiniProgram(param: JSONObject, callback: ICallback) {
        FLog.d(
            TAG, String.format(
                "invoke event:%s, param:%s",
                "navigateToMiniProgram",
                param
            )
        )
        // Empty params are rejected before any field is read, so the later optString calls never
        // run on an empty object.
        if (param.isEmpty()) {
            callback.fail("param is null")
            return
        }
        val appId = param.optString("appId")
        if (appId.isEmpty()) {
            callback.fail("invalid appId")
            return
        }

        val myAppId = host.appId
        // An applet may not open itself, so an appId equal to the host's own id fails at once.
        if (appId == myAppId) {
            callback.fail("can not navigate to  myself")
            return
        }

        var path = param.optString("path")
        // optString turns a JSON null into the text "null", so that case is treated the same as no
        // path.
        if (path == "null") {
            path = ""
        }
        val infoMap = HashMap<String, Any?>()
        // The path is split at the first "?": "pages/index?id=3&x=1" gives path "pages/index" and
        // query "id=3&x=1". A path without "?" stays whole, no query key is set, and StartParams
        // receives a null query.
        infoMap["path"] = path.substringBefore("?", path)
        val query = path.substringAfter("?", "")
        if (query.isNotEmpty()) {
            infoMap["query"] = query
        }

        // The start extras always hold the caller's own appId. extraData, which may be any JSON
        // value, is passed along as its string form and parsed again by Gson.
        val extraJson = JsonObject()
        extraJson.add("appId", JsonPrimitive(myAppId))
        val extraData = param.opt("extraData")
        if (extraData != null) {
            extraJson.add("extraData", gson.fromJson(extraData.toString(), JsonElement::class.java))
        }

        val startParams = FinAppInfo.StartParams(
            infoMap["path"] as String?,
            infoMap["query"] as String?,
            null,
            extraJson
        )

        host.invokeIpc("navigateToApp") { ipc ->
            try {
                val info = host.finAppInfo
                val apiServer = info.finStoreConfig.apiServer
                // With no apiServer configured the plain call is used; otherwise the server
                // address and the caller's appId are also passed.
                if (TextUtils.isEmpty(apiServer)) {
                    ipc.navigateToApplet(
                        info.requestType,
                        appId,
                        gson.toJson(startParams),
                        info.extraData,
                        host.callerInfo(),
                        host.callerExtra(),
                        info.isForceUpdate,
                        object : AppletStartCallback.IpcCallback() {
                            override fun onSuccess(accountInfo: String?) {
                                MainHandler.runOnUiThread {
                                    // A null accountInfo becomes "" and makes the JSONObject
                                    // constructor throw, as does text that is not valid JSON; in
                                    // both cases onSuccess receives null.
                                    var json: JSONObject? = null
                                    try {
                                        json = JSONObject(accountInfo.orEmpty())
                                    } catch (ignored: Exception) {
                                    }
                                    callback.onSuccess(json)
                                }
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                MainHandler.runOnUiThread {
                                    callback.fail(msg.orEmpty())
                                }
                            }

                            // A cancel from the IPC side is not forwarded, so the callback is
                            // never invoked in that case.
                            override fun onCancel() {
                            }
                        }
                    )
                } else {
                    ipc.navigateToAppletWithApiServer(
                        info.requestType,
                        apiServer,
                        appId,
                        gson.toJson(startParams),
                        myAppId,
                        info.extraData,
                        host.callerInfo(),
                        host.callerExtra(),
                        info.isForceUpdate,
                        object : AppletStartCallback.IpcCallback() {
                            override fun onSuccess(accountInfo: String?) {
                                MainHandler.runOnUiThread {
                                    var json: JSONObject? = null
                                    try {
                                        json = JSONObject(accountInfo.orEmpty())
                                    } catch (ignored: Exception) {
                                    }
                                    callback.onSuccess(json)
                                }
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                MainHandler.runOnUiThread {
                                    callback.fail(msg.orEmpty())
                                }
                            }

                            override fun onCancel() {
                            }
                        }
                    )
                }
            } catch (e: RemoteException) {
                // Only a RemoteException thrown by the call itself reaches this point. It is
                // reported directly, without being posted to the UI thread.
                e.printStackTrace()
                callback.fail("fail to navigate")
            }
        }
    }

    /**
     * Runs the same appId checks as navigateToMiniProgram and also needs a non-empty info string,
     * which is forwarded as it is. Success is reported as soon as the IPC call returns.
     */
    fun navigateToApp(param: JSONObject, callback: ICallback) {
        FLog.d(
            TAG, String.format(
                "invoke event:%s, param:%s",
                "navigateToMiniProgram",
                param
            )
        )
        if (param.isEmpty()) {
            callback.fail("param is null")
            return
        }
        val appId = param.optString("appId")
        if (appId.isEmpty()) {
            callback.fail("invalid appId")
            return
        }
        val myAppId = host.appId
        if (appId == myAppId) {
            callback.fail("can not navigate to  myself")
            return
        }
        val info = param.optString("info")
        if (TextUtils.isEmpty(info)) {
            callback.fail("info is null")
            return
        }

        host.invokeIpc("navigateToApp") { ipc ->
            try {
                ipc.navigateToAppletWithInfo(
                    appId,
                    info,
                    host.callerInfo(),
                    host.callerExtra(),
                    host.finAppInfo.isForceUpdate
                )
                callback.onSuccess(null)
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback.fail("fail to navigate")
            }
        }
    }

    fun navigateBackMiniProgram(param: JSONObject, callback: ICallback) {
        FLog.d(
            TAG, String.format(
                "invoke event:%s, param:%s",
                "navigateBackMiniProgram",
                param
            )
        )
        // Only an applet that was opened by another one, so that fromAppId is set, can go back to
        // it.
        val fromAppId = host.finAppInfo.fromAppId
        if (fromAppId.isNullOrBlank()) {
            FLog.d(TAG, "navigateBackMiniProgram fromAppId is $fromAppId")
            callback.fail("not MiniProgram can navigate back")
            return
        }
        val extraData = param.opt("extraData")

        host.invokeIpc("navigateBackApp") { ipc ->
            try {
                ipc.navigateBackApplet(
                    host.appId,
                    extraData?.toString() ?: "{}",
                    fromAppId
                )
                // fromAppId is cleared after the back call succeeds, so a second call fails at the
                // check above. The callback then runs before the applet closes.
                host.finAppInfo.fromAppId = null
                callback.onSuccess(null)
                host.closeApplet()
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback.fail("fail to navigate")
            }
        }
    }

    /**
     * The callback is optional here, so both outcomes use safe calls.
     */
    fun navigateToAppletFromQrCode(qrCode: String, callback: ICallback?) {
        FLog.i(TAG, "invoke navigateToAppletFromQrCode, qrCode: $qrCode")
        host.invokeIpc("navigateToAppByQrCode") { ipc ->
            try {
                ipc.navigateToAppletByQrCode(qrCode, host.callerInfo(), host.callerExtra())
                callback?.onSuccess(null)
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback?.fail("fail to navigate")
            }
        }
    }

    fun closeMiniProgram(callback: ICallback) {
        FLog.e(TAG, "invoke mini-close")
        // Closing is refused when the host runs as a component.
        if (host.isComponent) {
            callback.fail("not supported")
            return
        }

        // The applet closes at once. After 500 ms the running applet is asked, through IPC, to
        // finish by its appId. Failures there are only printed, and the callback has already
        // reported success.
        host.closeApplet()
        MainHandler.handler().postDelayed({
            host.invokeIpc("finishRunningApplet") { ipc ->
                try {
                    ipc.finishRunningApplet(host.appId)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }, 500)
        callback.onSuccess(null)
    }

    /**
     * Only a result other than RESULT_OK reaches the callback, through cancelAsFail; on RESULT_OK
     * nothing is reported.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.cancelAsFail()
        }
    }

    companion object {
        private const val TAG = "AppletNavigateModuleHandler"
    }
}
