/*
 * Routes JavaScript bridge calls named "invokeMiniProgramAPI" and "jssdkConfig" for an applet
 * running in a FragmentActivity. invokeApi chooses between the two. dispatchInvoke reads the inner
 * API name from the "name" field and its arguments from "arg", then sends built-in names to lazily
 * created module handlers or to the Host. Any other name goes to whichever plugin in
 * delegatePlugins declared it, found through apiByName. Lifecycle events and activity results are
 * passed on to the plugins in list order, except the two image chooser request codes, which go to
 * the image handler. A jssdkConfig request is answered by an in-process config handler when one
 * qualifies, or else by the main process over IPC, and the result is delivered on the main thread.
 */
package com.syvonix.lib.applet.api.delegate

import android.content.Intent
import android.os.RemoteException
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.ApiBase
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.JsBridgeCallbackHolder
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.apiMsg
import com.syvonix.lib.applet.api.applet.AppletNavigateModuleHandler
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.download.DownloadFileHandler
import com.syvonix.lib.applet.api.download.RequestModuleHandler
import com.syvonix.lib.applet.api.file.FileModuleHandler
import com.syvonix.lib.applet.api.media.ImageModuleHandler
import com.syvonix.lib.applet.api.scope.ScopeApi
import com.syvonix.lib.applet.api.storage.StorageModuleHandler
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.InjectedWebView
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.utils.CapsuleSupport
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONException
import org.json.JSONObject

/**
 * Wraps the bridge callback differently per path: built-in handlers get it unchanged, while plugin
 * calls get an adapter that rewrites errMsg.
 */
