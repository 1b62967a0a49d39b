/*
 * Implements the shared part of an applet's JavaScript service engine: it routes events that the
 * script layer publishes to the lifecycle, the state machine or the game runtime, and it hands
 * synchronous and asynchronous API calls to the ApiManager. The service-ready flag on appService
 * is shared by the normal and game ready handlers, so only the first ready event takes effect.
 * injectPackageJss picks a page path and fetches its packages in the background. It then calls the
 * subclass's injectPackages and releaseState on the UI thread. The two script-list builders read
 * each package's config and skip scripts already marked loaded, then record what they return as
 * loaded.
 */
package com.syvonix.lib.applet.service

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.remotedebug.RemoteDebugManager
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader.AppletLifecycle
import com.syvonix.lib.applet.main.state.AppletStateMachine
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.orElseGet
import com.syvonix.lib.applet.modules.ext.parseToIntArray
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.ext.toList
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.subpackage.SubpackageManager
import com.syvonix.lib.applet.utils.StorageUtil
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.HashMap

internal abstract class AbsJSEngine(
        val appService: AppServiceView
) : IJSEngine {

    val host: Host = appService.host

    /**
     * Lazy, so availability is checked once, on the first publish call, and the result is kept for
     * the engine's lifetime.
     */
    private val useStandaloneVConsole by lazy {
        VConsoleManager.isAvailable(activity, host)
    }

    /**
     * These are getters, not stored values, so each access reads the current objects from host.
     */
    val activity: FragmentActivity get() = appService.host.activity

    val finApi: ApiManager get() = host.appletLifecycle.api

    val appConfig: AppConfig get() = host.appConfig

    val finAppConfig: FinAppConfig get() = host.finAppConfig

    val finAppInfo: FinAppInfo get() = host.finAppInfo

    val pageManager: AppletStateMachine get() = host.appletLifecycle.stateMachine

    private val jsBridgeManager: AppletLifecycle get() = host.appletLifecycle

    val finContext: FinContext get() = host.finContext

    val packageManager: SubpackageManager get() = finContext.packageManager

    val webViewManager get() = finContext.webViewManager

    abstract fun injectPackages(packages: List<Package>)

    override fun webPublish(event: String?, params: String?, ids: String?) {
        // ids arrives as a string and is converted to the array of target ids before forwarding.
        jsBridgeManager.webPublishEvent(event, params, ids.parseToIntArray())
    }

    override fun publish(event: String?, params: String?, ids: String?) {
        // When a standalone console is available it sees every event first, and a true result
        // consumes the event so none of the routing below runs.
        if (useStandaloneVConsole) {
            if (host.getVConsoleManager().dispatchJsEvent(event, params, ids)) {
                return
            }
        }
        when (event) {
            "custom_event_serviceReady" -> {
                onEventServiceReady(params)
            }
            "custom_event_serviceStart" -> {
                onEventServiceStart(params)
            }
            "custom_event_onLaunchCalled" -> {
                jsBridgeManager.onLaunchCalled()
            }
            "custom_event_H5_LOG_MSG" -> {
                FLog.d(TAG, params)
            }
            "custom_event_gameServiceReady" -> {
                handleGameServiceReady()
            }
            "custom_event_gameConfigUpdate" -> {
                onGameConfigUpdate(params)
            }
            else -> {
                // Any event not named above is forwarded to the lifecycle with the parsed target
                // ids.
                jsBridgeManager.publishEvent(event, params, ids.parseToIntArray())
            }
        }
    }

    private fun onEventServiceReady(params: String?) {
        FLog.d(TAG, "onEventServiceReady params=$params")
        // Repeated ready events are no-ops; handleGameServiceReady checks the same flag, so
        // whichever ready event arrives first wins.
        if (appService.isServiceReady()) {
            return
        }
        appService.setServiceReady(true)
        host.notifyServiceReady()
        // The order is: mark ready, notify the host, then detach the bridge with the event params.
        pageManager.detachBridge(jsBridgeManager, params)

        // Only the WebView-based subclass in remoteDebug apps attaches to remote debugging; the
        // smart cast makes getJsBridgeManager reachable.
        if (this is WebViewServiceEngine && finAppInfo.appType == "remoteDebug") {
            RemoteDebugManager.attachWebView(getJsBridgeManager())
        }
    }

    private fun onEventServiceStart(params: String?) {
        FLog.d(TAG, "onEventServiceStart params=$params")
        // Unlike serviceReady there is no guard here, so every start event attaches the bridge
        // again.
        pageManager.attachBridge(jsBridgeManager, params)
    }

    @Throws(InterruptedException::class, JSONException::class)
    override fun handleSync(event: String?, params: String?): String? {
        // Blocks the caller until the API returns and propagates InterruptedException and
        // JSONException.
        return finApi.callSync(Event(event, params))
    }

    override fun removeHandler(event: String?, params: String?) {
        // event and params are inserted as raw text, so they must already be valid script
        // expressions; for example "3" and "{}" yield
        // "javascript:ServiceJSBridge.invokeCallbackHandler(3,{})".
        val js = String.format(
                "javascript:ServiceJSBridge.invokeCallbackHandler(%s,%s)",
                event,
                params
        )
        executeJavaScript(js)
    }

    /** The bridge's native entry (JsInterfaceBridge) calls invoke2: it is the engine's invoke. */
    override fun invoke2(event: String?, params: String?, callbackId: String) = invoke(event, params, callbackId)

    override fun invoke(event: String?, params: String?, callbackId: String) {
        when (event) {
            "applyUpdate" -> {
                // applyUpdate is handled locally, and nothing is sent back for its callbackId.
                jsBridgeManager.applyUpdate()
            }
            else -> {
                // Every other call goes out as an Event carrying callbackId, with this engine
                // passed along with it.
                finApi.callAsync(
                        Event(
                                event,
                                params,
                                callbackId
                        ), this
                )
            }
        }
    }

    /**
     * The first argument receives the page path from injectPackageJss. A null pack means no
     * package was resolved, so the page-not-found text is the orDefault fallback; otherwise the
     * subpackage-download text is used. Both branches report through handleErrorRetry with false.
     */
    private fun onGetPackageFailed(event: String?, pack: Package?, errorCode: Int, errorMessage: String?) {
        FLog.d(TAG, "onGetPackageFailed $event, $pack")
        if (pack == null) {
            val appContext = activity
            val message =
                    errorMessage.orDefault(appContext.getString(R.string.fin_applet_page_not_found))
            pageManager.handleErrorRetry(Error(errorCode, "", message), false)
        } else {
            val message = errorMessage.orDefault(
                    activity.getString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                            .orDefault()
            )
            pageManager.handleErrorRetry(Error(errorCode, "", message), false)
        }
    }

    /**
     * 游戏引擎就绪
     */
    private fun handleGameServiceReady() {
        if (appService.isServiceReady()) {
            return
        }
        appService.setServiceReady(true)
        (activity as FinAppHomeActivity).let {
            AppRuntime.of(it).onGameServiceReady()
        }
    }

    private fun onGameConfigUpdate(params: String?) {
        // A null config payload is ignored.
        if (params != null) {
            (activity as FinAppHomeActivity).let {
                AppRuntime.of(it).updateGameConfig(params)
            }
        }
    }

    fun injectPackageJss() {
        // Game applets return before any package lookup.
        if (finAppInfo.isGame) {
            FLog.d(TAG, "injectPackageJss is game return")
            return
        }
        // Trailing slashes are removed so the root path and the start page URL are compared in the
        // same form.
        val rootPath = appConfig.rootPath.removeSuffix("/")
        var path = rootPath
        val startParams = finAppInfo.startParams
        FLog.d(TAG, "injectPackageJss startParams : $startParams")
        if (startParams != null) {
            val pageURL = startParams.pageURL
            // A non-blank start page URL replaces the root path as the page to load.
            if (!pageURL.isNullOrBlank()) {
                path = pageURL.removeSuffix("/")
            }
        }
        val packageManager = packageManager
        var pack: Package? = packageManager.findPackageByPage(path)
        // If no package owns the path, the main app package is used and the path becomes its first
        // non-blank page; with no such package or page, the root path is used.
        if (pack == null) {
            pack = packageManager.getAppPackage()
            path = pack?.pages?.firstOrNull { !it.isNullOrBlank() }.orElseGet { rootPath }
        }
        FLog.d(TAG, "injectPackageJss path : $path, pack : $pack")
        // The fetch runs as a background task, and both callbacks return to the UI thread before
        // touching the engine.
        submitWeakTask {
            packageManager.getPackages(path, object : FinSimpleCallback<List<Package>>() {
                override fun onSuccess(result: List<Package>) {
                    FLog.d(TAG, "injectPackageJss getPackages result : $result")
                    // The success path checks the activity before posting, and the error path
                    // checks inside the posted block.
                    if (activity.isFinishingOrDestroyed()) return
                    activity.runOnUiThread {
                        injectPackages(result)
                        // The state is released only after the scripts are injected, so anything
                        // waiting on it sees the packages in place.
                        pageManager.releaseState()
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    FLog.e(TAG, "getPageFile onError $errorCode, $errorMessage")
                    activity.runOnUiThread {
                        if (activity.isFinishingOrDestroyed()) return@runOnUiThread
                        onGetPackageFailed(path, pack, errorCode, errorMessage)
                    }
                }
            })
        }
    }

    /**
     * Builds a map from package name to the scripts still to load, read from each package's
     * compressed and encrypted file.
     */
    fun getPackageJssForStreamLoad(packages: List<Package>): MutableMap<String, List<String>> {
        val packageManager = packageManager
        val dir = packageManager.miniAppDir
        val lazyLoading = finAppInfo.isLazyLoading
        val injectMap: MutableMap<String, List<String>> = HashMap()
        packages.forEach { p ->
            try {
                // The package file is decompressed first, then decrypted with the shared key, and
                // decoded as UTF-8 JSON.
                val key = SubpackageManager.getDecryptKey()
                val content = FtpkgFiles.decrypt(
                        FtpkgFiles.decompress(dir.absolutePath + File.separator + p.name + StorageUtil.PACKAGE_SUFFIX),
                        key
                )
                val jsonString = String(content, Charsets.UTF_8)
                val json = JSONObject(jsonString)
                // Lazy-loading apps list their scripts under lazyCodes, others under links.
                val name = if (lazyLoading) "lazyCodes" else "links"
                val list = json.optJSONArray(name)?.toList<String>()?.filterNot {
                    // appservice.app.js entries are tracked per package, so the loaded check uses
                    // a name-prefixed key; package "sub" checks "sub_appservice.app.js".
                    if (it.startsWith("appservice.app.js")) {
                        packageManager.isPackageLoaded(p.name + "_" + it)
                    } else {
                        packageManager.isPackageLoaded(it)
                    }
                }
                FLog.d(TAG, "getPackageJssForStreamLoad $name : $list")
                if (list != null) {
                    // Only an exact appservice.app.js entry switches to prefixed recording, and
                    // then every entry starting with that name gets the package prefix.
                    if (list.contains("appservice.app.js")) {
                        packageManager.onPackageJSLoad(list.map {
                            if (it.startsWith("appservice.app.js")) p.name + "_" + it else it
                        })
                    } else {
                        packageManager.onPackageJSLoad(list)
                    }
                }
                // A package with a null name is left out of the map and loadedPackageNames; a
                // missing list is stored as an empty one.
                p.name?.let {
                    injectMap[it] = list ?: emptyList()
                    packageManager.loadedPackageNames.add(it)
                }
            } catch (e: Exception) {
                // A failure in one package is printed and skipped, and the remaining packages are
                // still processed.
                e.printStackTrace()
            }
        }

        return injectMap
    }

    /**
     * Returns one flat list of script names for all packages, read from each package's plain JSON
     * config file.
     */
    fun getPackageJSs(packages: List<Package>): List<String> {
        val packageManager = packageManager
        val dir = packageManager.miniAppDir
        val lazyLoading = finAppInfo.isLazyLoading
        return packages.map { p ->
            try {
                val fileName = SubpackageManager.getSubPackageConfigJsonFileName(p)
                val jsonString = File("$dir/$fileName").readText()
                val json = JSONObject(jsonString)
                val name = if (lazyLoading) "lazyCodes" else "links"
                val links = json.optJSONArray(name)?.toList<String>()?.map { link ->
                    if (link == "appservice.app.js") {
                        // Here the shared name is replaced with the package's own file name before
                        // filtering, rather than getting a name prefix.
                        SubpackageManager.getAppServiceAppJSFileName(p)
                    } else {
                        link
                    }
                }?.filter {
                    !packageManager.isPackageLoaded(it)
                }
                FLog.d(TAG, "getPackageJSs $name : $links")
                // Only links not yet loaded are passed here, and this may be null when the config
                // has no such array.
                packageManager.onPackageJSLoad(links)
                p.name?.let { packageManager.loadedPackageNames.add(it) }
                links ?: emptyList()
            } catch (e: Exception) {
                // A package whose config cannot be read or parsed adds nothing to the result.
                e.printStackTrace()
                emptyList<String>()
            }
        }.flatten()
    }

    companion object {
        private const val TAG = "AbsJSEngine"
    }
}
