/*
 * Runs an applet inside its home activity, layered on Host. It adds launch polling, offline-web
 * and game variants, task and transition handling, and the capsule's buttons. onCreate builds a
 * main-looper handler, reads transition animations from the host process, then starts
 * AppletLifecycleImpl. From then on notifyServiceReady, transitionToSuccessState and resumeLaunch
 * all enter launchIfReady, which re-posts itself until the loader runs and then calls finishLaunch
 * once. transitionAnims is written by onCreate and handleNewIntent and read by leaveApplet,
 * moveTaskToBackWithAnim and moveTaskToFront. The close button goes through handleCloseButton,
 * either to the host's capsule handler or to notifyCloseButtonClicked.
 */
package com.syvonix.lib.applet.main.host

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.app.ActivityOptionsCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.api.menu.MenuHandler
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.client.capsuleHandler
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.AppHostConfig
import com.syvonix.lib.applet.main.AppPage
import com.syvonix.lib.applet.main.FinAppBaseActivity
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.dispatch.EventHandler
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent
import com.syvonix.lib.applet.main.getFinAppInfo
import com.syvonix.lib.applet.main.offline.OfflineWebManager
import com.syvonix.lib.applet.main.loader.AppletLifecycle
import com.syvonix.lib.applet.main.loader.AppletLifecycleImpl
import com.syvonix.lib.applet.main.state.FinAppletStateManager
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addFlagsIf
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.modules.ext.hasSecureFlag
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.removeHtmlSuffix
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.PageEventInfo
import com.syvonix.lib.applet.page.PageBase
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.page.view.TabBar
import com.syvonix.lib.applet.page.view.UsingType
import com.syvonix.lib.applet.sdk.api.CapsuleHandler
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.utils.AppPackageUtils
import com.syvonix.lib.applet.utils.CapsuleSupport
import com.syvonix.lib.applet.utils.KeyboardUtils
import org.json.JSONObject

/**
 * Every constructor argument goes to Host unchanged; the activity is also kept as hostActivity so
 * that the activity override can return the FinAppHomeActivity type.
 */
