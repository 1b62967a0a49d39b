package com.syvonix.lib.applet.modules.base

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.syvonix.lib.applet.a.OrientationController
import com.syvonix.lib.applet.a.OrientationRegistry
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.lifecycle.Lifecycle
import com.syvonix.lib.applet.lifecycle.LifecycleRegistry
import com.syvonix.lib.applet.lifecycle.LifecycleRegistryOwner
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.utils.OrientationUtil
import com.syvonix.lib.applet.utils.ThemeModeUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The base of the runtime's screens: it takes the orientation and night mode the app's UI config
 * asks for, runs its LifecycleRegistry with the activity's lifecycle, and tells its listeners
 * (the OrientationController) when the orientation or the window size changes.
 */
open class BaseActivity : AppCompatActivity(), LifecycleRegistryOwner {

    /** How a screen shows the status bar: the theme's, or transparent over the content with light icons. */
    enum class StatusBarStyle {
        DEFAULT,
        TRANSPARENT_FRONT_LIGHT
    }

    interface OrientationListener {
        fun onOrientationChanged(newOrientation: Int)

        fun onWindowSizeChanged(width: Int, height: Int)
    }

    override val lifecycleRegistry = LifecycleRegistry()

    private val orientationListeners = CopyOnWriteArrayList<OrientationListener>()

    /** The orientation the activity shows now (Configuration.ORIENTATION_*). */
    val orientation: Int
        get() = resources.configuration.orientation

    private var lastOrientation = Configuration.ORIENTATION_UNDEFINED

    private var lastScreenSize = 0 to 0

    fun addCallback(listener: OrientationListener) {
        orientationListeners.add(listener)
    }

    fun removeCallback(listener: OrientationListener) {
        orientationListeners.remove(listener)
    }

    /** The page's controller of orientation and tablet padding, made on first use. */
    internal fun getController(): OrientationController = OrientationRegistry.getOrCreate(this)

    /** Requests the orientation; a translucent activity on Android 8.0 refuses, and keeps its own. */
    fun setRequestedOrientationEx(requestedOrientation: Int) {
        try {
            this.requestedOrientation = requestedOrientation
        } catch (e: IllegalStateException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val uiConfig = if (FinAppEnv.isAppletProcess()) FinAppEnv.finAppConfig.uiConfig else FinAppClient.finAppConfig?.uiConfig
        ThemeModeUtil.checkConfigActivityDarkMode(this, uiConfig)
        super.onCreate(savedInstanceState)
        OrientationUtil.applyOrientation(this)
        OrientationRegistry.observeActivity(this)
        lastOrientation = orientation
        lastScreenSize = resources.configuration.screenWidthDp to resources.configuration.screenHeightDp
        if (initStatusBarStyle() == StatusBarStyle.TRANSPARENT_FRONT_LIGHT) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        lifecycleRegistry.dispatch(Lifecycle.State.CREATED) { it.onCreate() }
    }

    /** The status bar this screen wants. */
    open fun initStatusBarStyle(): StatusBarStyle = StatusBarStyle.DEFAULT

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.dispatch(Lifecycle.State.STARTED) { it.onStart() }
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.dispatch(Lifecycle.State.RESUMED) { it.onResume() }
    }

    override fun onPause() {
        lifecycleRegistry.dispatch(Lifecycle.State.STARTED) { it.onPause() }
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.dispatch(Lifecycle.State.CREATED) { it.onStop() }
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.dispatch(Lifecycle.State.DESTROYED) { it.onDestroy() }
        orientationListeners.clear()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation
            orientationListeners.forEach { it.onOrientationChanged(newConfig.orientation) }
        }
        val screenSize = newConfig.screenWidthDp to newConfig.screenHeightDp
        if (screenSize != lastScreenSize) {
            lastScreenSize = screenSize
            val density = resources.displayMetrics.density
            orientationListeners.forEach {
                it.onWindowSizeChanged((screenSize.first * density).toInt(), (screenSize.second * density).toInt())
            }
        }
    }
}
