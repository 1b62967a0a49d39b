/*
 * Drives the launch and runtime of one applet inside a FinAppHomeActivity. onCreate hands the
 * request to finAppletLoadEntry, which picks a load path by applet kind. That entry calls back
 * into updateLoadingState, onAppletDownloaded or updateLoadingVisibility, and each path reaches
 * startApplet. startApplet runs loadApplet, which builds the container services, the API managers
 * and AppService, then runs syncApp to check the framework and load packages. When the service
 * reports ready, the stored ready params and queued service tasks are flushed. Lifecycle, intent
 * and activity-result calls go through runWhenServiceReady, which acts only after the launched
 * flag is set. reportEvent records every load event and turns matching start/done ids into
 * performance trace pairs.
 */
package com.syvonix.lib.applet.main.load

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.webkit.ValueCallback
import androidx.annotation.Keep
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.api.WebApis
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.remotedebug.RemoteDebugManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.Lifecycle
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.main.AppletUpdateManager
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.FinAppletContainer
import com.syvonix.lib.applet.main.GameService
import com.syvonix.lib.applet.main.event.FinAppletEventManager
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.state.FinAppletStateManager
import com.syvonix.lib.applet.main.state.AppletStateMachine
import com.syvonix.lib.applet.main.state.status.AppletStateResumed
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.isNotNullOrBlank
import com.syvonix.lib.applet.modules.ext.isTrue
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.replaceAppletText
import com.syvonix.lib.applet.modules.ext.toQueryMap
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.net.api.PrivacyRepositoryProvider
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.rest.model.PrivacySetting
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.lib.applet.service.AppService
import com.syvonix.lib.applet.service.IAppService
import com.syvonix.lib.applet.appinfo.AppletDownloader
import com.syvonix.lib.applet.appinfo.AppSyncManager
import com.syvonix.lib.applet.tbs.FinAppletTabletChecker
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.MainHandler
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * Implements FinAppletLoaderHost for a single activity. Most container values below are getters,
 * so each access reads the container's current state rather than a copy taken at construction.
 */
internal class FinAppletLoader(private val activity: FinAppHomeActivity) : FinAppletLoaderHost {

    companion object {
        private const val TAG = "FinAppletLoader"
    }

    @Keep
    override lateinit var appService: AppService
        private set
    /**
     * Assigned in loadApplet. The lifecycle forwarders reach it only inside runWhenServiceReady
     * blocks, which run only once the launched flag is true.
     */
    private lateinit var apisManager: ApiManager
    /**
     * Created only when finAppInfo.isApplet, so it stays null for other applet kinds; every use
     * goes through a safe call.
     */
    private var webApis: WebApis? = null
    /**
     * True after onAudioInterruptionBegin has been sent and before the matching
     * onAudioInterruptionEnd. This pairs every begin sent on stop with exactly one end sent on
     * foreground.
     */
    private var audioInterrupted = false
    /**
     * Set true at the start of loadApplet. It makes startApplet a no-op on later calls and gates
     * every runWhenServiceReady action.
     */
    private var launched = false
    private var active = false

    /**
     * Holds the payload for onServiceReadyDone when setReadyParams arrives before the service is
     * ready. onServiceReady sends it and sets it back to null.
     */
    private var pendingReadyParams: String? = null
    /**
     * Set by onServiceStart, so onServiceReady resets the loading state itself only when no start
     * callback came first.
     */
    private var serviceStarted = false

    private var lifecycleObserver: LifecycleObserver? = null

    /**
     * Ensures the privacy-setting request is issued at most once per loader instance.
     */
    private var privacyRequested = false

    /**
     * Adapts the event-listener interface to reportEvent, with isSync becoming shouldNotifyUser.
     * scene and timeStamp take the defaults declared on the host interface, because an override
     * cannot declare its own.
     */
    override val finAppletEventCallback: AppEventListener by lazy {
        object : AppEventListener {
            override fun onEvent(eventId: String, isSync: Boolean, args: Map<String, *>?) {
                reportEvent(eventId, shouldNotifyUser = isSync, argv = args)
            }
        }
    }

    /**
     * Built on first use. It receives the event callback, so every load step it runs is reported
     * through reportEvent.
     */
    val finAppletLoadEntry: IFinAppletLoadEntry by lazy {
        FinAppletLoadEntry(activity, finAppletEventCallback)
    }

    val finAppletEventManager: FinAppletEventManager by lazy {
        FinAppletEventManager()
    }

    /**
     * State machine for loading UI, errors and retries. It is created lazily from the activity's
     * app host and is queried for the resumed, started and starting states.
     */
    override val finAppletStateManager: AppletStateMachine by lazy {
        FinAppletStateManager(activity.getAppHost())
    }

    /**
     * Unlike the getters below, this is read once when the loader is constructed. It supplies
     * packageLoader, performanceManager, webViewPreloader, launchTime and startParams.
     */
    private val eventManager = finAppletContainer.runtimeTracker

    /**
     * Actions that need the service. onServiceReady runs them in insertion order with appService
     * and then clears the list.
     */
    private val pendingServiceTasks = ArrayList<(IAppService) -> Unit>()

    val appletUpdateManager: AppletUpdateManager by lazy {
        AppletUpdateManager(activity)
    }

    /**
     * Built lazily from the application, the config and the store config. checkRunningApplet uses
     * needUpdate from it to decide whether a running applet can be reused.
     */
    override val finAppDownloader: AppletDownloader by lazy {
        AppletDownloader(activity.application, finAppConfig, storeConfig)
    }

    /**
     * The last weak-network state that was reported, seeded at construction. checkWeakNetwork
     * sends an event only when a new reading differs from it.
     */
    private var weakNetwork = NetworkUtils.isWeakNetwork(activity)

    private val finAppletContainer: FinAppletContainer
        get() = activity.finAppletContainer

    private val appConfig: AppConfig
        get() = finAppletContainer.appConfig

    private val finAppConfig: FinAppConfig
        get() = finAppletContainer.finAppConfig

