/*
 * Turns requested values from an OrientationProvider into at most one onLandscape or onPortrait
 * call per 50 ms quiet period. It does this by posting a single runnable on the main handler and
 * replacing it while new values keep arriving. attach registers with a provider and detach
 * unregisters; subclasses override the two hooks.
 */
package com.syvonix.lib.applet.utils.orientation

import com.syvonix.lib.applet.page.InputType
import com.syvonix.lib.applet.utils.MainHandler

/**
 * 对来自[OrientationProvider]的旋转事件做防抖，在50毫秒的时间，最多只执行最新的一次[onLandscape]、[onPortrait]
 * **/
internal open class DebouncedOrientationObserver : InputType {

    open fun onPortrait(orientation: Int) {}

    open fun onLandscape(orientation: Int) {}

    private var postPending = false
    /**
     * Starts at 0, so a first request of 0 is dropped by the equality check before anything is
     * posted.
     */
    private var pendingOrientation: Int = 0
    private val updateRunnable = object : Runnable {
        override fun run() {
            when {
                // Positive values go to onLandscape, 0 goes to onPortrait, and negative values
                // call neither hook.
                pendingOrientation > 0 -> onLandscape(pendingOrientation)
                pendingOrientation == 0 -> onPortrait(pendingOrientation)
            }
            postPending = false
        }
    }
    private var provider: OrientationProvider? = null

    fun detach() {
        provider?.removeObserver(this)
        provider = null
    }

    fun attach(provider: OrientationProvider) {
        this.provider = provider
        provider.addObserver(this)
    }

    override fun onOrientationChanged(previous: Int, current: Int) {
        super.onOrientationChanged(previous, current)
    }

    override fun onOrientationChanged(requested: Int, current: Int, animate: Boolean) {
        if (pendingOrientation == requested) return

        // Cancelling the earlier post restarts the 50 ms window, so with requests 800 then 0
        // inside 50 ms only onPortrait(0) runs.
        if (postPending) {
            MainHandler.getHandler().removeCallbacks(updateRunnable)
        }
        MainHandler.getHandler().postDelayed(updateRunnable, 50)
        postPending = true
        pendingOrientation = requested
    }
}