class AppHost(
    activity: FinAppHomeActivity,
    finAppInfo: FinAppInfo,
    keepAlive: Boolean,
    immersive: Boolean,
    registeredApiNameList: List<String>,
    registeredWebApiNameList: List<String>,
    pageList: List<String>?,
    launchError: Error?
) :
    Host(
        activity,
        finAppInfo,
        keepAlive,
        immersive,
        registeredApiNameList,
        registeredWebApiNameList,
        pageList,
        launchError,
    ) {

    /**
     * Assigned only inside the appConfig initialize callback set up by registerTabBarInit; reading
     * it before that callback fires throws UninitializedPropertyAccessException.
     */
    lateinit var tabBar: TabBar

    /**
     * Stays null unless initOfflineWeb ran; every use is null-safe, so applets that are not
     * offline web skip these steps silently.
     */
    var offlineWeb: OfflineWebManager? = null
        private set

    /**
     * Null until onCreate calls createHandler; a launchIfReady call before then cannot re-post and
     * simply stops polling.
     */
    private var handler: Handler? = null

    /**
     * Turned true by the first finishLaunch and never reset, so the state manager's startLaunch
     * runs at most once per host.
     */
    var launched = false
        private set

    private val hostActivity: FinAppHomeActivity = activity

    /**
     * Resolved on first access, so the root layout must already contain the capsule view by the
     * time anything reads it.
     */
    val capsuleView: CapsuleView by lazy { getRootLayout().findViewById<CapsuleView>(R.id.capsuleView) }

    /**
     * Holds the four enter/exit animation resource ids keyed by name; every reader falls back to 0
     * for a missing key and to the plain path when the map is null.
     */
    private var transitionAnims: Map<String, Int>? = null

    /**
     * Null until initHostConfig runs.
     */
    var appHostConfig: AppHostConfig? = null
        private set

    /**
     * Defers TabBar creation until appConfig reports it is initialized, because the tab bar is
     * built from that config.
     */
    fun registerTabBarInit() {
        appConfig.addOnInitializeCallback(object : AppConfig.OnInitializeCallback {
            override fun onInitialize(config: AppConfig) {
                tabBar = TabBar(activity, appConfig)
            }

        })
    }

    fun isTransitionCloseButtonHidden(): Boolean {
        // False when there is no uiConfig or the flag is unset.
        return finAppConfig.uiConfig?.isHideTransitionCloseButton ?: false
    }

    /**
     * Created from the activity on first access; initGame and getGameRuntime both use this one
     * instance.
     */
    val gameManager: AppRuntime by lazy { AppRuntime.of(activity) }

    // Polls every 20 ms until the launcher is ready.
    private fun launchIfReady() {
        // When the loader is not running yet, this posts a delayed message whose handler calls
        // back here. The loop ends when the loader runs or when clearHandler drops the pending
        // message.
        if (getLauncher().isRunning()) {
            finishLaunch()
        } else {
            handler?.sendEmptyMessageDelayed(24576, 20)
        }
    }

    /**
     * Passes the caller's task id through to the capsule, which shows the in-use indicator for
     * that kind.
     */
    private fun notifyUsing(interval: Int, using: UsingType) {
        capsuleView.notifyUsing(interval, using)
    }

    private fun finishLaunch() {
        // The loading view is removed only once the state machine is ready; otherwise it stays up
        // even though launch is marked done. The removal runs on the main thread whichever thread
        // calls.
        if (getLoadingView() != null && getLauncher().stateMachine.isStateReady()) {
            activity.runOnUiThread {
                getRootLayout().removeView(getLoadingView())
            }
        }
        // The launch starts only on the first call, and only when the state machine is a
        // FinAppletStateManager; reLaunch is handed over as its restart action.
        if (!launched) {
            (getLauncher().stateMachine as? FinAppletStateManager)?.startLaunch { reLaunch() }
        }
        // Set even when the cast above fails, so a second call never retries startLaunch.
        launched = true
    }

    override val activity: FinAppHomeActivity
        get() = hostActivity

    private fun createHandler() {
        // Bound to the main looper, so every polled launchIfReady runs on the main thread.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // Only this code is handled; any other message is ignored.
                    24576 -> launchIfReady()
                }
            }
        }
    }

    /**
     * For offline web, the page path is pagePath after removeHtmlSuffix and getPathWithoutQuery.
     * If that leaves nothing, the web view's URL is used, and "/" when there is no URL. The id is
     * the offline page id, else the web view's viewId as text, which becomes "null" when no web
     * view exists.
     */
    override fun getPageEventInfo(): PageEventInfo {
        return if (finAppInfo.isOfflineWeb) {
            PageEventInfo(
                offlineWeb?.pagePath.removeHtmlSuffix().getPathWithoutQuery().let {
                    if (it.isNullOrEmpty()) {
                        val url = offlineWeb?.webLayout?.getWebView()?.url
                        if (url.isNotEmptyText()) {
                            url.toString()
                        } else {
                            "/"
                        }
                    } else {
                        it
                    }
                },
                offlineWeb?.getPageId().orDefault(offlineWeb?.webLayout?.getWebView()?.viewId.toString()),
            )
        } else {
            super.getPageEventInfo()
        }
    }

    fun reLaunch() {
        val targetRoute = appConfig.rootPath
        // Sends a reLaunch event toward the root path. Its handler makes the queue wait for a
        // signal when prepareReLaunch accepted it, and otherwise moves on to the next event.
        sendApiEvent(FinAppletApiEvent("reLaunch", targetRoute, false, true, object :
            EventHandler {
            override fun handleEvent(finAppletApiEvent: FinAppletApiEvent): EventHandler.EventResult {
                return if (getAppPage()?.prepareReLaunch() == true) {
                    EventHandler.EventResult.WAIT_FOR_SIGNAL
                } else {
                    EventHandler.EventResult.HANDLE_NEXT_EVENT
                }
            }
        })) {
            // When the completion reports false, prepareReLaunch is called directly so the page
            // still relaunches.
            if (!it) {
                getAppPage()?.prepareReLaunch()
            }
        }
    }

    /** The page on top, whose capsule buttons and path the main process asks for. */
    internal fun getCurrentWebViewContainer(): PageBase? = getCurrentPage()

    /** The first page has loaded in its web view. */
    fun isFirstPageReady(): Boolean = getAppPage()?.getCurrentPage()?.isPageCoreReady == true

    fun clearHandler() {
        // This only drops pending poll messages and keeps the handler, so a later launchIfReady
        // starts polling again.
        handler?.removeMessages(24576)
    }

    fun notifyCloseButtonClicked() {
        // The applet closes first; the host process is told afterwards. A RemoteException from
        // that call is printed and swallowed, and the lambda's null is its result.
        closeApplet()
        callHostApi("onNavigationBarCloseButtonClicked") {
            try {
                onNavigationBarCloseButtonClicked(appId)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            null
        }
    }

    override fun restartApplet(newSessionId: String?, pagePath: String?, query: String?) {
        // Restarts by re-sending the activity's own intent. The app info JSON is replaced only
        // when buildRestartAppInfo yields a config, and sessionId only when one is given.
        FLog.d(TAG, "restartApplet newSessionId:$newSessionId pagePath:$pagePath query:$query")
        val intent = activity.intent
        val configNew = buildRestartAppInfo(intent.getStringExtra(FinAppBaseActivity.EXTRA_FIN_APP_INFO), pagePath, query)
        if (configNew != null) {
            intent.putExtra(FinAppBaseActivity.EXTRA_FIN_APP_INFO, gSon.toJson(configNew))
        }
        if (newSessionId != null) {
            intent.putExtra("sessionId", newSessionId)
        }
        if (isSameTask()) {
            // For example, flags of SINGLE_TOP|NEW_TASK become just NEW_TASK, so startActivity
            // makes a fresh instance instead of reusing the running one.
            intent.flags = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP.inv()
        }
        // In its own task, CLEAR_TASK is added so the new activity replaces everything in that
        // task. The old activity then finishes with no animation.
        activity.startActivity(intent.addFlagsIf(Intent.FLAG_ACTIVITY_CLEAR_TASK) {
            !isSameTask()
        })
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    @Keep
    @JvmOverloads
    fun cancelUsing(taskId: Int, backgroundGranted: Boolean = false) {
        capsuleView.cancelUsing(taskId, backgroundGranted)
    }

    override fun capturePicture(fullPage: Boolean, onGet: (Bitmap?) -> Unit) {
        // The secure-window check comes first, so no branch captures a FLAG_SECURE window; the
        // caller gets null instead.
        if (activity.hasSecureFlag) {
            onGet(null)
            return
        }
        if (finAppInfo.isOfflineWeb) {
            // Yields null when no offline web manager exists.
            onGet(offlineWeb?.captureScreenshot(fullPage))
            return
        }
        if (finAppInfo.isGame) {
            AppRuntime.of(activity).capturePicture(fullPage, onGet)
            return
        }
        super.capturePicture(fullPage, onGet)
    }

    /** The offline web page's tracker: its path, id and start time. */
    fun pageTracker(): OfflineWebManager? = offlineWeb

    /**
     * Null until initHostConfig runs.
     */
    fun navigationBarController(): AppHostConfig? = appHostConfig

    /** The close button's default: the applet closes and the main process is told. */
    fun finishApplet() {
        notifyCloseButtonClicked()
    }

    /** The applet's loader, which the launch polls. */
    private fun getLauncher(): AppletLifecycle = getAppletLauncher()

    fun initHostConfig() {
        // A second call would add a second full-size view and keep only the newest reference.
        appHostConfig = AppHostConfig(this)
        getContentLayout().addView(appHostConfig!!.getView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onCreate() {
        // FinAppEnv hears of the activity before super.onCreate, and the handler exists before
        // AppletLifecycleImpl.start, so any launchIfReady triggered during start can post.
        FinAppEnv.onActivityCreate(appId, activity)
        super.onCreate()
        createHandler()
        callHostApi("getActivityTransitionAnim") {
            // Animations are read only in the same task. Each of the four keys must map to an Int,
            // and without data the map stays as it was.
            if (isSameTask()) {
                val data = getActivityTransitionAnim() ?: return@callHostApi null

                transitionAnims = mapOf(
                    "toFrontEnterAnim" to data["toFrontEnterAnim"] as Int,
                    "toFrontExitAnim" to data["toFrontExitAnim"] as Int,
                    "toBackEnterAnim" to data["toBackEnterAnim"] as Int,
                    "toBackExitAnim" to data["toBackExitAnim"] as Int
                )
            }
            null
        }
        AppletLifecycleImpl.start(this)
    }

    fun initGame(gameService: AppServiceView, apisManager: ApiManager) {
        // The runtime is initialized before its view is attached to the content layout.
        gameManager.init(gameService, apisManager)
        gameManager.attach(getContentLayout())
    }

    fun initOfflineWeb(apisManager: ApiManager) {
        // The container fills the content layout, and listeners are bound after it is added; a
        // repeat call replaces the manager and adds another container.
        offlineWeb = OfflineWebManager(this, apisManager).also {
            getContentLayout().addView(it.container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            it.bindListeners()
        }
    }

    fun loadOfflineContent() {
        // Does nothing for applets without an offline web manager.
        offlineWeb?.loadContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result reaches Host, then the applet lifecycle if there is one, then the offline web
        // layout, in that order.
        super.onActivityResult(requestCode, resultCode, data)
        appletLifecycleOrNull()?.onActivityResult(requestCode, resultCode, data, null)
        offlineWeb?.webLayout?.onActivityResult(requestCode, resultCode, data)
    }

    fun handleCloseButton() {
        // The host's handler is used only if it exists and overrides onCloseButtonClick; otherwise
        // the default close path runs.
        val capsuleHandler = FinAppProcessClient.capsuleHandler
        val overridden = CapsuleSupport.isOverridden(capsuleHandler, "onCloseButtonClick")
        if (capsuleHandler != null && overridden) {
            capsuleHandler.onCloseButtonClick(activity, appId, CapsuleHandler.CloseButtonClickHandler(this))
        } else {
            notifyCloseButtonClicked()
        }
    }

    override fun leaveApplet(exit: Boolean) {
        // In the same task the activity is closed and finished with the back animations. Otherwise
        // the whole task goes to the back first and onAppletClosed follows.
        if (isSameTask()) {
            onAppletClosed()
            activity.finish()
            transitionAnims?.let {
                activity.overridePendingTransition(
                    it["toBackEnterAnim"] ?: 0,
                    it["toBackExitAnim"] ?: 0
                )
            }
        } else {
            moveTaskToBackWithAnim(exit)
            onAppletClosed()
        }
    }

    private fun moveTaskToBackWithAnim(exit: Boolean): Boolean {
        // The keyboard is hidden before the task moves. moveTaskToBack(true) works even when this
        // activity is not the task root, and its result is returned.
        KeyboardUtils.hideSoftInput(activity)
        return activity.moveTaskToBack(true).also {
            if (exit) {
                // An exit hides the task without animation; a plain leave uses the back animations
                // when present.
                activity.overridePendingTransition(0, 0)
            } else {
                transitionAnims?.let {
                    activity.overridePendingTransition(
                        it["toBackEnterAnim"] ?: 0,
                        it["toBackExitAnim"] ?: 0
                    )
                }
            }
        }
    }

    fun handleNewIntent(intent: Intent, calledFromResume: Boolean) {
        FLog.d(TAG, "onNewIntent")
        // A state machine that needs a restart recreates the activity and skips the rest,
        // including the intent and animation refresh.
        if (getLauncher().stateMachine.needsRestart()) {
            activity.recreate()
            return
        }
        val finAppInfo = intent.getFinAppInfo()
        if (finAppInfo?.pendingRecordAppletLaunch == true) {
            recordAppletLaunch()
        }
        // Only a fresh intent carrying app info updates it. When no launch is running the activity
        // recreates now; otherwise recreation waits until the state machine is ready, and this
        // method goes on meanwhile.
        if (!calledFromResume && finAppInfo != null) {
            try {
                updateAppInfo(finAppInfo)
                if (!isLaunching()) {
                    activity.recreate()
                    return
                }
                getLauncher().stateMachine.runOnReady {
                    activity.recreate()
                }
            } catch (e: Exception) {
                // Any failure while updating is logged and printed; the loader still receives the
                // intent below.
                FLog.e(TAG, "onNewIntent error", e)
                e.printStackTrace()
            }
        }
        getLauncher().onNewIntent(intent)
        callHostApi("getActivityTransitionAnim") {
            // Unlike onCreate, missing data clears the old animations here. In another task the
            // map is left untouched.
            if (isSameTask()) {
                val data = getActivityTransitionAnim() ?: run {
                    transitionAnims = null
                    return@callHostApi null
                }
                transitionAnims = mapOf(
                    "toFrontEnterAnim" to data["toFrontEnterAnim"] as Int,
                    "toFrontExitAnim" to data["toFrontExitAnim"] as Int,
                    "toBackEnterAnim" to data["toBackEnterAnim"] as Int,
                    "toBackExitAnim" to data["toBackExitAnim"] as Int
                )
            }
            null
        }
    }

    fun resumeLaunch(appId: String, needLaunchApp: Boolean) {
        // An intent for another applet only logs. A matching one either resumes polling or, when
        // no launch is needed, finishes the activity.
        if (appId == finAppInfo.appId) {
            if (needLaunchApp) {
                launchIfReady()
            } else {
                activity.finish()
            }
        } else {
            FLog.d(TAG, "appId does not match, resumeLaunch is not executed")
        }
    }

    fun updateTaskDescription() {
        // Runs only when the applet has its own task, so the recents entry shows the applet's
        // label and icon rather than the host's.
        if (!isSameTask()) {
            class AppIconCallback(
                private val onSet: (String, Bitmap?) -> Unit,
                private val label: String
            ) : BitmapCallback {

                inner class AppIconSetRunnable(private val bitmap: Bitmap) : Runnable {

                    override fun run() {
                        onSet(label, bitmap)
                    }
                }

                override fun onLoadSuccess(bitmap: Bitmap) {
                    activity.runOnUiThread(AppIconSetRunnable(bitmap))
                }

                override fun onLoadFailure() {

                }
            }

            val onSet: (String, Bitmap?) -> Unit = { label, bitmap ->
                activity.setTaskDescription(ActivityManager.TaskDescription(label, bitmap))
            }
            // The label is the applet title, else the host app's name, else empty.
            val label = finAppInfo.appTitle.orDefault {
                AppPackageUtils.getAppName(activity).emptyIfNull()
            }
            // The label is set at once with no icon; a loaded avatar later sets it again with the
            // bitmap on the UI thread, and a failed load leaves the label-only entry.
            onSet(label, null)
            ImageLoader.get(activity).load(finAppInfo.appAvatar, AppIconCallback(
                onSet, label))
        }
    }

    fun applyFloatWindowConfig() {
        val uiConfig = finAppConfig.uiConfig
        val floatWindowConfig = uiConfig.floatWindowConfig
        // Only float mode resizes. The root layout's params must be MarginLayoutParams, since the
        // cast throws otherwise; x and y become start and top margins.
        if (floatWindowConfig?.floatMode == true) {
            val coverLayoutParams: ViewGroup.MarginLayoutParams = getRootLayout().layoutParams as ViewGroup.MarginLayoutParams
            coverLayoutParams.marginStart = floatWindowConfig.x
            coverLayoutParams.topMargin = floatWindowConfig.y
            coverLayoutParams.width = floatWindowConfig.width
            coverLayoutParams.height = floatWindowConfig.height
            getRootLayout().layoutParams = coverLayoutParams
            getRootLayout().postInvalidate()
            // Posted so the script runs after the new size is laid out; the orientationchange
            // event makes the page read its viewport again.
            getRootLayout().post {
                getAppPage()?.getCurrentPage()?.pageCore?.pageWebView?.executeJavaScript(
                    "window.dispatchEvent(new Event('orientationchange'))", null
                )
            }
        }
    }

    override fun moveTaskToFront() {
        FLog.d(TAG, "moveTaskToFront")
        val mgr = activity.getSystemService(Context.ACTIVITY_SERVICE)
        if (mgr is ActivityManager) {
            // With animations, the task is brought forward using a custom-animation bundle. The
            // elvis branch runs only when transitionAnims is null, because the let block's result
            // is never null.
            transitionAnims?.let {
                mgr.moveTaskToFront(
                    activity.taskId,
                    ActivityManager.MOVE_TASK_NO_USER_ACTION,
                    ActivityOptionsCompat.makeCustomAnimation(
                        activity,
                        it["toFrontEnterAnim"] ?: 0,
                        it["toFrontExitAnim"] ?: 0
                    ).toBundle()
                )
            }?: mgr.moveTaskToFront(
                activity.taskId,
                ActivityManager.MOVE_TASK_NO_USER_ACTION,
                null
            )
        }
    }

    @Keep
    fun notifyUsingLocation(taskId: Int) {
        notifyUsing(taskId, UsingType.LOCATION)
    }

    @Keep
    fun notifyUsingRecord(taskId: Int) {
        notifyUsing(taskId, UsingType.RECORD)
    }

    /**
     * Host tears down first, then the offline web view, and FinAppEnv hears of the destroy last.
     */
    override fun onDestroy() {
        super.onDestroy()
        offlineWeb?.destroyWebView()
        FinAppEnv.onActivityDestroy(appId, activity)
    }

    override fun onResume() {
        // The foreground page id is set before super.onResume, so resume work already sees this
        // page as foreground.
        getAppPage()?.let {
            AppPage.foregroundId = it.id
        }
        super.onResume()
        FinAppEnv.onActivityResume(appId, activity)
    }

    companion object {
        private const val TAG = "AppHost"
    }


    /** The capsule's buttons, which the navigation bar's settings show and hide. */
    fun getFinAppTitleBar(): CapsuleView = capsuleView

    fun isLaunched(): Boolean = launched

    /** The window and its capsule are set up: the tab bar waits for the app config. */
    fun onWindowReady() = registerTabBarInit()

    /** The content layout stands: the page frame goes into it. */
    fun onContentViewReady() = initHostConfig()

    /** The first page (or the offline web page) shows: the loading page goes once the loader runs. */
    fun transitionToSuccessState() = launchIfReady()

    /** A failed load: the launch is over and its polling stops. */
    fun handleLoadFailure() {
        setLaunching(false)
        clearHandler()
    }

    /** Shows the loading page while a load runs (indicate) and hides it otherwise. */
    inner class LoadingController {
        /**
         * The loading page shows while indicating or while the applet is not yet downloaded. For
         * example, (true, false) hides it and (false, false) shows it; with no loading page
         * nothing happens.
         */
        fun update(hasDownloadedApplet: Boolean, indicate: Boolean) {
            activity.runOnUiThread {
                loadingPage?.visibility = if (indicate || !hasDownloadedApplet) android.view.View.VISIBLE else android.view.View.GONE
            }
        }
    }

    /**
     * Built once on first use, and getLoadingController always returns this same instance.
     */
    private val loadingControl by lazy { LoadingController() }

    fun getLoadingController(): LoadingController = loadingControl

    /** The game's runtime, whose web container reports when its page finished loading. */
    fun getGameRuntime(): AppRuntime = gameManager

    /** The capsule's rects (portrait and landscape, in dp) that the page scripts read as the menu button's; none before its layout. */
    inner class MenuButtonHelper {
        /**
         * Each call with a laid-out capsule builds a new MenuHandler to measure it.
         */
        fun getBoundingClientRect(): JSONObject? =
            if (capsuleView.width > 0) MenuHandler(this@AppHost).getMenuButtonRects(capsuleView) else null
    }

    private val menuButton by lazy { MenuButtonHelper() }

    /**
     * Never actually null: it returns the lazily built helper.
     */
    fun getMenuButtonHelper(): MenuButtonHelper? = menuButton

    /** The service is ready: the launch goes on once the loader runs. */
    override fun notifyServiceReady() = launchIfReady()
}