class AppletApiDelegate(
    private val activity: FragmentActivity,
    private val host: Host,
    private val delegatePlugins: List<IApi>
) : ApiBase(activity) {

    /**
     * Each handler is built on first use, so a session that never touches a feature never creates
     * its handler. onActivityResult with code 1017 or 1018 also creates imageModuleHandler if
     * chooseImage never ran.
     */
    private val fileModuleHandler by lazy { FileModuleHandler(activity, host) }
    private val downloadModuleHandler by lazy { DownloadFileHandler(host) }
    private val imageModuleHandler by lazy { ImageModuleHandler(host) }
    private val appletNavigateModuleHandler by lazy { AppletNavigateModuleHandler(host) }
    /**
     * The storage handler is the only one that receives this delegate itself.
     */
    private val storageModuleHandler by lazy { StorageModuleHandler(host, this) }
    private val requestModuleHandler by lazy { RequestModuleHandler(host) }
    private val openBrowserModuleHandler by lazy { OpenBrowserHandler(host) }

    /**
     * Filled once in init and never changed afterwards. If two plugins declare the same name, the
     * one later in delegatePlugins wins, because each put overwrites the earlier entry.
     */
    private val apiByName = mutableMapOf<String, IApi>()

    init {
        // Indexes every name returned by each plugin's apis() to that plugin, so dispatchInvoke
        // can look a plugin up in a single step.
        delegatePlugins.forEach { api ->
            api.apis().forEach {
                apiByName[it] = api
            }
        }
    }

    /**
     * These are the only outer names invokeApi acts on. The many inner names are reached through
     * "invokeMiniProgramAPI".
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "invokeMiniProgramAPI",
            "jssdkConfig"
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        // Codes 1017 and 1018 go to the image handler alone. Every other code is sent to each
        // plugin in turn with the same callback, so a plugin must ignore codes it did not request.
        when (requestCode) {
            // image chooser request codes
            1017,
            1018 -> {
                imageModuleHandler.onActivityResult(requestCode, resultCode, data, callback)
            }
            else -> delegatePlugins.forEach {
                it.onActivityResult(requestCode, resultCode, data, callback)
            }
        }
    }

    override fun onCreate() {
        // Lifecycle calls are forwarded to the plugins in list order. The lazy module handlers
        // receive none of them.
        delegatePlugins.forEach {
            it.onCreate()
        }
    }

    override fun onDestroy() {
        delegatePlugins.forEach {
            it.onDestroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        delegatePlugins.forEach {
            it.onNewIntent(intent)
        }
    }

    override fun onPause() {
        delegatePlugins.forEach {
            it.onPause()
        }
    }

    override fun onResume() {
        delegatePlugins.forEach {
            it.onResume()
        }
    }

    override fun invokeApi(name: String?, param: JSONObject?, callback: ApiBase.InvokeCallback) {
        // A null name or null param, or a name other than the two handled here, returns without
        // touching the callback, so the JavaScript side gets no reply.
        if (param != null && name != null) {
            when (name) {
                "invokeMiniProgramAPI" -> dispatchInvoke(name, param, callback)
                "jssdkConfig" -> fetchJssdkConfig(name, param, callback)
            }
        }
    }

    /**
     * For example, a handler whose getJSSDKConfig is overridden answers in-process. Otherwise the
     * request crosses to the main process as a JSON string.
     */
    private fun fetchJssdkConfig(name: String, param: JSONObject, callback: ApiBase.InvokeCallback) {
        val client = FinAppProcessClient
        val appletConfigHandler = client.appletConfigHandler
        // The in-process path needs both a non-null handler and a true result from
        // CapsuleSupport.isOverridden for "getJSSDKConfig".
        val hasJssdkConfig = CapsuleSupport.isOverridden(appletConfigHandler, "getJSSDKConfig")
        if (client.appletConfigHandler != null && hasJssdkConfig) {
            client.appletConfigHandler!!.getJSSDKConfig(param, JssdkConfigCallback(callback))
        } else {
            // The lambda runs with the main-process interface as receiver, so getJSSDKConfig here
            // is the IPC method, not the local handler.
            host.callMainProcess("getJSSDKConfig") {
                this.getJSSDKConfig(param.toString(), object : AppletStartCallback.IpcCallback() {
                    // An IPC failure becomes onFail with the code and message in its text, unlike
                    // JssdkConfigCallback, which reports failures through onSuccess.
                    override fun onFailure(code: Int, message: String?) {
                        MainHandler.runOnMain {
                            callback.onFail("code=$code, message=$message".apiMsg())
                        }
                    }

                    override fun onCancel() {
                        // Cancel is posted to the main handler directly rather than through
                        // runOnMain, and is turned into a failure by cancelAsFail.
                        MainHandler.handler.post {
                            callback.cancelAsFail()
                        }
                    }

                    override fun onSuccess(data: String?) {
                        // A null payload becomes an empty "data" object. A present payload is
                        // parsed from its string form before it is wrapped under "data".
                        MainHandler.runOnMain {
                            callback.onSuccess(
                                JSONObject()
                                    .put("errMsg", "jssdkConfig:ok")
                                    .put("data", if (data != null) JSONObject(data) else JSONObject())
                            )
                        }
                    }
                })
            }
        }
    }

    private fun dispatchInvoke(name: String, param: JSONObject, callback: ApiBase.InvokeCallback) {
        // A param with no keys at all fails at once, before any name lookup is tried.
        if (param.length() < 1) {
            callback.onFail()
            return
        }
        // optString returns "" when "name" is missing, so a missing name and a blank name both
        // fail here.
        val apiName = param.optString("name")
        if (apiName.isBlank()) {
            callback.onFail()
            return
        }

        // In component mode the five page-routing names fail before they reach their branches
        // below. All other names pass through unchanged.
        if (host.isComponent) {
            if (apiName == "navigateTo" || apiName == "navigateBack" || apiName == "redirectTo" || apiName == "switchTab" || apiName == "reLaunch") {
                // component 模式下过滤路由相关 API
                callback.onFail()
                return
            }
        }

        when (apiName) {
            "navigateTo" -> {
                navigateTo(param, callback)
                return
            }
            "navigateBack" -> {
                navigateBack(param, callback)
                return
            }
            "redirectTo" -> {
                redirectTo(param, callback)
                return
            }
            "switchTab" -> {
                switchTab(param, callback)
                return
            }
            "reLaunch" -> {
                reLaunch(param, callback)
                return
            }
            "getEnv" -> {
                getEnv(callback)
                return
            }
            "postMessage" -> {
                postMessage(param, callback)
                return
            }
            "getAppletInfo" -> {
                getAppletInfo(callback)
                return
            }
            "downloadFile" -> {
                downloadFile(name, param, callback)
                return
            }
            "openDocument" -> {
                openDocument(param, callback)
                return
            }
            "chooseImage" -> {
                chooseImage(param, callback)
                return
            }
            "getLocalImgData" -> {
                getLocalImgData(param, callback)
                return
            }
            "close", "exitMiniProgram" -> {
                close(callback)
                return
            }
            "navigateToMiniProgram" -> {
                navigateToMiniProgram(param, callback)
                return
            }
            "navigateBackMiniProgram" -> {
                navigateBackMiniProgram(param, callback)
                return
            }
            "canGoBack" -> {
                canGoBack(callback)
                return
            }
            "canNavigateBack" -> {
                canNavigateBack(callback)
                return
            }
            "setNavigationBarTitle" -> {
                setNavigationBarTitle(param, callback)
                return
            }
            "setStorage" -> {
                setStorage(param, callback)
                return
            }
            "getStorageInfo" -> {
                getStorageInfo(callback)
                return
            }
            "getStorage" -> {
                getStorage(param, callback)
                return
            }
            "removeStorage" -> {
                removeStorage(param, callback)
                return
            }
            "clearStorage" -> {
                clearStorage(callback)
                return
            }
            "request" -> {
                request(param, callback)
                return
            }
            "authorize" -> {
                authorize(param, callback)
                return
            }
            "openBrowser" -> {
                openBrowser(param, callback)
                return
            }
            else -> {
                // Names not handled above fall through to plugin lookup. An unregistered name
                // fails with no data.
                if (apiByName.keys.contains(apiName)) {
                    val target = apiByName[apiName]
                    // Adapts the plugin's replies for the bridge: cancel is reported as failure,
                    // and success and failure both pass through assembleResult.
                    // startActivityForResult goes through the activity, so the result arrives at
                    // the activity rather than at the bridge callback.
                    val invokeCallback = object : ICallback {
                        override fun getEvent(): Event? {
                            return callback.getEvent()
                        }

                        override fun onCancel() {
                            onFail(null)
                        }

                        override fun onCancel(data: JSONObject?) {
                            onFail(data)
                        }

                        override fun startActivity(i: Intent?) {
                            callback.startActivity(i)
                        }

                        override fun startActivityForResult(i: Intent?, requestCode: Int) {
                            activity.startActivityForResult(i, requestCode)
                        }

                        override fun onFail(data: JSONObject?) {
                            callback.onFail(assembleResult(data, apiName, "fail"))
                        }

                        override fun onFail() {
                            onFail(null)
                        }

                        override fun onSuccess(data: JSONObject?) {
                            callback.onSuccess(assembleResult(data, apiName, "ok"))
                        }

                        // Example: null data with result "ok" gives
                        // {"errMsg":"invokeMiniProgramAPI:ok"}. For apiName "getLocation" and data
                        // errMsg "getLocation:fail denied", every occurrence of the name is
                        // replaced, giving "invokeMiniProgramAPI:fail denied". A non-null data
                        // object is changed in place.
                        private fun assembleResult(data: JSONObject?, api: String, result: String): JSONObject {
                            var realData = data
                            if (realData == null) {
                                realData = JSONObject()
                            }
                            try {
                                if (!realData.has("errMsg")) {
                                    val msg = String.format("%s:%s", "invokeMiniProgramAPI", result)
                                    realData.put("errMsg", msg)
                                } else {
                                    val msg = realData.getString("errMsg")
                                    realData.put("errMsg", msg.replace(api, "invokeMiniProgramAPI"))
                                }
                            } catch (e: JSONException) {
                                // On a JSON error the object is returned as it stands, possibly
                                // without errMsg.
                                e.printStackTrace()
                                FLog.e("Api", "assemble result exception!", e)
                            }
                            return realData
                        }
                    }

                    // When "arg" is present, this is the same object held inside param, so the
                    // invokeByJSSDK flag is added to the caller's param as well.
                    val arg = param.optJSONObject("arg") ?: JSONObject()
                    arg.put("invokeByJSSDK", true)
                    // An AppletApi target is matched first and receives the app id. Any other
                    // target gets the three-argument invoke. A target that is also a SyncApi is
                    // then invoked a second time with the app id, using the same callback.
                    when (target) {
                        is AppletApi -> {
                            target.invoke(host.getAppId(), apiName, arg, invokeCallback)
                        }
                        is IApi -> {
                            target.invoke(apiName, arg, invokeCallback)
                            if (target is SyncApi) {
                                target.invoke(host.getAppId(), apiName, arg, invokeCallback)
                            }
                        }
                    }
                } else {
                    callback.onFail()
                }
                return
            }
        }
    }

    private fun close(callback: ICallback) {
        FLog.e("WebModule", "invoke mini-close")
        // The applet is closed at once. About 500 ms later the main process is asked to finish the
        // running applet for this app id, and a RemoteException there is only logged.
        host.closeApplet()
        MainHandler.handler.postDelayed({
            host.callMainProcess("finishRunningApplet") {
                try {
                    this.finishRunningApplet(host.getAppId())
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }, 500L)
        // Success is reported right away, before the delayed main-process call has run.
        callback?.onSuccess(null)
    }

    private fun getEnv(callback: ICallback) {
        try {
            // Always reports miniprogram=true and has no failing branch of its own.
            val success = JSONObject().put("miniprogram", true)
            callback?.onSuccess(success)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun postMessage(param: JSONObject, callback: ICallback) {
        // The bridge is reachable only from the unwrapped callback. If it is not an
        // InjectedWebView, layout id 0 is sent.
        val innerCallback = if (callback is ApiBase.InvokeCallback) callback.unwrap() else callback
        val arg = (innerCallback as? JsBridgeCallbackHolder.BridgeAwareCallback)
            ?.getBridge()
            ?.let { it as? InjectedWebView }
            ?.layoutId ?: 0
        var data = param.optString("arg")
        // When "arg" is an object, its JSON text is sent as is. Otherwise its string is
        // JSON-encoded, so "hi" becomes "\"hi\"", and a missing arg becomes "\"\"".
        if (param.optJSONObject("arg") == null) {
            data = gSon.toJson(data)
        }
        host.sendToServiceJSBridge("onBindMessage", data, arg)
        callback?.onSuccess(null)
    }

    private fun getAppletInfo(callback: ICallback) {
        val appInfo = host.getFinAppInfo()
        try {
            // Each null field becomes an empty string. "path" is the current page's path, or ""
            // when no page exists.
            val data = JSONObject()
                    .put("appId", appInfo.appId ?: "")
                    .put("appTitle", appInfo.appTitle ?: "")
                    .put("appAvatar", appInfo.appAvatar ?: "")
                    .put("appDescription", appInfo.appDescription ?: "")
                    .put("appThumbnail", appInfo.appThumbnail ?: "")
                    .put("userId", appInfo.userId ?: "")
                    .put("path", host.getCurrentPage()?.pagePath ?: "")
            callback?.onSuccess(data)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun downloadFile(name: String, param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        try {
            // Only url and header are copied. optString turns a header object into its JSON text.
            // The outer name, "invokeMiniProgramAPI", is passed on as the API name.
            val args = JSONObject()
            args.put("url", arg.optString("url"))
            args.put("header", arg.optString("header"))
            downloadModuleHandler.downloadFile(name, args, callback)
        } catch (e: Exception){
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun openDocument(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        try {
            // Only filePath and fileType are forwarded. Missing values become empty strings.
            val args = JSONObject()
            args.put("filePath", arg.optString("filePath"))
            args.put("fileType", arg.optString("fileType"))
            fileModuleHandler.openDocument(args, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun chooseImage(param: JSONObject, callback: ApiBase.InvokeCallback) {
        FLog.d("WebModule", "chooseImage param=$param")
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        try {
            // A missing count becomes 0 through optInt. A missing sizeType or sourceType is put as
            // null, which leaves that key out. The picked images come back through
            // onActivityResult, which sends 1017 and 1018 to this same handler.
            val args = JSONObject()
            args.put("count", arg.optInt("count"))
            args.put("sizeType", arg.optJSONArray("sizeType"))
            args.put("sourceType", arg.optJSONArray("sourceType"))
            imageModuleHandler.chooseImage("invokeMiniProgramAPI", args, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun getLocalImgData(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        try {
            // Only the path is forwarded. A missing path becomes "".
            val args = JSONObject()
            args.put("path", arg.optString("path"))
            imageModuleHandler.getImageData(args, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun navigateToMiniProgram(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        // "arg" must be present, but the whole param, "name" included, is what the handler
        // receives.
        if (arg == null) {
            callback?.onFail()
            return
        }
        try {
            appletNavigateModuleHandler.navigateToMiniProgram(param, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun navigateBackMiniProgram(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        // The same check applies as in navigateToMiniProgram: "arg" is required, yet the full
        // param is forwarded.
        if (arg == null) {
            callback?.onFail()
            return
        }
        try {
            appletNavigateModuleHandler.navigateBackMiniProgram(param, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail()
        }
    }

    private fun navigateTo(param: JSONObject, callback: ICallback) {
        // The five routing wrappers differ only in the event name they pass to navigate.
        navigate("navigateTo", param, callback)
    }

    private fun navigateBack(param: JSONObject, callback: ICallback) {
        navigate("navigateBack", param, callback)
    }

    private fun redirectTo(param: JSONObject, callback: ICallback) {
        navigate("redirectTo", param, callback)
    }

    private fun reLaunch(param: JSONObject, callback: ICallback) {
        navigate("reLaunch", param, callback)
    }

    private fun switchTab(param: JSONObject, callback: ICallback) {
        navigate("switchTab", param, callback)
    }

    /**
     * Rewrites a page route into its file path. For "/pages/a/index?x=1" the leading "/" is
     * dropped. Its path without the query is "pages/a/index", the rest is "?x=1" and the url becomes
     * "pages/a/index.html?x=1".
     */
    private fun navigate(name: String, param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        // navigateBack skips the url rewrite, so its arg is dispatched unchanged.
        if (name != "navigateBack") {
            val url = arg.optString("url")
            FLog.d("WebModule", "onPageEvent url : $url")
            if (url.isBlank()) {
                callback?.onFail()
                return
            }
            // Only one leading slash is removed, so "//p" keeps one slash.
            val strUrl = url.removePrefix("/")
            val realPagePath = getPathWithoutQuery(strUrl)
            FLog.d("WebModule", "onPageEvent path : $realPagePath")
            // A url made only of a query, such as "?x=1", leaves an empty path and fails here.
            if (realPagePath.isBlank()) {
                callback?.onFail()
                return
            }
            val pageRest = strUrl.removePrefix(realPagePath)
            FLog.d("WebModule", "onPageEvent rest : $pageRest")
            val realPath = realPagePath + ".html" + pageRest
            try {
                arg.put("url", realPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If the Host has no page manager, the call is dropped and the callback is never invoked.
        host.pageManager()?.dispatchApiEvent(name, arg.toString(), false, callback)
    }

    private fun removeStorage(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        // removeStorage, setStorage and getStorage all require "arg". getStorageInfo and
        // clearStorage take no arguments.
        storageModuleHandler.removeStorage(arg, callback)
    }

    private fun setStorage(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        // The outer API name is passed through, so the handler's replies carry it.
        storageModuleHandler.setStorage("invokeMiniProgramAPI", arg, callback)
    }

    private fun getStorageInfo(callback: ICallback) {
        storageModuleHandler.getStorageInfo(callback)
    }

    private fun getStorage(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        storageModuleHandler.getStorage("invokeMiniProgramAPI", arg, callback)
    }

    private fun clearStorage(callback: ICallback) {
        storageModuleHandler.clearStorage(callback)
    }

    private fun request(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        // Only "arg" reaches the request handler, under the outer API name.
        requestModuleHandler.request("invokeMiniProgramAPI", arg, callback)
    }

    private fun setNavigationBarTitle(param: JSONObject, callback: ICallback) {
        // The whole param is sent to the page as a string, including its "name" and "arg" wrapper.
        host.invokePageApi("setNavigationBarTitle", param.toString(), false, callback)
    }

    private fun canGoBack(callback: ICallback) {
        // Reports whether the current page's HTML layout is visible, and false when there is no
        // current page.
        val canGoBack = host.getCurrentPage()?.isHtmlLayoutVisible ?: false
        val data = JSONObject()
        data.put("canGoBack", canGoBack)
        callback?.onSuccess(data)
    }

    private fun canNavigateBack(callback: ICallback) {
        // A missing page manager counts as zero pages. So true requires at least two pages, for
        // example a count of 2 gives true and 1 gives false.
        val canNavigateBack = (host.pageManager()?.pageCount ?: 0) > 1
        val data = JSONObject()
        data.put("canNavigateBack", canNavigateBack)
        callback?.onSuccess(data)
    }

    private fun authorize(param: JSONObject, callback: ICallback) {
        // A new ScopeApi is built for each call and receives the full param, not just "arg".
        ScopeApi(host).authorize("invokeMiniProgramAPI", param, callback)
    }

    private fun openBrowser(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg")
        if (arg == null) {
            callback?.onFail()
            return
        }
        // "arg" is required. The browser handler receives it under the outer API name.
        openBrowserModuleHandler.openBrowser("invokeMiniProgramAPI", arg, callback)
    }

    /**
     * Posts every outcome to the main thread through onSuccess. errMsg tells them apart:
     * "jssdkConfig:ok" with data, or "jssdkConfig:fail" and "jssdkConfig:fail cancel" with no
     * data.
     */
    private class JssdkConfigCallback(
        private val callback: ApiBase.InvokeCallback
    ) : IAppletHandler.IAppletCallback {

        override fun onSuccess(result: JSONObject?) {
            MainHandler.runOnMain {
                // A null result is sent as an empty "data" object rather than left out.
                val data = result ?: JSONObject()
                callback.onSuccess(JSONObject().put("errMsg", "jssdkConfig:ok").put("data", data))
            }
        }

        override fun onFailure() {
            MainHandler.runOnMain {
                callback.onSuccess(JSONObject().put("errMsg", "jssdkConfig:fail"))
            }
        }

        override fun onCancel() {
            MainHandler.runOnMain {
                callback.onSuccess(JSONObject().put("errMsg", "jssdkConfig:fail cancel"))
            }
        }
    }
}
