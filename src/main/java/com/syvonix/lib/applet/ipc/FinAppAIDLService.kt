/*
 * Applet processes bind here and get back one binder object through which they register their
 * IFinAppCallback, report their lifecycle and ask the host app for work. Process reports go into
 * AppletProcessManager, and the registered callbacks sit in a RemoteCallbackList in the companion
 * object, so all binds share them. Closing or returning to an applet needs both halves: the
 * applet's report for its appId, and a registered callback whose getAppId matches. Without either,
 * the call does nothing. AppletProcessManager.currentAppId is set by onActive and
 * callInMainProcess, and is cleared only by finishRunningApplet for the same appId. Launch
 * requests become RemoteFinAppletRequest calls to finAppManager, whose outcome goes back through
 * the caller's AppletStartCallback.
 */
package com.syvonix.lib.applet.ipc

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import android.os.RemoteCallbackList
import app.sdk.AppUsageSessionManager
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.finAppManager
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.localinterface.support.LocalInterfaceHandlerLoader
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.userprofile.IUserProfileHandler
import com.syvonix.lib.applet.rest.model.UserCryptoKey
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONObject

/**
 * The host app's side of the applet process link (HostBase binds it with the action
 * "<package>.action.APP_AIDL_SERVER"): it keeps each applet process's callback and report, and
 * answers the applet's requests with FinAppManager and the client's config.
 */
class FinAppAIDLService : Service() {