    private val finAppInfo: FinAppInfo
        get() = finAppletContainer.finAppInfo

    private val appId
        get() = finAppletContainer.appId

    private val storeConfig: FinStoreConfig
        get() = finAppletContainer.storeConfig

    private val launchId
        get() = finAppletContainer.launchId

    /**
     * The !! throws a NullPointerException if the container has no service manager, so this is
     * only read after initService has run.
     */
    private val serviceManager
        get() = finAppletContainer.serviceManager!!

    private val pageManager
        get() = finAppletContainer.pageManager

    /**
     * Looks up the StoreManager singleton on every access instead of caching it.
     */
    private val appletDbManager: StoreManager
        get() = StoreManager.getInstance(activity.application)

    /**
     * Builds the foreground payload from the current page when one exists, or else from the start
     * params. With no page and no start params the map is empty. In the no-page case the
     * referrerInfo key is set even when its value is null. In the page case it is added only when
     * non-null, and relaunch appears only for a relaunch.
     */
    private val launchParams: Map<String, Any?>
        get() {
            val map = LinkedHashMap<String, Any?>()
            val pageCore = finAppletContainer.currentPage?.pageCore
            if (pageCore == null) {
                if (finAppInfo.startParams != null) {
                    map["path"] = finAppInfo.startParams.pageURL
                    val params = finAppInfo.startParams.launchParams
                    map["query"] = params?.toQueryMap()
                    map["referrerInfo"] = finAppInfo.startParams?.referrerInfo
                    return map
                }
            } else {
                val path = pageCore.path
                // substringBefore returns the whole path when there is no '?', and removeSuffix
                // strips only a trailing ".html". For example, "pages/index.html?id=3" gives
                // "pages/index".
                map["path"] = path.substringBefore("?").removeSuffix(".html")
                // substringAfter with a "" default yields "" when the path has no '?'. takeIf then
                // turns a blank result into null, so query stays null instead of becoming an empty
                // map.
                val query = path.substringAfter("?", "").takeIf { it.isNotBlank() }
                map["query"] = query?.toQueryMap()
                if (finAppInfo.startParams?.referrerInfo != null) {
                    map["referrerInfo"] = finAppInfo.startParams?.referrerInfo
                }
                if (finAppletContainer.isRelaunch) {
                    map["relaunch"] = true
                }
            }
            return map
        }

    /**
     * Reads the weak-network state and reports only a change from the stored weakNetwork value. A
     * weak reading is confirmed by a second reading 600 ms later, so a dip that recovers within
     * that window sends nothing. A non-weak reading is compared at once. Games get the event
     * through GameService; other applets get it through appService.
     */
    private fun checkWeakNetwork() {
        var isWeakNetwork = NetworkUtils.isWeakNetwork(activity)

        // A local function that captures the var isWeakNetwork, so the delayed path compares the
        // re-read value rather than the first reading.
        fun notifyWeakNetworkChanged() {
            if (weakNetwork != isWeakNetwork) {
                val referrerInfo = NetworkUtils.createWeakNetworkResult(isWeakNetwork)
                FLog.d(
                    "onWeakNetworkChange",
                    referrerInfo.toString()
                )
                if (finAppInfo.isGame) {
                    GameService.getInstance(activity)
                        .subscribeHandler(
                            "onWeakNetworkChange",
                            referrerInfo.toString()
                        )
                } else {
                    appService.subscribeHandler(
                        "onWeakNetworkChange",
                        referrerInfo.toString()
                    )
                }
                // Updated only after the event has been sent, so the next call compares against
                // the state that was actually reported.
                weakNetwork = isWeakNetwork
            }
        }

        if (isWeakNetwork.isTrue()) {
            // Check again after a short delay before reporting
            MainHandler.getHandler().postDelayed({
                isWeakNetwork = NetworkUtils.isWeakNetwork(activity)
                notifyWeakNetworkChanged()
            }, 600)
        } else {
            notifyWeakNetworkChanged()
        }
    }

    /**
     * The observer is created once and then reused. This means removeLifecycleObserver removes the
     * same instance that was added.
     */
    private fun registerLifecycleObserver() {
        if (lifecycleObserver == null) {
            lifecycleObserver = object : LifecycleObserver {}
        }
        activity.lifecycleRegistry.addObserver(lifecycleObserver!!)
    }

    private fun removeLifecycleObserver() {
        lifecycleObserver?.let {
            activity.lifecycleRegistry.removeObserver(it)
        }
    }

    private fun resetLoadingState() {
        finAppletStateManager.setServiceLoading(false)
    }

