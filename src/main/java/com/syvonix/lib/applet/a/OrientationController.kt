/*
 * Picks the activity's requested screen orientation and pads its content so that, on tablets, it
 * stays within an aspect-ratio band. onCreate sets a fixed orientation on car and television
 * devices; on other devices it registers this object for the activity's orientation callbacks and
 * the app host's page-orientation callbacks. A page orientation string ("landscape", "auto", or
 * anything else as portrait) passes through onPageOrientationChange into the stored orientation,
 * applyOrientation and applyPadding. Window-size and rotation changes defer applyPadding to the
 * next layout pass. observeLifecycle adds this object to the activity's lifecycle registry.
 */
package com.syvonix.lib.applet.a

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.main.AppPage
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.ext.appScreenHeight
import com.syvonix.lib.applet.modules.ext.appScreenWidth
import com.syvonix.lib.applet.modules.ext.isCar
import com.syvonix.lib.applet.modules.ext.isPhone
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.modules.ext.isTelevision
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.page.PageBase

internal class OrientationController(private val activity: BaseActivity) :
    BaseActivity.OrientationListener, LifecycleObserver, Host.Listener {

    /**
     * Cached tablet mode, which is true only for a tablet running a FinAppHomeActivity.
     * onWindowSizeChanged compares it with a fresh value to detect a switch between modes.
     */
    private var tablet = isTabletMode()

    /**
     * While this is true, applyPadding clears all padding whatever the orientation.
     */
    private var orientationLocked = false

    /**
     * Ratios are taken as long side over short side. Below 1.5, applyPadding pads the content.
     */
    private val minAspectRatio = 3f / 2f

    /**
     * The 16:9 target (about 1.78) that the padding sizes the visible content to.
     */
    private val maxAspectRatio = 16f / 9f

    /**
     * The last page orientation from the host, read by applyPadding only for FinAppHomeActivity. A
     * null page value is stored as "portrait".
     */
    private var orientation = "auto"

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate() {
        // Car and television devices get a single orientation here and register no callbacks.
        when {
            activity.isCar() -> {
                if (isFloatMode) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                }
            }
            activity.isTelevision() -> {
                if (isFloatMode) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            else -> {
                // Removing before adding keeps a repeat onCreate call, such as from
                // onWindowSizeChanged, from registering this object twice.
                if (!isFloatMode) {
                    activity.removeCallback(this)
                    activity.addCallback(this)
                }
                if (activity is FinAppHomeActivity) {
                    if (!isFloatMode) {
                        activity.appHost.removeListener(this)
                        activity.appHost.addListener(this)
                    }
                    if (isTablet(activity)) {
                        if (isFloatMode) {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                        } else {
                            // A non-float tablet host may rotate freely, and the content root
                            // takes the adaptive background colour, which is what shows in the
                            // padded margins.
                            activity.setRequestedOrientationEx(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)
                            activity.findViewById<ViewGroup>(android.R.id.content)
                                .setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity, R.color.fin_color_adaptive_resizeable_bg_auto
                                    )
                                )
                        }
                    } else {
                        if (isFloatMode) {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                        }
                    }
                } else {
                    // Activities other than the home activity get their first padding through the
                    // same deferred path that a rotation takes.
                    onOrientationChanged(currentOrientation())
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onPageOrientationChange(pageOrientation: String?, appPage: PageBase) {
        FLog.d(
            "onPageOrientationChange",
            "orientation: $pageOrientation, isPhone: ${isPhone(activity)}, isTablet: ${isTablet(activity)}"
        )
        // Only phones and tablets react, so a page orientation has no effect on other device
        // types.
        when {
            isPhone(activity) -> {
                orientation = pageOrientation ?: "portrait"
                applyOrientation(pageOrientation)
            }
            isTablet(activity) -> {
                orientation = pageOrientation ?: "portrait"
                // On tablets, the page orientation forces a rotation only when the host config
                // locks resizable orientation. Otherwise it only changes the padding.
                if (activity is FinAppHomeActivity && activity.appHost.finAppConfig.uiConfig.isResizableOrientationLocked) {
                    applyOrientation(pageOrientation)
                }
                applyPadding()
            }
        }
    }

    override fun onWindowSizeChanged(width: Int, height: Int) {
        val newTablet = isTabletMode()
        // On a switch into or out of tablet mode, onCreate runs again to register callbacks and
        // reset the orientation. The stored orientation is then replayed for a MoreMenuController
        // page.
        if (tablet != newTablet) {
            tablet = newTablet
            onCreate()
            if (activity is FinAppHomeActivity) {
                (activity.appHost.currentPage as? MoreMenuController)?.let { page ->
                    onPageOrientationChange(orientation, page)
                }
            }
        }
        // Padding waits for the next global layout so the screen-size helpers see the new size.
        // The listener removes itself, so it runs once.
        val contentFrameLayout = activity.findViewById<ViewGroup>(android.R.id.content)
        contentFrameLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                contentFrameLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                applyPadding()
            }
        })
    }

    /**
     * newOrientation is not used; the method only schedules a padding pass.
     */
    override fun onOrientationChanged(newOrientation: Int) {
        val contentFrameLayout = activity.findViewById<ViewGroup>(android.R.id.content)
        contentFrameLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                contentFrameLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                applyPadding()
            }
        })
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun applyOrientation(pageOrientation: String?) {
        // Null, "portrait" or any unknown string falls through to portrait.
        when (pageOrientation) {
            "landscape" -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            }
            "auto" -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            }
            else -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    /**
     * Recomputes padding from the current size now that the lock no longer clears it.
     */
    fun unlockAndRefresh() {
        orientationLocked = false
        applyPadding()
    }

    fun lockAndRefresh() {
        orientationLocked = true
        applyPadding()
    }

    // Pads the content on tablets so that it keeps within the supported aspect ratio.
    private fun applyPadding() {
        // Outside tablet mode the padding is always zero, so phones and activities other than the
        // home activity are never padded.
        if (orientationLocked || !tablet) {
            setViewPaddings(0, 0, 0, 0)
            return
        }
        val screenWidth = appScreenWidth(activity)
        val screenHeight = appScreenHeight(activity)
        // For example, a 2000x1200 landscape window gives 2000/1200 ≈ 1.67. This is at least 1.5,
        // so "auto" leaves it unpadded.
        val aspectRatio = if (currentOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth.toFloat() / screenHeight.toFloat()
        } else {
            screenHeight.toFloat() / screenWidth
        }
        // Side padding leaves a width of height/1.78. For a 1800x2000 portrait window: (1800 −
        // 2000/1.78)/2 = (1800 − 1125)/2 ≈ 337 on each side, leaving a 1125-wide 16:9 column.
        val horizontalPadding =
            ((screenWidth.toFloat() - screenHeight.toFloat() / maxAspectRatio) / 2).toInt()
        // Top and bottom padding leaves a height of width/1.78. For a 1200x2000 portrait window:
        // (2000 − 675)/2 ≈ 662 on each side, leaving a 1200x675 landscape band.
        val verticalPadding =
            ((screenHeight.toFloat() - screenWidth.toFloat() / maxAspectRatio) / 2).toInt()
        val pageOrientation = if (activity is FinAppHomeActivity) {
            orientation
        } else {
            AppPage.screenOrientation
        }
        when (pageOrientation) {
            "auto" -> {
                if (currentOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    if (aspectRatio < minAspectRatio) {
                        setViewPaddings(
                            0,
                            verticalPadding,
                            0,
                            verticalPadding
                        )
                    } else {
                        setViewPaddings(0, 0, 0, 0)
                    }
                } else {
                    if (aspectRatio >= minAspectRatio) {
                        setViewPaddings(0, 0, 0, 0)
                    } else {
                        setViewPaddings(
                            horizontalPadding,
                            0,
                            horizontalPadding,
                            0
                        )
                    }
                }
            }
            "landscape" -> {
                // A landscape page in a portrait window, or in a landscape window that is too
                // square, is letterboxed into a 16:9 landscape band.
                if (currentOrientation() != Configuration.ORIENTATION_LANDSCAPE || aspectRatio < minAspectRatio) {
                    setViewPaddings(
                        0,
                        verticalPadding,
                        0,
                        verticalPadding
                    )
                } else {
                    setViewPaddings(0, 0, 0, 0)
                }
            }
            else -> {
                // Portrait is the default. Only a portrait window at least 1.5 tall is left
                // unpadded. A 2000x1200 landscape window gets (2000 − 675)/2 ≈ 662 on each side,
                // leaving a 675x1200 portrait column.
                if (currentOrientation() == Configuration.ORIENTATION_PORTRAIT && aspectRatio >= minAspectRatio) {
                    setViewPaddings(0, 0, 0, 0)
                } else {
                    setViewPaddings(
                        horizontalPadding,
                        0,
                        horizontalPadding,
                        0
                    )
                }
            }
        }
    }

    private fun setViewPaddings(left: Int, top: Int, right: Int, bottom: Int) {
        // The home activity pads the host's root layout; other activities pad the content frame.
        val view = if (activity is FinAppHomeActivity) {
            activity.appHost.getRootLayout()
        } else {
            activity.findViewById<ViewGroup>(android.R.id.content)
        }
        // Every caller passes equal left/right and top/bottom values, so comparing the current
        // padding with left and top detects any change. Unchanged padding skips the call.
        if (view.paddingLeft != left || view.paddingRight != left
            || view.paddingTop != top || view.paddingBottom != top
        ) {
            view.setPadding(left, top, right, bottom)
        }
    }

    private fun currentOrientation(): Int {
        return activity.orientation
    }

    private fun isTabletMode(): Boolean {
        // Tablet mode needs both a tablet and a FinAppHomeActivity.
        return isTablet(activity) && activity is FinAppHomeActivity
    }

    /**
     * Evaluated on each read, so it follows the host config. It is false for activities other than
     * the home activity.
     */
    private val isFloatMode
        get() = activity is FinAppHomeActivity && activity.appHost.finAppConfig.isFloatMode

    fun observeLifecycle() {
        activity.lifecycleRegistry.addObserver(this)
    }
}
