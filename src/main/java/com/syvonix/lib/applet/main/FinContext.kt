/*
 * Holds the per-applet runtime state behind FinAppContext: configuration getters read straight
 * from the host, while web view, subpackage, performance and certificate helpers are built here.
 * init() must run first, since it starts the cold-launch trace and creates performanceManager and
 * packageManager; setup() then settles the WebView data directory suffix before creating
 * webViewManager. Launch timing flows from the cold or hot start setters into appOpenTime, which
 * notifies the host, and onAppLaunchEnd closes the measurement. Menu icons are fetched with
 * bounded retries, and stored domain certificates are decoded into one DomainCertStore.
 */
package com.syvonix.lib.applet.main

import android.os.Build
import android.webkit.URLUtil

import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.api.ApiChecker
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.domain.DomainCertStore
import com.syvonix.lib.applet.domain.DomainChecker
import com.syvonix.lib.applet.performance.PerformanceManagerImpl
import com.syvonix.lib.applet.subpackage.SubpackageManager
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.imageloader.FileCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.WebViewManager
import com.syvonix.lib.applet.rest.model.MenuInfo
import com.syvonix.lib.applet.sdk.api.IAppletPerformanceManager
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.lib.applet.utils.CryptoService
import com.syvonix.lib.applet.utils.OkHttpUtil
import com.syvonix.lib.applet.utils.ThemeModeUtil

import java.io.File

import kotlin.math.max

class FinContext(private val host: Host) : FinAppContext {

    /**
     * Assigned only in setup(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var webViewManager: WebViewManager
    override val okHttpUtil: OkHttpUtil by lazy { OkHttpUtil(host) }
    private val activity: FragmentActivity = host.activity
    override lateinit var performanceManager: IAppletPerformanceManager
    /**
     * The setter copies each cold start time into appOpenTime, so recording a start also notifies
     * the host.
     */
    private var appColdLaunchStartTime = 0L
        set(value) {
            appOpenTime = value
            field = value
        }
    /**
     * Hot starts feed appOpenTime the same way; getAppLaunchDuration measures from whichever start
     * is later.
     */
    private var appHotLaunchStartTime = 0L
        set(value) {
            appOpenTime = value
            field = value
        }
    private var appLaunchEndTime = 0L
    /**
     * Every write logs and calls host.notifyStateChanged, even when the value does not change.
     */
    var appOpenTime = 0L
        set(value) {
            FLog.d(TAG, "appOpenTime set $value")
            field = value
            host.notifyStateChanged()
        }
    /**
     * Reset to false by each cold or hot launch start and set to true by onAppLaunchEnd.
     */
    var isAppLaunchDurationRecorded = false
    override var startParams: FinAppInfo.StartParams? = null
    var onAppRouteStartParams: FinAppInfo.StartParams? = null
    /**
     * Assigned in init().
     */
    lateinit var packageManager: SubpackageManager

    override val appConfig: AppConfig
        get() = host.appConfig

    override val finAppConfig: FinAppConfig
        get() = host.finAppConfig

    override val finAppInfo: FinAppInfo
        get() = host.finAppInfo

    override val appId: String?
        get() = host.appId

    /**
     * Looked up from the application-scoped instance on every access rather than cached.
     */
    override val storeManager: StoreManager
        get() = StoreManager.getInstance(activity.application)

    override val isLocalAssetsApplet: Boolean
        get() = finAppInfo.isLocalAssetsApplet

    /**
     * Null means no suffix has been chosen yet; once set it is never replaced for this instance.
     */
    @Volatile
    private var webViewDataDirectorySuffix: String? = null

    /**
     * Each write notifies the host so it can react to the background-work state.
     */
    override var isRunningBackgroundTasks = false
        set(value) {
            field = value
            host.notifyStateChanged()
        }

    var domainChecker: DomainChecker? = null
    override var domainCrtChecker: DomainCertStore? = null
    var menuInfo: MenuInfo? = null
    var menuInfoV2: MenuInfo? = null
    lateinit var apiChecker: ApiChecker

    private inner class MenuImageLoader(private val finAppInfo: FinAppInfo) {

        fun loadImage(image: String) {
            val imageLoadAction = ImageLoadAction(image)
            imageLoadAction.start()
        }

        private inner class ImageLoadAction(private val image: String) {

            /**
             * Counts retries for this one image, so separate images retry independently.
             */
            private var attempt = 0

            fun start() {
                ImageLoader.get(activity).load(image, ImageLoadCallback())
            }

            private inner class ImageLoadCallback : FileCallback {
                override fun onLoadSuccess(file: File) {
                    FLog.d(TAG, "loadMenuImage onLoadSuccess")
                }

                /**
                 * With a cap of 3, failures at attempts 0, 1 and 2 each start a new load, and the
                 * failure at attempt 3 stops, giving at most four loads per image.
                 */
                override fun onLoadFailure() {
                    FLog.d(TAG, "loadMenuImage onLoadFailure : $attempt")
                    // Retry the download a limited number of times
                    if (attempt < MAX_DOWNLOAD_RETRY_ATTEMPTS) {
                        attempt += 1
                        start()
                    }
                }
            }

        }

    }

