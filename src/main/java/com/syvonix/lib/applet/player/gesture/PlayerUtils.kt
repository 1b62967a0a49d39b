/*
 * Stateless player helpers. The screen-on methods reach the window through getActivity, which
 * throws when the context chain holds no Activity.
 */
package com.syvonix.lib.applet.player.gesture

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.WindowManager

object PlayerUtils {
    /**
     * Minutes are not wrapped into hours and sub-second parts are dropped: 3,725,400 ms gives 3725
     * s and "62:05".
     */
    fun formatTime(timeMs: Int): String {
        if (timeMs <= 0) return "00:00"
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    fun hideKeepScreenOn(context: Context) {
        getActivity(context).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun showKeepScreenOn(context: Context) {
        getActivity(context).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Unwraps ContextWrapper base contexts recursively, and returns an activity's parent when it
     * has one.
     */
    fun getActivity(context: Context): Activity {
        if (context is Activity) {
            return context.parent ?: context
        }
        if (context is ContextWrapper) {
            return getActivity(context.baseContext)
        }
        throw IllegalStateException("context得不到activity")
    }

    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    // -1 for local sources, 1 for m3u8 playlists, 0 otherwise
    fun getUrlType(url: String): Int {
        var type = 0

        if (url.startsWith("file") || url.startsWith("content") || url.startsWith("android.resource")) {
            type = -1
        }

        if (url.endsWith("m3u8")) {
            type = 1
        }

        return type
    }
}