    /**
     * This single stub is what onBind returns, so every bound applet process talks to the same
     * object, and calls from other processes arrive on binder threads.
     */
    private val server = object : IFinAppAidlServer.Stub() {

        override fun registerCallback(callback: IFinAppCallback) {
            // RemoteCallbackList keys entries by the callback's binder, so registering the same
            // callback again adds no second entry, and a callback whose process dies is dropped by
            // the list itself.
            callbacks.register(callback)
        }

        override fun unregisterCallback(callback: IFinAppCallback) {
            // An applet's host unregisters when it closes: the host app's usage session hears of it.
            AppUsageSessionManager.removeApplet(callback.getAppId())
            callbacks.unregister(callback)
        }

        override fun onAppCreate(appletProcessInfo: AppletProcessInfo) {
            // AppletProcessManager.add drops any earlier entry with the same appId or pid, so a
            // relaunched applet or a reused pid leaves a single report.
            AppletProcessManager.add(appletProcessInfo)
            AppUsageSessionManager.addApplet(appletProcessInfo.appId)
        }

        override fun onActive(appId: String) {
            // The active applet becomes current before finAppManager hears that it loaded.
            AppletProcessManager.currentAppId = appId
            FinAppClient.finAppManager.onAppletSuccess(appId)
        }

        override fun notifyAppletFailure(isComponent: Boolean, appId: String, errorCode: Int, message: String) {
            FinAppClient.finAppManager.onAppletLoadFail(appId, errorCode, message)
        }

        override fun finishRunningApplet(appId: String) {
            // The current id is cleared only when it belongs to the applet being finished, so
            // finishing a background applet keeps the foreground one as current.
            if (AppletProcessManager.currentAppId == appId) AppletProcessManager.currentAppId = null
            // Without a process report there is nothing to hand to closeApplet, so no callback is
            // told.
            val info = AppletProcessManager.getProcessInfo(appId) ?: return
            // Every registered callback is asked for its appId and only matching ones close. With
            // callbacks for "a" and "b", finishing "b" reaches only b's callback.
            forEachCallback { if (it.getAppId() == appId) it.closeApplet(info) }
        }

        override fun getSessionId(): String? = FinAppClient.sessionId

        override fun getActivityTransitionAnim(): Map<*, *>? = null

        override fun getJSSDKConfig(params: String, callback: AppletStartCallback) {
            callback.onError(-1, "getJSSDKConfig not implemented")
        }

        override fun getUserInfo(callback: AppletStartCallback) {
            val config = FinAppClient.finAppConfig
            callback.onSuccess(JSONObject().put("userId", config?.userId.orEmpty()).toString())
        }

        override fun getUserProfile(appId: String, finAppInfoJson: String, callback: AppletStartCallback) {
            val handler = IUserProfileHandler.getInstance(FinAppClient.finAppConfig?.userProfileHandlerClass)
            if (handler == null) {
                callback.onError(-1, "getUserProfile not implemented")
                return
            }
            handler.getUserProfileWithAppletInfo(this@FinAppAIDLService, gSon.fromJson(finAppInfoJson, FinAppInfo::class.java),
                object : IUserProfileHandler.UserProfileCallback {
                    override fun onSuccess(json: JSONObject?) = callback.onSuccess(json?.toString())
                    override fun onError(message: String?) = callback.onError(-1, message)
                })
        }

        override fun onNavigationBarCloseButtonClicked(appId: String) {}

        override fun onRegisteredMoreMenuItemClicked(appId: String, path: String, menuId: String, extra: String?, icon: Bitmap?, callback: AppletStartCallback) {
            callback.onError(-1, "onRegisteredMoreMenuItemClicked not implemented")
        }

        override fun navigateToApplet(requestType: String?, appId: String, startParams: String, extraData: Map<String, String>?,
                                      callerInfo: String?, callerExtra: String?, forceUpdate: Boolean, callback: AppletStartCallback) {
            // The plain navigation forwards with an empty apiServer and an empty fromAppId.
            navigateToAppletWithApiServer(requestType, "", appId, startParams, "", extraData, callerInfo, callerExtra, forceUpdate, callback)
        }

        override fun navigateToAppletWithApiServer(requestType: String?, apiServer: String, appId: String, startParams: String,
                                                   fromAppId: String, extraData: Map<String, String>?, callerInfo: String?,
                                                   callerExtra: String?, forceUpdate: Boolean, callback: AppletStartCallback) {
            // startParams arrives as JSON and is parsed into StartParams with gSon before the
            // request goes to finAppManager.
            val request = RemoteFinAppletRequest(apiServer, appId).apply {
                this.startParams = gSon.fromJson(startParams, FinAppInfo.StartParams::class.java)
                this.forceUpdate = forceUpdate
            }
            FinAppClient.finAppManager.startApplet(this@FinAppAIDLService, request, object : FinCallback<String> {
                override fun onSuccess(result: String) = callback.onSuccess(result)
                override fun onError(code: Int, message: String?) = callback.onError(code, message)
                // Progress reports are dropped, so the remote caller hears only the final success
                // or error.
                override fun onProgress(code: Int, message: String?) {}
            })
        }

        override fun navigateToAppletWithInfo(appId: String, info: String, callerInfo: String?, callerExtra: String?, forceUpdate: Boolean) {
            AppletIpcLauncher.launch(this@FinAppAIDLService, gSon.fromJson(info, FinAppInfo::class.java))
        }

        override fun navigateToAppletByQrCode(qrCode: String, callerInfo: String?, callerExtra: String?) {}

        override fun navigateBackApplet(appId: String, extraData: String, fromAppId: String?) {
            // The report looked up is that of the applet being returned to, appId, and not the
            // caller's.
            val info = AppletProcessManager.getProcessInfo(appId) ?: return
            forEachCallback {
                if (it.getAppId() == appId) {
                    // The result is delivered before the task is brought forward, and a null
                    // fromAppId is sent as an empty string.
                    it.sendAppResult(info, fromAppId.orEmpty(), extraData)
                    it.moveTaskToFront()
                }
            }
        }

        override fun startApplet(appId: String, path: String, callback: AppletStartCallback) {
            // Only the path is set. The StartParams is turned into JSON here and parsed back in
            // navigateToAppletWithApiServer.
            navigateToApplet(null, appId, gSon.toJson(FinAppInfo.StartParams(path, null, null, null)), null, null, null, false, callback)
        }

        override fun send(finAppInfoJson: String, callback: AppletStartCallback) {
            val handler = LocalInterfaceHandlerLoader.loadHandler(FinAppClient.finAppConfig?.localInterfaceAppletHandlerClass)
            if (handler == null) {
                callback.onError(-1, "getLatestUserKey not implemented")
                return
            }
            handler.getLatestUserKey(this@FinAppAIDLService, gSon.fromJson(finAppInfoJson, FinAppInfo::class.java),
                object : FinCallback<UserCryptoKey> {
                    // The key object the handler returns is sent back to the applet as gSon JSON.
                    override fun onSuccess(result: UserCryptoKey) = callback.onSuccess(gSon.toJson(result))
                    override fun onError(code: Int, message: String?) = callback.onError(code, message)
                    override fun onProgress(code: Int, message: String?) {}
                })
        }

        // The host app hands in no handler for the page's open-type buttons, so each is refused.
        override fun chooseAvatar(callback: AppletStartCallback) = callback.onError(-1, "chooseAvatar not implemented")

        override fun launchApp(appParameter: String?): Boolean = false

        override fun feedback(extraData: String) {}

        override fun getPhoneNumber(callback: AppletStartCallback) = callback.onError(-1, "getPhoneNumber not implemented")

        override fun contact(params: String): Boolean = false

        /** The host app's handler answers its own calls, on the main thread. */
        override fun callInMainProcess(appId: String, event: String, params: String?, callback: AppletStartCallback) {
            // The caller is recorded as current before the handler check, so even a refused call
            // changes currentAppId.
            AppletProcessManager.currentAppId = appId
            // The elvis branch answers the error and leaves the function in one step, because
            // onError returns Unit.
            val handler = FinAppClient.appletProcessCallHandler ?: return callback.onError(-1, "$event not implemented")
            // Posting means this binder call returns before the handler runs, and the answer
            // reaches the applet later through its callback.
            MainHandler.post {
                handler.onAppletProcessCall(event, params, object : FinSimpleCallback<String>() {
                    override fun onSuccess(result: String) = callback.onSuccess(result)
                    override fun onError(code: Int, message: String?) = callback.onError(code, message)
                })
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder = server

    companion object {
        /** The callbacks of the applet processes, which AppletIpcLauncher also reaches. */
        private val callbacks = RemoteCallbackList<IFinAppCallback>()

        /**
         * RemoteCallbackList allows one broadcast at a time, and beginBroadcast must be paired
         * with finishBroadcast, so the lock keeps concurrent binder threads from overlapping
         * broadcasts.
         */
        internal fun forEachCallback(action: (IFinAppCallback) -> Unit) = synchronized(callbacks) {
            val count = callbacks.beginBroadcast()
            try {
                for (i in 0 until count) {
                    // runCatching keeps one failing or dead callback from stopping the rest, and
                    // its error is dropped.
                    runCatching { action(callbacks.getBroadcastItem(i)) }
                }
            } finally {
                // finally ends the broadcast whatever happens in the loop, so the next
                // forEachCallback can begin one.
                callbacks.finishBroadcast()
            }
        }
    }
}