    /**
     * Runs only on API 28 and above and only while no suffix is set. The suffix joins storeName
     * and appId; when skipDataDirectorySuffix is true it is still chosen and logged but not passed
     * to WebViewDirectoryUtil.
     */
    private fun setWebViewDataDirectorySuffix(skipDataDirectorySuffix: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && webViewDataDirectorySuffix == null) {
            val storeName = host.finAppInfo.finStoreConfig.storeName
            val appId = host.finAppInfo.appId
            webViewDataDirectorySuffix = "$storeName$appId"
            if (webViewDataDirectorySuffix.isNullOrBlank()) {
                // Falls back to the current time in milliseconds when the joined name is blank.
                webViewDataDirectorySuffix = System.currentTimeMillis().toString()
            }
            FLog.d(TAG, "webViewDataDirectorySuffix : $webViewDataDirectorySuffix")
            if (!skipDataDirectorySuffix) {
                WebViewDirectoryUtil.setDataDirectorySuffix(
                        activity,
                        webViewDataDirectorySuffix,
                        host.finAppConfig.isDisableTbs
                )
            }
        }
    }

    fun init() {
        onAppColdLaunchStart()
        // Keeps a deepCopy() of the host's start params rather than the host's own reference.
        startParams = host.finAppInfo.startParams?.deepCopy()
        packageManager = SubpackageManager(activity, host)
    }

    /**
     * The suffix step comes before the WebViewManager is created and set up.
     */
    fun setup(skipDataDirectorySuffix: Boolean) {
        setWebViewDataDirectorySuffix(skipDataDirectorySuffix)
        webViewManager = WebViewManager(host)
        webViewManager.setup(finAppInfo)
    }

    /**
     * Called only from init(), which is what makes performanceManager initialized for later calls.
     */
    private fun onAppColdLaunchStart() {
        appColdLaunchStartTime = System.currentTimeMillis()
        isAppLaunchDurationRecorded = false
        performanceManager = PerformanceManagerImpl(host)
        performanceManager.traceEventStart(Performance(
                "navigation",
                "appLaunch",
                startTime = appColdLaunchStartTime
        ))
    }

    /**
     * Only stamps the time and clears the flag; no new performance trace is started here.
     */
    fun onAppHotLaunchStart() {
        appHotLaunchStartTime = System.currentTimeMillis()
        isAppLaunchDurationRecorded = false
    }

    /**
     * Example: cold start 1000, hot start 5000 and end 5600 give 5600 - 5000 = 600. Until
     * onAppLaunchEnd runs, the end time is 0 and the result is negative.
     */
    fun getAppLaunchDuration(): Long {
        val startTime = max(appColdLaunchStartTime, appHotLaunchStartTime)
        FLog.d(TAG, "getAppLaunchDuration: $appColdLaunchStartTime, $appHotLaunchStartTime, $startTime")
        return appLaunchEndTime - startTime
    }

    /**
     * The end time and flag are recorded whether or not the launch succeeded; only successful
     * launches close the trace, with the end time passed as startTime.
     */
    fun onAppLaunchEnd(success: Boolean, pagePath: String, statusCode: Int?) {
        appLaunchEndTime = System.currentTimeMillis()
        isAppLaunchDurationRecorded = true
        if (success) {
            if (::performanceManager.isInitialized) {
                performanceManager.traceEventEnd(Performance(
                        "navigation",
                        "appLaunch",
                        address = host.resolvePagePath(pagePath),
                        startTime = appLaunchEndTime,
                        httpStatusCode = statusCode,
                        processInfo = "appLaunch"
                ))
            }
        }
    }

    fun loadMenuImage(finAppInfo: FinAppInfo, menuInfo: MenuInfo?) {
        val menuImageLoader = MenuImageLoader(finAppInfo)
        menuInfo?.list?.forEach {
            // The theme is read again for each menu entry.
            val isDarkMode = ThemeModeUtil.getCurrentThemeMode(activity) == "dark"
            // A dark image is used only in dark mode and only when it is not blank; otherwise the
            // plain image is used.
            val image = (if (isDarkMode) it?.darkImage else null)?.ifBlank { null } ?: it?.image
            if (!image.isNullOrBlank()) {
                val url = if (URLUtil.isNetworkUrl(image)) {
                    image
                } else {
                    // Relative paths get the store's apiServer prepended, so apiServer "S" and
                    // image "/m.png" become "S/m.png".
                    finAppInfo.finStoreConfig.apiServer + image
                }
                menuImageLoader.loadImage(url)
            }
        }
    }

    fun setDomainCrts() {
        // Does nothing when groupId is null or empty.
        finAppInfo.groupId?.let { groupId ->
            if (groupId.isNotEmpty()) {
                val sdkCoreManager = CryptoService.get()
                val crtStore = StoreManager.getInstance(activity.application)
                        .organStore(groupId).loadAll()
                // A null result from loadAll stays null and is passed on as a null list.
                val crtList =  crtStore?.map {
                    // Each entry is decoded on a copy so the stored raw list keeps its encoded
                    // certificates. A null crt is decoded from an empty string.
                    it.copy(crt = sdkCoreManager.decodeKey(it.crt ?: ""))
                }
                setDomainCrts(crtList)
            }
        }
    }

    /**
     * Creates the certificate store on first use and reuses it afterwards, so each call replaces
     * the list in the same store.
     */
    fun setDomainCrts(crtList: List<DomainCrt>?) {
        if (domainCrtChecker == null){
            domainCrtChecker = DomainCertStore()
        }

        domainCrtChecker?.setCrtList(crtList)
    }

    companion object {
        private const val TAG = "FinContext"
        private const val MAX_DOWNLOAD_RETRY_ATTEMPTS = 3
    }

}
