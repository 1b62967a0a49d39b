package com.syvonix.lib.applet.main

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.canvas3.WebCanvasView
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.container.BaseContainer
import com.syvonix.lib.applet.main.container.WebViewContainer
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.model.GameConfig
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.utils.orientation.AbstractOrientationProvider
import com.syvonix.lib.applet.utils.orientation.OrientationProvider
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One applet's runtime in its FinAppHomeActivity: the load that the cold start runs, and for a
 * game its web container, canvas, service, keyboard listeners and orientation. Every name the
 * callers reach it by (create, get, of, obtain, getHomeDelegate) gives the activity's one runtime.
 */
class AppRuntime private constructor(private val activity: FinAppHomeActivity) {

    private var gameService: AppServiceView? = null

    private var apiManager: ApiManager? = null

    private var container: BaseContainer? = null

    private var canvasView: WebCanvasView? = null

    private val canvasTasks = CopyOnWriteArrayList<(WebCanvasView) -> Unit>()

    private val keyboardListeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

    /** Tells the game's keyboard when the orientation that the game asked for changes. */
    private val orientationProvider = object : AbstractOrientationProvider(activity) {}

    private val fontFamilies = HashMap<String, Typeface>()

    var gameConfig: GameConfig? = null
        private set

    var showForwardMenu = true
        private set

    var isGameServiceReady = false
        private set

    var isGameJsInjected = false
        private set

    val appConfig: AppConfig
        get() = activity.getAppHost().appConfig

    val startParams: FinAppInfo.StartParams?
        get() = activity.getAppHost().finAppInfo.startParams

    /** Runs the applet's load: its info, package and first page, as the applet's type asks. */
    fun start() {
        activity.getAppHost().appletLifecycle.onCreate()
    }

    fun getGameService(): AppServiceView? = gameService

    /** The game's page finished loading: with an error the launch fails with it, else the loading page goes. */
    fun finishLoading(error: Error?, isNetworkError: Boolean) {
        val host = activity.getAppHost()
        if (error != null) host.getAppletLauncher().stateMachine.handleErrorRetry(error, isNetworkError) else host.transitionToSuccessState()
    }

    fun init(gameService: AppServiceView, apiManager: ApiManager) {
        this.gameService = gameService
        this.apiManager = apiManager
    }

    /** Puts the game's web container into the layout; init must have handed the api manager. */
    fun attach(layout: ViewGroup) {
        val manager = apiManager ?: return
        val webContainer = WebViewContainer(activity, activity.getAppHost(), manager)
        container = webContainer
        layout.addView(webContainer.getContainer(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    fun getContainer(): BaseContainer? = container

    fun getWebView(): BaseContainer? = container

    fun capturePicture(fullPage: Boolean, onGet: (Bitmap?) -> Unit) {
        container?.takeSnapshot(fullPage, onGet) ?: onGet(null)
    }

    /** Hands an event and its JSON data to the game's service. */
    fun sendEvent(event: String, data: String) {
        gameService?.sendToServiceJSBridge(event, data, null, null)
    }

    fun publish(event: String, data: String) = sendEvent(event, data)

    fun addKeyboardListener(listener: (Boolean) -> Unit) {
        keyboardListeners.add(listener)
    }

    fun removeKeyboardListener(listener: (Boolean) -> Unit) {
        keyboardListeners.remove(listener)
    }

    internal fun getOrientationLiveData(): OrientationProvider = orientationProvider

    /** The game's canvas, made once; the tasks that waited for it run then. */
    fun getGameCanvasView(): WebCanvasView = canvasView ?: WebCanvasView(activity).also { view ->
        canvasView = view
        canvasTasks.forEach { it(view) }
        canvasTasks.clear()
    }

    fun runWithCanvasView(task: (WebCanvasView) -> Unit) {
        canvasView?.let(task) ?: canvasTasks.add(task)
    }

    /** Loads the font file and gives the family name the game draws with. */
    fun getFontFamilyName(fontFile: File): String {
        val name = fontFile.nameWithoutExtension
        fontFamilies.getOrPut(name) { Typeface.createFromFile(fontFile) }
        return name
    }

    /** Turns the screen to "portrait", "landscape" or "landscapeReverse", then tells the caller. */
    fun setOrientation(value: String, onDone: () -> Unit) {
        val orientation = when (value) {
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "landscapeReverse" -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        activity.requestedOrientation = orientation
        orientationProvider.dispatchOrientationChanged(orientation, activity.resources.configuration.orientation, false)
        onDone()
    }

    fun updateShowForwardMenu(visible: Boolean) {
        showForwardMenu = visible
    }

    fun onGameJsInjected() {
        isGameJsInjected = true
    }

    fun onGameServiceReady() {
        isGameServiceReady = true
    }

    fun updateGameConfig(params: String) {
        applyGameConfig(gSon.fromJson(params, GameConfig::class.java) ?: return)
    }

    fun applyGameConfig(config: GameConfig): Boolean {
        gameConfig = config
        return true
    }

    companion object {

        private val runtimes = WeakHashMap<FinAppHomeActivity, AppRuntime>()

        @JvmStatic
        fun get(activity: FinAppHomeActivity): AppRuntime = synchronized(runtimes) {
            runtimes.getOrPut(activity) {
                // Drops the runtime once its activity is destroyed.
                activity.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
                    override fun onDestroy() {
                        synchronized(runtimes) { runtimes.remove(activity) }
                    }
                })
                AppRuntime(activity)
            }
        }

        @JvmStatic
        fun create(activity: FinAppHomeActivity): AppRuntime = get(activity)

        @JvmStatic
        fun of(activity: FinAppHomeActivity): AppRuntime = get(activity)

        @JvmStatic
        fun obtain(activity: FinAppHomeActivity): AppRuntime = get(activity)

        @JvmStatic
        fun getHomeDelegate(activity: FinAppHomeActivity): AppRuntime = get(activity)

        @JvmStatic
        fun findByActivity(activity: FinAppHomeActivity): AppRuntime? = synchronized(runtimes) { runtimes[activity] }
    }
}
