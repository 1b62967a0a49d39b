/*
 * Measures the capsule menu button and reports its bounding rectangle in dp for portrait and
 * landscape page layouts. Both rect methods read the container's pixel size and find the enclosing
 * capsule view. They take left from the capsule parent's left edge and top from the capsule's own
 * top, and add the status bar height where it applies. Finally they divide by screen density and
 * truncate. When the current orientation differs from the layout being described, left is mirrored
 * using the app screen width and height. getMenuButtonRects bundles both results.
 */
package com.syvonix.lib.applet.api.menu

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.appScreenHeight
import com.syvonix.lib.applet.modules.ext.appScreenWidth
import com.syvonix.lib.applet.modules.ext.getStatusBarHeightInPixel
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.CapsuleView
import org.json.JSONObject

class MenuHandler(private val host: Host) {
    private val activity: FragmentActivity = host.activity
    private val resources: Resources by lazy { activity.resources }

    /**
     * Both rects are computed with the current orientation, and any error while filling the JSON
     * is printed, so a partly filled object may be returned.
     */
    fun getMenuButtonRects(buttonContainer: View): JSONObject {
        val orientation = screenOrientation(activity)
        val pageRect = JSONObject()
        try {
            pageRect.put("horizontal", getLandscapeRect(buttonContainer, orientation))
            pageRect.put("vertical", getPortraitRect(buttonContainer, orientation))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FLog.d(TAG, "getMenuButtonBoundingClientRect:$pageRect")
        return pageRect
    }

    fun getPortraitRect(buttonContainer: View, orientation: Int): JSONObject {
        val density = resources.displayMetrics.density
        val width = buttonContainer.width
        val height = buttonContainer.height
        // Pixels become dp by truncating division: 125 px at density 3.0 gives 41.
        val widthDp = (width / density).toInt()
        val heightDp = (height / density).toInt()
        // A parent that is not a ViewGroup contributes a left of 0.
        val capsuleParent = findCapsuleView(buttonContainer).parent
        val left =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Keeps the button's gap to the right edge but measures it against the screen
                // height. With height 2400, width 1080, parent left 900 and button width 150, this
                // gives 2400 - (1080 - 1050) - 150 = 2220 px.
                appScreenHeight(activity) - (appScreenWidth(activity) - (withDefaultZero((capsuleParent as? ViewGroup)?.left) + width)) - width
            } else {
                withDefaultZero((capsuleParent as? ViewGroup)?.left)
            }.toFloat()
        // Top is relative to the capsule's parent, so the status bar height is added separately
        // below.
        val top = findCapsuleView(buttonContainer).top.toFloat()
        val leftDp = (left / density).toInt()
        // The status bar is added unless a tablet shows the page in landscape
        val topDp = ((if (!activity.isTablet() || host.getPageConfig()
                ?.pageOrientation != "landscape"
        )
            top + activity.getStatusBarHeightInPixel() else top) / density).toInt()
        val pageRect = JSONObject()
        try {
            // Right and bottom come from the already truncated dp values, so they can differ by
            // one from a direct pixel conversion.
            pageRect.put("width", widthDp)
                .put("height", heightDp)
                .put("left", leftDp)
                .put("top", topDp)
                .put("right", leftDp + widthDp)
                .put("bottom", topDp + heightDp)
            FLog.d(TAG, "getMenuButtonBoundingClientRect(portrait):$pageRect")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pageRect
    }

    fun getLandscapeRect(buttonContainer: View, orientation: Int): JSONObject {
        val density = resources.displayMetrics.density
        val width = buttonContainer.width
        val height = buttonContainer.height
        val widthDp = (width / density).toInt()
        val heightDp = (height / density).toInt()
        val capsuleParent = findCapsuleView(buttonContainer).parent
        val left =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                withDefaultZero((capsuleParent as? ViewGroup)?.left)
            } else {
                // The same mirroring as in getPortraitRect, applied here when the screen is in
                // portrait.
                appScreenHeight(activity) - (appScreenWidth(activity) - (withDefaultZero((capsuleParent as? ViewGroup)?.left) + width)) - width
            }.toFloat()
        val top = findCapsuleView(buttonContainer).top.toFloat()
        val leftDp = (left / density).toInt()
        // The status bar is left out only when the UI config hides it in landscape.
        val topDp = ((if (host.finAppConfig.uiConfig.isHideLandscapeStatusBar) {
            top
        } else {
            top + activity.getStatusBarHeightInPixel()
        }) / density).toInt()
        val pageRect = JSONObject()
        try {
            pageRect.put("width", widthDp)
                .put("height", heightDp)
                .put("left", leftDp)
                .put("top", topDp)
                .put("right", leftDp + widthDp)
                .put("bottom", topDp + heightDp)
            FLog.d(TAG, "getMenuButtonBoundingClientRect(landscape):$pageRect")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pageRect
    }

    /** The capsule: the view itself, or the CapsuleView it sits in. */
    private fun findCapsuleView(view: View): View {
        if (view is CapsuleView) return view
        val parent = view.parent
        return if (parent is CapsuleView) {
            view.parent as View
        } else {
            // Climbs one level and repeats, so a view nested deeper inside the capsule still
            // resolves to it.
            findCapsuleView(parent as View)
        }
    }

    companion object {
        const val TAG = "MenuHandler"
    }
}
