/*
 * FinAppAidlCallback lists the work an applet activity does for the main process. Its Stub is both
 * the binder the main process holds and this interface, so a subclass only supplies the on
 * members. Some binder calls are narrowed on the way. publishEvent goes to the service handler
 * with view id 0 and a callback of its own. captureSnapshot always asks for a picture that is not
 * raw. updateUserInfo passes on only userId. Calls the Stub does not map answer the callback with
 * code -1 straight away.
 */
package com.syvonix.lib.applet.ipc

/**
 * An applet activity's callback to the main process in the form FinAppBaseActivity answers it. The
 * main process reaches it as an IFinAppCallback: Stub hands each of those calls to the member
 * that does that work here.
 */
interface FinAppAidlCallback {

    /**
     * The main process compares this id with an applet's appId to choose which callbacks to close
     * or to send a result to.
     */
    fun getAppId(): String

    fun onGetWebViewId(): Int

    fun onHasWebView(key: String?): Boolean

    fun onIfLoadingStatusMoveTaskToFront(appId: String?): Boolean

    fun onMoveTaskToFront()

    fun onKillDuplicateApplet(finAppProcess: AppletProcessInfo)

    fun onSyncApp()

    fun onCloseApplet(finAppProcess: AppletProcessInfo)

    /**
     * This is reached from sendAppResult. When the main process returns to an applet, appId holds
     * the caller's fromAppId and result holds its extraData.
     */
    fun onNavigateBackApp(finAppProcess: AppletProcessInfo, appId: String, result: String)

    fun onServiceEvaluateJavascript(finAppProcess: AppletProcessInfo, js: String, callback: AppletStartCallback)

    fun onEvaluateWebViewMethod(finAppProcess: AppletProcessInfo, name: String, arg: String?, callback: AppletStartCallback?)

    fun onGetCurrentWebViewUrl(finAppProcess: AppletProcessInfo, callback: AppletStartCallback)

    fun onServiceSubscribeCallbackHandler(finAppProcess: AppletProcessInfo, service: String?, data: String?, webViewId: Int, callback: AppletStartCallback)

    fun onWebSubscribeCallbackHandler(finAppProcess: AppletProcessInfo, service: String?, data: String?, webViewId: Int, callback: AppletStartCallback)

    fun onCapturePicture(finAppProcess: AppletProcessInfo, useRawData: Boolean, callback: CaptureSnapshotCallback)

    fun onShowGlobalTip(title: String, icon: String)

    fun onGetAppInfo(): String?

    fun onGetPerformanceData(callback: AppletStartCallback)

    fun onGetPerformanceDataEx(event: String, params: String)

    fun onUpdateUserId(userId: String?)

    fun onReportEvent(finAppProcess: AppletProcessInfo, eventId: String, data: String)

    /**
     * Stub leaves every on member to the subclass and implements the IFinAppCallback side by
     * forwarding to them.
     */
    abstract class Stub : IFinAppCallback.Stub(), FinAppAidlCallback {

        override fun sendToServiceBridge(appletProcessInfo: AppletProcessInfo, event: String?, data: String?, viewId: Int, callback: AppletStartCallback) =
            onServiceSubscribeCallbackHandler(appletProcessInfo, event, data, viewId, callback)

        // The event goes through the service handler with view id 0 and a fresh IpcCallback, so
        // whoever published it receives no answer.
        override fun publishEvent(appletProcessInfo: AppletProcessInfo, event: String, data: String) =
            onServiceSubscribeCallbackHandler(appletProcessInfo, event, data, 0, object : AppletStartCallback.IpcCallback() {})

        override fun sendToWebBridge(appletProcessInfo: AppletProcessInfo, event: String?, data: String?, viewId: Int, callback: AppletStartCallback) =
            onWebSubscribeCallbackHandler(appletProcessInfo, event, data, viewId, callback)

        override fun getAppInfoJson(): String? = onGetAppInfo()

        // Whatever isMainPage holds, the picture is requested with useRawData set to false.
        override fun captureSnapshot(appletProcessInfo: AppletProcessInfo, isMainPage: Boolean, callback: CaptureSnapshotCallback) =
            onCapturePicture(appletProcessInfo, false, callback)

        override fun updateUserInfo(userId: String?, channel: String?, phone: String?, memberId: String?) = onUpdateUserId(userId)

        override fun sendAppResult(appletProcessInfo: AppletProcessInfo, appId: String, returnData: String) =
            onNavigateBackApp(appletProcessInfo, appId, returnData)

        override fun moveTaskToFront() = onMoveTaskToFront()

        override fun closeApplet(appletProcessInfo: AppletProcessInfo) = onCloseApplet(appletProcessInfo)

        override fun clearStorage(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) =
            callback.onError(-1, "clearStorage not supported")

        override fun getPageInfo(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) =
            callback.onError(-1, "getPageInfo not supported")

        override fun getPageState(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) =
            callback.onError(-1, "getPageState not supported")

        override fun evaluateScript(appletProcessInfo: AppletProcessInfo, script: String, callback: AppletStartCallback) =
            onServiceEvaluateJavascript(appletProcessInfo, script, callback)

        override fun onProcessConnected(appletProcessInfo: AppletProcessInfo) {}

        // A restart of the remote side is answered by syncing the app again.
        override fun onRemoteRestart() = onSyncApp()

        // The callback is optional, and when it is null the caller gets no answer at all.
        override fun callMainProcess(appletProcessInfo: AppletProcessInfo, event: String, params: String?, callback: AppletStartCallback?) {
            callback?.onError(-1, "$event not supported")
        }

        override fun dispatchApi(appletProcessInfo: AppletProcessInfo, functionName: String, params: String?, callback: AppletStartCallback?) {
            callback?.onError(-1, "$functionName not supported")
        }

        override fun removeAllCookies(processNamePort: String?): Boolean = false

        // This reports the id of the process the stub runs in, read on each call.
        override fun getPid(): Int = android.os.Process.myPid()
    }
}