    /**
     * Runs only for remote applets, that is, not local, local-assets or offline web, and only when
     * privacySettingType is 2. The Retrofit call is asynchronous. Returned data is stored in
     * privacySettingManager, while HTTP errors and transport failures are only logged.
     * updateLoadingState calls this method.
     */
    private fun checkPrivacySetting() {
        if (!finAppInfo.isLocalApplet && !finAppInfo.isLocalAssetsApplet && !finAppInfo.isOfflineWebApplet) {
            if (finAppInfo.privacySettingType == 2 && !privacyRequested) {
                PrivacyRepositoryProvider.getInstance().getAppletPrivacySetting(
                    gSon.toJson(finAppInfo.finStoreConfig),
                    finAppInfo.appId
                ).enqueue(object : Callback<ApiResponse<PrivacySetting>> {
                    override fun onResponse(
                        call: Call<ApiResponse<PrivacySetting>>,
                        response: Response<ApiResponse<PrivacySetting>>
                    ) {
                        if (response.isSuccessful) {
                            val body = response.body() as ApiResponse<PrivacySetting>

                            if (body.data != null) {
                                StoreManager.getInstance(activity.application)
                                    .privacySettingManager.update(body.data)
                            }

                            FLog.d(TAG, "getAppletPrivacySetting success")
                        } else {
                            FLog.d(
                                "RestUtil",
                                "response is not successful:$response"
                            )
                            val error = ApiError.convert(response)
                            // Uses the parsed errorMsg when it is non-blank, and otherwise the raw
                            // bodyError.
                            val errorMsg = error.errorMsg.takeIf { !it.isNullOrBlank() } ?: error.bodyError
                            FLog.e(
                                TAG,
                                "getAppletPrivacySetting fail",
                                Throwable(errorMsg)
                            )
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<PrivacySetting>>, t: Throwable) {
                        FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                        FLog.e(TAG, "getAppletPrivacySetting fail", t)
                    }
                })
                // Set right after enqueue rather than in the callback. A second call before the
                // response therefore sends no duplicate request, and a failed request is never
                // retried.
                privacyRequested = true
            }
        }
    }

    /**
     * Acts only when the service exists and is ready. It sends onAppEnterBackground in "hang" mode
     * to the current view. It sends onAudioInterruptionBegin only if none is already outstanding.
     */
    private fun notifyServiceStateOnStop() {
        if (hasAppService() && appService.isServiceReady) {
            runWhenServiceReady({
                appService.subscribeHandler(
                    "onAppEnterBackground",
                    "{\"mode\":\"hang\"}",
                    pageManager?.currentViewId
                )
                if (!audioInterrupted) {
                    appService.subscribeHandler(
                        "onAudioInterruptionBegin",
                        "{\"mode\":\"hang\"}",
                        pageManager?.currentViewId
                    )
                    audioInterrupted = true
                }
            })
        }
    }

    /**
     * Mirror of the stop path. It sends onAppEnterForeground with the given params, and
     * onAudioInterruptionEnd with an empty JSON object only if a begin was sent earlier. The
     * foreground time is stamped only when the service was ready.
     */
    private fun resumeAppForeground(params: String?) {
        if (hasAppService() && appService.isServiceReady) {
            runWhenServiceReady({
                appService.subscribeHandler(
                    "onAppEnterForeground",
                    params,
                    pageManager?.currentViewId
                )
                if (audioInterrupted) {
                    appService.subscribeHandler(
                        "onAudioInterruptionEnd",
                        JSONObject().toString(),
                        pageManager?.currentViewId
                    )
                    audioInterrupted = false
                }
            })
            eventManager.updateForegroundTime(System.currentTimeMillis())
        }
    }

    /**
     * Syncs the applet through AppSyncManager, then prepares its content. Offline web loads
     * straight away. Other applets first need the framework on disk; without it, the error with
     * code 13009 goes to retry handling and nothing is loaded. Non-game applets start loading
     * packages and show the loading UI. Games show both the main content and the loading UI only
     * after their packages load, and turn a load error into the unzip-failed message.
     */
    private fun syncApp(applet: FinApplet?) {
        FLog.d(
            TAG,
            "sync app"
        )
        // Acts only when an applet record was passed and the package loader still reports loading.
        // It applies the custom avatar and title overrides to the record, saves it, and then
        // counts the launch in initApplet.
        val showMainCallback = {
            if (applet != null && eventManager.packageLoader.isLoading()) {
                if (finAppInfo.customAppAvatar.isNotNullOrBlank()) {
                    applet.icon = finAppInfo.customAppAvatar
                }
                if (finAppInfo.customAppTitle.isNotNullOrBlank()) {
                    applet.name = finAppInfo.customAppTitle
                }
                appletDbManager.appletDao.updateApplet(applet)

                initApplet()
            }
        }
        // The default loading view is shown unless a host loading callback exists and returns
        // true. A missing callback compares as not true, so the default is shown.
        val showLoadingCustomContentCallback = {
            if (FinAppProcessClient.appletLoadingCallback?.shouldShowCustomContent(finAppInfo) != true) {
                finAppletStateManager.showDefaultLoading()
            }
        }
        AppSyncManager().syncApp(activity.getAppHost(), object : FinSimpleCallback<Any?>() {
            override fun onSuccess(result: Any?) {
                if (finAppInfo.isOfflineWeb) {
                    finAppletContainer.loadOfflineWeb()
                    initApplet()
                } else {
                    if (!StorageUtil.isFrameworkAvailable(activity, appId, launchId)) {
                        val error = Error(
                            13009,
                            "",
                            activity.getString(R.string.fin_applet_framework_load_failed)
                        )
                        finAppletStateManager.handleErrorRetry(error, false)
                        // Returns from onSuccess, leaving the packages unloaded; the retry path in
                        // the state manager takes over from here.
                        return
                    }

                    if (!finAppInfo.isGame) {
                        eventManager.packageLoader
                            .load(object : FinSimpleCallback<List<Package>>() {
                                override fun onSuccess(result: List<Package>) {
                                    showMainCallback()
                                }
                            })
                        showLoadingCustomContentCallback()

                        // If the loader is not loading once load returns, initApplet runs here
                        // directly, because showMainCallback only acts while the loader reports
                        // loading.
                        if (!eventManager.packageLoader.isLoading()) {
                            initApplet()
                        }
                    } else {
                        eventManager.packageLoader
                            .load(object : FinSimpleCallback<List<Package>>() {
                                override fun onSuccess(result: List<Package>) {
                                    showMainCallback()
                                    showLoadingCustomContentCallback()
                                }

                                override fun onError(code: Int, message: String?) {
                                    val errorMsg = activity.getString(R.string.fin_applet_unzip_failed)
                                        .replaceAppletText(finAppConfig.appletText)
                                    val error = Error(
                                        code,
                                        "",
                                        message ?: errorMsg
                                    )
                                    finAppletStateManager.handleErrorRetry(error, false)
                                }
                            })
                    }
                }
            }

            override fun onProgress(progress: Int, msg: String?) {
                FLog.d(
                    TAG,
                    "syncApp onProgress"
                )
                // Only progress codes 103 and 104 are reported; they become the unzip start and
                // done events. For 104, msg carries the package size as a decimal string, and a
                // null msg gives a null size.
                when (progress) {
                    103 -> {
                        reportEvent("unzip_applet_start", shouldNotifyUser = true)
                    }
                    104 -> {
                        reportEvent(
                            "unzip_applet_done",
                            shouldNotifyUser = true,
                            argv = mapOf(
                                "packageSize" to msg?.toLong()
                            )
                        )
                    }
                }
            }

            override fun onError(code: Int, msg: String?) {
                // A null msg is replaced through orDefault before the error goes to retry handling
                // without a downloaded copy.
                val error = Error(code, "", msg.orDefault())
                finAppletStateManager.handleErrorRetry(error, false)
            }
        })
    }

    fun setLaunched(launched: Boolean) {
        this.launched = launched
    }

    /**
     * Does nothing once launched. It loads at once on API 26 and above, when the WebView is
     * already initialized, or when the tablet checker does not ask to defer. Otherwise it waits
     * for the current thread's queue to go idle. The idle handler returns false, so it runs once,
     * and it skips loading if the activity is finishing or destroyed, or the applet was launched
     * in the meantime.
     */
    private fun startApplet(applet: FinApplet? = null) {
        if (isLaunched()) {
            return
        }

        // After loading, this replays onStart and onResume when the activity has already reached
        // those states, because their real callbacks fired before the applet existed.
        val startApplet = {
            loadApplet(applet)
            if (activity.lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                onStart()
            }
            if (activity.lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                onResume()
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || finAppletContainer.isWebViewInitialized() || !FinAppletTabletChecker().shouldDefer(activity, finAppConfig)) {
            startApplet()
        } else {
            Looper.myQueue().addIdleHandler {
                if (!activity.isFinishing && !activity.isDestroyed && !isLaunched()) {
                    startApplet()
                }
                false
            }
        }
    }

    override fun isLaunched(): Boolean {
        return launched
    }

    override fun isActive(): Boolean {
        return active
    }

    override fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * Dispatch order matters: local assets, then local, then offline web, then the appType string.
     * An unrecognised appType throws IllegalArgumentException. Only the two local paths show the
     * host's custom loading content before loading.
     */
    override fun onCreate(finAppInfo: FinAppInfo) {
        FLog.d(
            TAG,
            "onCreate isLocalApplet appType=${finAppInfo.appType}"
        )
        if (finAppInfo.isLocalAssetsApplet) {
            FLog.d(
                TAG,
                "onCreate isLocalAssetsApplet"
            )
            showLoadingCustomContent(activity)
            finAppletLoadEntry.loadLocalAssetsApplet(finAppInfo)
        } else if (finAppInfo.isLocalApplet) {
            FLog.d(
                TAG,
                "onCreate isLocalApplet"
            )
            showLoadingCustomContent(activity)
            finAppletLoadEntry.loadLocalApplet(finAppInfo)
        } else if (finAppInfo.isOfflineWebApplet) {
            finAppletLoadEntry.loadOfflineWebApplet(finAppInfo)
        } else {
            when (finAppInfo.appType) {
                "remoteDebug" -> finAppletLoadEntry.loadRemoteDebugApplet(finAppInfo)
                "review" -> finAppletLoadEntry.loadReviewApplet(finAppInfo)
                "development" -> finAppletLoadEntry.loadDevelopmentApplet(finAppInfo)
                "trial" -> finAppletLoadEntry.loadTrialApplet(finAppInfo)
                "release" -> finAppletLoadEntry.loadReleaseApplet(finAppInfo)
                "temporary" -> finAppletLoadEntry.loadTemporaryApplet(finAppInfo)
                else -> throw IllegalArgumentException("Unknown appType=${finAppInfo.appType}")
            }
        }
    }

    /**
     * Posted to the main handler, so the resumed check and launchParams are evaluated when the
     * post runs, not when onStart is called. An applet whose state machine is already in
     * AppletStateResumed gets no foreground event.
     */
    override fun onStart() {
        MainHandler.getHandler().post {
            val state = finAppletStateManager.currentState
            if (state is AppletStateResumed) {
                return@post
            }

            resumeAppForeground(gSon.toJson(launchParams))
        }
    }

    /**
     * Skips work in the AppletStateResumed state. Otherwise it resumes the current player and both
     * API managers, but only after launch.
     */
    override fun onResume() {
        val state = finAppletStateManager.currentState
        if (state is AppletStateResumed) {
            return
        }

        runWhenServiceReady({
            pageManager?.currentPlayer?.resume()

            apisManager.onResume()
            webApis?.onResume()
        })
    }

    /**
     * Forwards the pause to both API managers, and only after launch.
     */
    override fun onPause() {
        runWhenServiceReady({
            apisManager.onPause()
            webApis?.onPause()
        })
    }

    /**
     * Background handling is done only on stop; onPause itself sends no event to the service.
     */
    override fun onStop() {
        notifyServiceStateOnStop()
    }

    /**
     * Teardown order: stop remote debugging for remoteDebug applets, detach the observer, destroy
     * the API and page managers if launched, and then always destroy the state manager.
     */
    override fun onDestroy() {
        if (finAppInfo.appType == "remoteDebug") {
            RemoteDebugManager.stop()
        }

        removeLifecycleObserver()

        runWhenServiceReady({
            apisManager.onDestroy()
            webApis?.onDestroy()
            pageManager?.onDestroy()
        })

        finAppletStateManager.onDestroy()
    }

    /**
     * Moved onto the UI thread because the update manager is driven from there.
     */
    override fun onLaunchCalled() {
        FLog.d(TAG, "onLaunchCalled()")
        activity.runOnUiThread {
            appletUpdateManager.onLaunch()
        }
    }

    override fun onNewIntent(intent: Intent) {
        runWhenServiceReady({
            apisManager.onNewIntent(intent)
            webApis?.onNewIntent(intent)
        })
    }

    /**
     * Reloads the applet through the container rather than through this loader's startApplet path.
     */
    override fun onApplyUpdate() {
        activity.finAppletContainer.loadApplet()
    }

    /**
     * Games load through the GameService singleton. Every other applet loads through appService,
     * which must already be initialized by loadApplet.
     */
    override fun onServiceLoading() {
        FLog.d(TAG, "onServiceLoading()")
        if (finAppInfo.isGame) {
            serviceManager.loadService(GameService.getInstance(activity))
        } else {
            serviceManager.loadService(appService)
        }
    }

    override fun onServiceStart() {
        FLog.d(TAG, "onServiceStart()")
        serviceStarted = true
        resetLoadingState()
    }

    /**
     * Order: reset the loading state unless onServiceStart already did, flush any stored ready
     * params, tell the page manager, and then run the queued service tasks.
     */
    override fun onServiceReady() {
        FLog.d(TAG, "onServiceReady()")
        if (!serviceStarted) {
            resetLoadingState()
        }

        // With onReady true this sends only the stored params, if any, and ignores the argument
        // passed here.
        setReadyParams(pendingReadyParams, true)

        val pageManager = pageManager
        pageManager?.onServiceReady()

        pendingServiceTasks.forEach {
            it.invoke(appService)
        }
        pendingServiceTasks.clear()
    }

    /**
     * A null package is treated as a missing page; otherwise the failure is a subpackage download.
     * realMsg takes priority in both cases. The page case falls back with the elvis operator, and
     * the package case falls back through orDefault to the subpackage-download text.
     */
    override fun onGetPackageFailed(serviceId: String?, pkg: Package?, errorCode: Int, realMsg: String?) {
        FLog.d(TAG, "onGetPackageFailed ${serviceId}, ${pkg}")
        if (pkg == null) {
            val errorMsg = realMsg ?: activity.getString(R.string.fin_applet_page_not_found)
            finAppletStateManager.handleErrorRetry(Error(errorCode, "", errorMsg), false)
        } else {
            val errorMsg = realMsg.orDefault(
                activity.getString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                    .orDefault()
            )
            finAppletStateManager.handleErrorRetry(Error(errorCode, "", errorMsg), false)
        }
    }

    override fun onPageEvent(event: String, params: String, callback: ICallback) {
        activity.finAppletContainer.handlePageEvent(event, params, false, callback)
    }

    /**
     * True once loadApplet has assigned appService, which never happens for offline web applets.
     */
    override fun hasAppService(): Boolean {
        return this::appService.isInitialized
    }

    /**
     * Counts a launch only for release applets that have a non-blank appId and a stored record.
     * For example, numberUsed 4 becomes 5, timeLastUsed is stamped, and the usage is recorded
     * against the configured userId. With no record, nothing changes.
     */
    fun initApplet() {
        if (finAppInfo.appType == "release") {
            val appId = finAppInfo.appId
            if (!appId.isNullOrBlank()) {
                val appletDao = appletDbManager.appletDao
                val applet = appletDbManager.appletDao.queryApplet(
                    appId,
                    FinAppletType.RELEASE
                )
                applet?.let {
                    it.numberUsed = it.numberUsed + 1
                    it.timeLastUsed =
                        System.currentTimeMillis()
                    appletDao.updateApplet(it)

                    appletDbManager.usageRecorder.record(it, finAppConfig.userId)
                }
            }
        }
    }

    /**
     * Shows host-provided loading content on the UI thread, with a fresh handler, only when the
     * host's callback returns true for this applet.
     */
    private fun showLoadingCustomContent(host: FinAppHomeActivity) {
        val callback = FinAppProcessClient.appletLoadingCallback
        if (callback?.shouldShowCustomContent(finAppInfo) == true) {
            host.runOnUiThread {
                val handler = FinAppProcessClient.AppletCustomContentHandler()
                callback.showCustomContent(finAppInfo, host, handler)
            }
        }
    }

    /**
     * Returns true when the already running applet can serve the request, after routing it to the
     * requested page, and false when the caller must launch afresh. Here finAppInfo is the
     * parameter, meaning the requested applet. The running applet is read through
     * finAppletContainer.finAppInfo. Reuse is considered only while the running applet is offline
     * web, or its state machine reports started or starting.
     */
    override fun checkRunningApplet(finAppInfo: FinAppInfo): Boolean {
        fun showPageRouter() {
            val appletContainer = activity.finAppletContainer
            appletContainer.routeToPage(finAppInfo)
        }

        if (finAppletContainer.finAppInfo.isOfflineWeb || finAppletStateManager.isStarted() || finAppletStateManager.isStarting()) {
            // Local applets are reused only when both version and type match. Otherwise the
            // container reloads with the new info, and the method still falls through to return
            // false.
            if (finAppInfo.isLocalApplet || finAppInfo.isLocalAssetsApplet) {
                val appVersion = finAppInfo.appVersion
                val currentAppVersion =
                    finAppletContainer.finAppInfo.appVersion
                val appType = finAppInfo.appType
                val currentAppType =
                    finAppletContainer.finAppInfo.appType
                if (appVersion == currentAppVersion &&
                    appType == currentAppType
                ) {
                    showPageRouter()
                    return true
                } else {
                    finAppletContainer.loadApplet(finAppInfo)
                }
            } else {
                // Remote applets need the same type. Temporary, remote debug and review applets
                // must also match sequence, and trial and development applets must match codeId.
                // Offline web requests skip these two checks. Any pending update also forces a new
                // launch.
                if (finAppInfo.appType != finAppletContainer.finAppInfo.appType) {
                    return false
                }
                if (!finAppInfo.isOfflineWebApplet) {
                    if ((finAppInfo.appType == FinAppletType.TEMPORARY.value ||
                            finAppInfo.appType == FinAppletType.REMOTE_DEBUG.value ||
                            finAppInfo.appType == FinAppletType.REVIEW.value) &&
                        finAppInfo.sequence != finAppletContainer.finAppInfo.sequence) {
                        return false
                    }
                    if ((finAppInfo.appType == FinAppletType.TRIAL.value ||
                            finAppInfo.appType == FinAppletType.DEVELOPMENT.value) &&
                        finAppInfo.codeId != finAppletContainer.finAppInfo.codeId) {
                        return false
                    }
                }
                if (finAppDownloader.needUpdate(finAppInfo)) {
                    return false
                }

                showPageRouter()
                setActive(true)
                return true
            }
        }

        return false
    }

    /**
     * Needs appService and a launched applet. The weak-network check runs first, then the
     * connection state is sent. Games receive it through GameService with view id 0; other applets
     * receive it on the current view.
     */
    override fun onNetworkChange(isConnected: Boolean, networkType: String) {
        if (!hasAppService()) {
            return
        }

        runWhenServiceReady({
            checkWeakNetwork()
            val networkStatus = JsonObject()
            networkStatus.addProperty("isConnected", isConnected)
            networkStatus.addProperty("networkType", networkType)
            if (finAppInfo.isGame) {
                GameService.getInstance(activity)
                    .subscribeHandler("onNetworkStatusChange", networkStatus.toString(), 0)
                return@runWhenServiceReady
            }
            appService.subscribeHandler(
                "onNetworkStatusChange",
                networkStatus.toString(),
                pageManager?.currentViewId
            )
        })
    }

    /**
     * The error goes to retry handling along with whether a downloaded copy exists. The update
     * manager is then told on the UI thread that the info fetch ended, with indicate set to false.
     */
    override fun onGetAppletInfoFailure(
        hasDownloadedApplet: Boolean,
        errorCode: Int,
        errorTitle: String,
        errorMsg: String
    ) {
        FLog.d(
            TAG,
            "onGetAppletInfoFailure errorCode=$errorCode title=$errorTitle message=$errorMsg hasDownloadedApplet=$hasDownloadedApplet"
        )
        val error = Error(
            errorCode,
            errorTitle,
            errorMsg
        )
        finAppletStateManager.handleErrorRetry(error, hasDownloadedApplet)
        activity.runOnUiThread {
            appletUpdateManager.onInfoFetched(hasDownloadedApplet, false)
        }
    }

    /**
     * Starts the applet on the UI thread with the stored record, so syncApp can apply custom title
     * and avatar to it.
     */
    override fun onAppletDownloaded(finApplet: FinApplet) {
        activity.runOnUiThread {
            startApplet(finApplet)
        }
    }

    /**
     * Order matters. launched is set first so that repeated startApplet calls return early. Setup
     * and initService come before the services that use them. AppService exists only for
     * non-offline-web applets, and WebApis only for isApplet. syncApp starts content loading
     * before pages and extensions are initialized. The API binding chosen (offline web, game, or
     * applet, which requires webApis) must match what was created above.
     */
    private fun loadApplet(applet: FinApplet?) {
        FLog.d(
            TAG,
            "onCreate"
        )
        setLaunched(true)

        activity.finAppletContainer.setup(
            finAppInfo.appId,
            appId,
            launchId,
            finAppConfig
        )
        if (!finAppInfo.isOfflineWeb) {
            activity.finAppletContainer.initService()
        }

        apisManager = ApiManager(activity, this, appConfig)
        apisManager.onCreate()
        if (finAppInfo.isApplet) {
            val webApis = WebApis(activity, this, appConfig)
            this.webApis = webApis
            webApis.onCreate()
        }
        if (finAppInfo.isGame) {
            GameService.getInstance(activity).prepare()
        }

        if (!finAppInfo.isOfflineWeb) {
            appService =
                AppService(activity, this, apisManager)
        }

        registerLifecycleObserver()

        eventManager.onCreate()

        syncApp(applet)

        finAppletContainer.initPage()
        finAppletContainer.initExtensions()

        if (finAppInfo.isOfflineWeb) {
            activity.finAppletContainer.bindOfflineWebApis(apisManager)
        } else if (finAppInfo.isGame) {
            activity.finAppletContainer.bindGameApis(
                appService,
                apisManager
            )
        } else {
            activity.finAppletContainer.bindAppletApis(
                webApis!!,
                apisManager,
                appService
            )
        }
        activity.finAppletContainer.onAppletCreated()
    }

    /**
     * Raises an error only when there is no previously downloaded applet; when one exists, no
     * error is raised here. A blank message is replaced with the download-failed string. The
     * update manager is always told the download finished.
     */
    override fun onDownloadFailure(
        hasDownloadedApplet: Boolean,
        errorCode: Int,
        errorTitle: String,
        errorMsg: String
    ) {
        if (!hasDownloadedApplet) {
            val error = Error(
                errorCode,
                errorTitle,
                if (errorMsg.isBlank())
                    activity.getString(R.string.fin_applet_service_exception_download_failed)
                else errorMsg
            )
            finAppletStateManager.handleErrorRetry(error, false)
        }
        activity.runOnUiThread {
            appletUpdateManager.onDownloadFinished(hasDownloadedApplet, false)
        }
    }

    /**
     * Every event is recorded, with a scene when one is given. Known start/done pairs also open
     * and close a performance trace with the same entryType and name, and done events for packages
     * carry argv's packageSize. Applet and subpackage downloads share the name downloadPackage,
     * and applet and subpackage unzips share unzipApp; subName and packageName hold the scene. For
     * example, download_applet_start with scene "main" opens loadPackage/downloadPackage/main.
     */
    override fun reportEvent(
        eventId: String,
        scene: String?,
        timeStamp: Long,
        shouldNotifyUser: Boolean,
        argv: Map<String, Any?>?
    ) {
        // A local function so each branch of the when records the event the same way before adding
        // its trace.
        fun reportEvent() {
            if (scene == null) {
                finAppletEventManager.record(finAppInfo.appId, eventId, timeStamp)
            } else {
                finAppletEventManager
                    .recordWithScene(finAppInfo.appId, scene, eventId, timeStamp)
            }
        }

        val performanceManager = eventManager.performanceManager
        // Null when argv is null or has no packageSize entry, so the size is left empty on the
        // trace.
        val pkgSize = argv?.get("packageSize") as Long?
        when (eventId) {
            "start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "navigation",
                        name = "appLaunch",
                        startTime = timeStamp
                    )
                )
            }
            "success" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "navigation",
                        name = "appLaunch",
                        startTime = timeStamp
                    )
                )
            }
            "get_applet_info_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "navigation",
                        name = "appInfo",
                        startTime = timeStamp
                    )
                )
            }
            "get_applet_info_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "navigation",
                        name = "appInfo",
                        startTime = timeStamp
                    )
                )
            }
            "get_framework_info_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "navigation",
                        name = "frameworkInfo",
                        startTime = timeStamp
                    )
                )
            }
            "get_framework_info_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "navigation",
                        name = "frameworkInfo",
                        startTime = timeStamp
                    )
                )
            }
            "download_framework_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "loadPackage",
                        name = "downloadFramework",
                        startTime = timeStamp
                    )
                )
            }
            "download_framework_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "loadPackage",
                        name = "downloadFramework",
                        startTime = timeStamp,
                        packageSize = pkgSize
                    )
                )
            }
            "download_applet_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "loadPackage",
                        name = "downloadPackage",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene
                    )
                )
            }
            "download_applet_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "loadPackage",
                        name = "downloadPackage",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene,
                        packageSize = pkgSize
                    )
                )
            }
            "download_sub_package_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "loadPackage",
                        name = "downloadPackage",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene
                    )
                )
            }
            "download_sub_package_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "loadPackage",
                        name = "downloadPackage",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene,
                        packageSize = pkgSize
                    )
                )
            }
            "unzip_framework_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "loadPackage",
                        name = "unzipFramework",
                        startTime = timeStamp
                    )
                )
            }
            "unzip_framework_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "loadPackage",
                        name = "unzipFramework",
                        startTime = timeStamp,
                        packageSize = pkgSize
                    )
                )
            }
            "unzip_applet_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "loadPackage",
                        name = "unzipApp",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene
                    )
                )
            }
            "unzip_applet_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "loadPackage",
                        name = "unzipApp",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene,
                        packageSize = pkgSize
                    )
                )
            }
            "unzip_sub_package_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "loadPackage",
                        name = "unzipApp",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene
                    )
                )
            }
            "unzip_sub_package_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "loadPackage",
                        name = "unzipApp",
                        subName = scene,
                        startTime = timeStamp,
                        packageName = scene,
                        packageSize = pkgSize
                    )
                )
            }
            "launch_applet_start" -> {
                reportEvent()
                performanceManager.traceEventStart(
                    Performance(
                        entryType = "inner",
                        name = "processLaunch",
                        startTime = timeStamp
                    )
                )
            }
            "launch_applet_done" -> {
                reportEvent()
                performanceManager.traceEventEnd(
                    Performance(
                        entryType = "inner",
                        name = "processLaunch",
                        startTime = timeStamp
                    )
                )
            }
            else -> {
                reportEvent()
            }
        }

        // Only events marked for the user are forwarded to the state machine, which drives the
        // visible loading progress.
        if (shouldNotifyUser) {
            finAppletStateManager.onLoadEvent(eventId)
        }
    }

    /**
     * Null fields are sent as empty strings. The same timestamp is passed in two positions, and
     * launchTime comes from the runtime tracker. The current page path is used, or "" when there
     * is no page.
     */
    override fun reportLaunchEvent() {
        val timeStamp = System.currentTimeMillis()
        eventRecorder.recordAppletStart(
            finAppInfo.appId ?: "",
            finAppInfo.appVersion ?: "",
            finAppInfo.sequence,
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion ?: "",
            finAppInfo.groupId ?: "",
            storeConfig.apiServer,

            timeStamp,
            eventManager.launchTime,
            timeStamp,
            finAppletContainer.currentPage?.pagePath
                ?: ""
        )
    }

    /**
     * Forwards the result to the API managers and the page manager, but only after launch.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ICallback?
    ) {
        runWhenServiceReady({
            apisManager.onActivityResult(requestCode, resultCode, data)
            webApis?.onActivityResult(requestCode, resultCode, data)
            pageManager?.onActivityResult(requestCode, resultCode, data)
        })
    }

    /**
     * Despite its name, this checks only the launched flag, not service readiness. The action runs
     * synchronously with this loader as receiver. Before launch, the action is dropped and
     * onIgnore runs instead, if one was given.
     */
    override fun runWhenServiceReady(action: FinAppletLoaderHost.() -> Unit, onIgnore: (() -> Unit)?) {
        if (isLaunched()) {
            action.invoke(this)
        } else {
            onIgnore?.invoke()
        }
    }

    /**
     * Builds referrerInfo as {appId, extraData}, where a null data becomes an empty JSON object.
     * If start params are missing, they are created holding only this referrerInfo.
     */
    override fun updateReferrerInfo(appId: String, data: String?) {
        val oldAppId = finAppInfo.fromAppId
        val referrerInfo = JsonObject()
        referrerInfo.addProperty("appId", appId)
        referrerInfo.add("extraData", gSon.fromJson(data ?: "{}", JsonObject::class.java))
        if (finAppInfo.startParams != null) {
            finAppInfo.startParams?.referrerInfo = referrerInfo
        } else {
            finAppInfo.startParams = FinAppInfo.StartParams(null, null, null, referrerInfo)
        }
        // Writes back the fromAppId read at the start, so this method never leaves fromAppId
        // changed.
        finAppInfo.fromAppId = oldAppId
    }

    /**
     * The privacy check runs here, once app info is known. Then the update manager is told the
     * info fetch finished, on the UI thread.
     */
    override fun updateLoadingState(
        hasDownloadedApplet: Boolean,
        indicate: Boolean
    ) {
        checkPrivacySetting()
        activity.runOnUiThread {
            appletUpdateManager.onInfoFetched(
                hasDownloadedApplet,
                indicate
            )
        }
    }

    /**
     * Passes show to the update manager as the hasDownloadedApplet flag with true. It then starts
     * the applet, which does nothing if already launched.
     */
    override fun updateLoadingVisibility(show: Boolean) {
        activity.runOnUiThread {
            appletUpdateManager.onDownloadFinished(show, true)
            startApplet()
        }
    }

    /**
     * With onReady false, the params are sent at once if the service is ready; otherwise they are
     * stored, with null becoming "{}". A later store overwrites an earlier one, so only the latest
     * params are sent. This path reads appService without a hasAppService check, so it needs
     * appService to exist.
     */
    override fun setReadyParams(params: String?, onReady: Boolean) {
        if (onReady) {
            pendingReadyParams?.let {
                notifyServiceSubscribeHandler(
                    "onServiceReadyDone",
                    it,
                    0
                )
                pendingReadyParams = null
            }
        } else {
            if (appService.isServiceReady) {
                notifyServiceSubscribeHandler(
                    "onServiceReadyDone",
                    params ?: "{}",
                    0
                )
            } else {
                pendingReadyParams = params ?: "{}"
            }
        }
    }

    /**
     * Needs appService and a launched applet. Every event goes to GameService for games or to
     * appService otherwise. Two events also have local side effects: DOMContentLoaded may record a
     * cold start, and a page event named __DOMReady marks the page ready.
     */
    override fun notifyServiceSubscribeHandler(
        event: String?,
        params: String?,
        viewId: Int
    ) {
        if (!hasAppService()) {
            return
        }

        runWhenServiceReady({
            FLog.d(
                TAG,
                "notifyServiceSubscribeHandler('%s', %s, %s)"
                    .format(event, params, viewId)
            )

            FLog.d(
                TAG, "appService.isServiceReady  ${appService.isServiceReady}"
            )
            if (finAppInfo.isGame) {
                GameService.getInstance(activity)
                    .subscribeHandler(event, params, viewId)
            } else {
                appService.subscribeHandler(event, params, viewId)
            }
            when (event) {
                "DOMContentLoaded" -> {
                    FLog.d(
                        TAG,
                        "DOMContentLoaded"
                    )
                    if (!eventManager.isOfflineWeb) {
                        val page = pageManager?.getPage(viewId)
                        if (page != null) {
                            val startParams = eventManager.startParams
                            // launchPath is the start pageURL when non-blank, otherwise the root
                            // path, with a leading "/" removed. For example, "/pages/home" becomes
                            // "pages/home", and a page path "pages/home/index" contains it, so
                            // cold_start is recorded.
                            val launchPath = if (startParams == null) {
                                appConfig.rootPath
                            } else {
                                startParams.pageURL
                                    .takeIf { !it.isNullOrBlank() }
                                    ?: appConfig.rootPath
                            }.removePrefix("/")
                            val pagePath = page.pagePath
                            if (pagePath?.contains(launchPath) == true) {
                                finAppletStateManager.recordStartType("cold_start", pagePath)
                            }
                        }
                    }
                }
                "custom_event_PAGE_EVENT" -> {
                    // Only a payload whose data.eventName is __DOMReady continues. Blank params,
                    // missing data or other names leave after the event has been forwarded.
                    if (params.isNullOrBlank()) {
                        return@runWhenServiceReady
                    }
                    val json = JSONObject(params)
                    val data = json.optJSONObject("data")
                    if ("__DOMReady" != data?.optString("eventName")) {
                        return@runWhenServiceReady
                    }

                    val page = pageManager?.getPageCore(viewId)
                        ?: return@runWhenServiceReady

                    // The WebView is flagged DOM-ready before the page's own onDomReady runs.
                    page.pageWebView.setDomReady(true)
                    page.onDomReady()

                    // After 200 ms, static preloading starts if the config marks this page path
                    // "static", and the container is told the page is ready.
                    MainHandler.getHandler().postDelayed(
                        {
                            val pagePath = page.path
                            val handlePreloadStatic =
                                appConfig.getHandleWebViewPreload(pagePath)
                            if (handlePreloadStatic == "static") {
                                eventManager.webViewPreloader
                                    .preload(
                                        "static"
                                    )
                            }
                            finAppletContainer.onPageReady(pagePath)
                        },
                        200
                    )
                }
            }
        })
    }

    /**
     * Same routing as notifyServiceSubscribeHandler, but passes a ValueCallback for the result and
     * has no side effects per event.
     */
    override fun subscribeServiceHandler(
        event: String?,
        params: String?,
        viewId: Int,
        callback: ValueCallback<String>?
    ) {
        if (!hasAppService()) {
            return
        }

        runWhenServiceReady({
            if (finAppInfo.isGame) {
                GameService.getInstance(activity).subscribeHandler(
                    event,
                    params,
                    viewId,
                    callback
                )
            } else {
                appService.subscribeHandler(event, params, viewId, callback)
            }
        })
    }

    /**
     * Needs appService to be initialized; unlike the notify methods, it neither checks
     * hasAppService nor waits for launch.
     */
    override fun notifyServiceLoadPackageJs(
        packages: List<Package>,
        valueCallback: ValueCallback<String>
    ) {
        appService.loadPackageJs(packages, valueCallback)
    }

    /**
     * Goes straight to the page manager and does not need the service. A null page manager drops
     * the event.
     */
    override fun notifyPageSubscribeHandler(
        event: String?,
        params: String?,
        viewIds: IntArray?
    ) {
        FLog.d(
            TAG,
            "notifyPageSubscribeHandler(%s, %s, %s)".format(
                viewIds?.contentToString(),
                event,
                params
            )
        )
        pageManager?.subscribePageHandler(event, params, viewIds)
    }

    /**
     * Same as the page path, but targets the web handlers of the given views.
     */
    override fun notifyWebSubscribeHandler(
        event: String?,
        params: String?,
        viewIds: IntArray?
    ) {
        FLog.d(
            TAG,
            "notifyWebSubscribeHandler(%s, %s, %s)".format(
                viewIds?.contentToString(),
                event,
                params
            )
        )
        pageManager?.subscribeWebHandler(event, params, viewIds)
    }

}
