/*
 * Handles the WebView's fullscreen custom view by forcing landscape and laying the view, inside a
 * black FullscreenContainer, over the whole activity decor view. onShowCustomView and
 * onHideCustomView delegate to private methods that save and then restore orientation and system
 * UI visibility. A non-null customView marks fullscreen as active and makes a second show request
 * get refused. When host is set, the page padding workaround is adjusted on show and resumed on
 * hide.
 */
package com.syvonix.lib.applet.page.view.webview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.AndroidBug5497Workaround
import com.syvonix.lib.applet.webview.WebChromeClient

@Keep
abstract class BaseWebChromeClient(val activity: Activity) : WebChromeClient() {

    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: android.webkit.WebChromeClient.CustomViewCallback? = null
    /**
     * -1 means no visibility has been saved, so hideCustomView skips restoring it.
     */
    private var originalSystemUiVisibility = -1
    private var screenOrientation = -1

    internal var host: Host? = null

    override fun getVideoLoadingProgressView(): View {
        // Supplies an empty full-size frame as the video loading view.
        val frameLayout = FrameLayout(activity)
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return frameLayout
    }

    override fun onHideCustomView() {
        hideCustomView()
    }

    override fun onShowCustomView(view: View, callback: android.webkit.WebChromeClient.CustomViewCallback) {
        showCustomView(view, callback)
    }

    private fun showCustomView(customView: View, customViewCallback: android.webkit.WebChromeClient.CustomViewCallback) {
        // A show request while one is active is answered at once through its own callback, leaving
        // the current fullscreen view in place.
        if (this.customView != null) { // 不能重复调用嘛
            customViewCallback.onCustomViewHidden()
            return
        }
        screenOrientation = activity.requestedOrientation // 保存当前横竖屏状态
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE // 强制使用横屏
        // The cast fails with ClassCastException if the decor view is not a FrameLayout.
        val decorView = activity.window.decorView as FrameLayout
        originalSystemUiVisibility = decorView.systemUiVisibility // 保留原有状态
        fullscreenContainer = FullscreenContainer(activity)
        fullscreenContainer?.addView(
                customView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        fullscreenContainer?.setBackgroundColor(Color.BLACK)
        decorView.addView(
                fullscreenContainer,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Recorded only after the container is attached; hideCustomView uses this field to decide
        // whether anything needs undoing.
        this.customView = customView
        this.customViewCallback = customViewCallback

        host?.let {
            AndroidBug5497Workaround.adjustPagePadding(activity, it)
        }
    }

    private fun hideCustomView() {
        // Called with no active custom view, this does nothing.
        if (customView != null) {
            val decorView = activity.window.decorView as FrameLayout
            if (originalSystemUiVisibility != -1) {
                decorView.systemUiVisibility = originalSystemUiVisibility // 恢复原状态
                originalSystemUiVisibility = -1
            }
            fullscreenContainer?.setBackgroundColor(Color.WHITE)
            decorView.removeView(fullscreenContainer)
            fullscreenContainer = null
            customView = null
            // WebView is told the custom view is gone only after the container is removed and the
            // state cleared.
            customViewCallback?.onCustomViewHidden()
            // Restores the orientation saved in showCustomView.
            activity.requestedOrientation = screenOrientation
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Only FinHTMLWebChromeClient instances expose webview, whose focus is cleared after
            // leaving fullscreen.
            if (this is FinHTMLWebChromeClient) {
                webview?.webView?.clearFocus()
            }
            host?.let {
                AndroidBug5497Workaround.resume(activity, it)
            }
        }
    }
}
