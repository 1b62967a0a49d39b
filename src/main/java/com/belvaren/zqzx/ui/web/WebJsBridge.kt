/*
 * Exposes native actions to page JavaScript under the "cyol" name that WebFragment installs:
 * dialling, closing the page, map selection, user info, back navigation and opening news links.
 * Interface methods are called off the UI thread, so those touching fragments or dialogs post to
 * the main thread first. Calls carrying a value are filtered by Throttle.isThrottled before any
 * work. All work goes back to the owning WebFragment, which supplies the activity, the child
 * fragment manager and the userInfoCallback delivery.
 */
package com.belvaren.zqzx.ui.web

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import crash.LoginChecker

import cn.bratetia.android.logger.Logger

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.LocationBody
import com.belvaren.zqzx.ui.base.pay.dialog.MapSelectFragment
import com.belvaren.zqzx.ui.link.LinkBody
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.MapAppLauncher

import app.lifecycle.ToastUtils

import app.constants.RouterUtils

import ui.JsBridge
import app.ui2.ThreadUtils
import app.throttle.Throttle
import app.json.JsonUtils

class WebJsBridge(view: WebView, fragment: WebFragment) : JsBridge(view) {
    private val fragment: WebFragment = fragment

    @JavascriptInterface
    fun callPhone(value: String?) {
        // Null or empty numbers are ignored. The DIAL intent only prefills the dialer with "tel:"
        // plus the value.
        if (Throttle.isThrottled(value) || value == null || value.isEmpty()) {
            return
        }
        ThreadUtils.runOnUiThread(this) {
            dialPhone(value, fragment)
        }
    }

    @JavascriptInterface
    fun closeWebview() {
        fragment.hostActivity.finish()
    }

    @JavascriptInterface
    fun gpsInfo(value: String) {
        if (Throttle.isThrottled(value)) {
            return
        }
        ThreadUtils.runOnUiThread(this) {
            openMapSelector(value, fragment)
        }
    }

    @JavascriptInterface
    fun getUserInfo(value: String) {
        if (Throttle.isThrottled(value)) {
            return
        }
        ClipboardUtils.runOnMainThread {
            fetchUserInfo(fragment, value)
        }
    }

    @JavascriptInterface
    fun backEvent() {
        ClipboardUtils.runOnMainThread {
            fragment.onBackEvent()
        }
    }

    @JavascriptInterface
    fun newsClicked(value: String?) {
        if (Throttle.isThrottled(value)) {
            return
        }
        // Runs on the calling thread. The JSON is parsed into a LinkBody and handed to
        // RouterUtils.
        RouterUtils.openLink(JsonUtils.fromJson(value, LinkBody::class.java))
    }

    @JavascriptInterface
    fun onContentLinkClicked(value: String?) {
        Logger.tag("webview").debug("onContentLinkClicked")
    }

    private fun dialPhone(phone: String, fragment: WebFragment) {
        val intent = Intent("android.intent.action.DIAL")
        intent.data = Uri.parse("tel:$phone")
        fragment.startActivity(intent)
    }

    /**
     * Logged-in users get their info at once. Otherwise the info is sent after LoginChecker's
     * login flow completes.
     */
    private fun fetchUserInfo(fragment: WebFragment, value: String) {
        if (LoginChecker.checkLogin(false)) {
            sendUserInfo(fragment, value)
        } else {
            LoginChecker.runAfterLoginDefault { sendUserInfo(fragment, value) }
        }
    }

    private fun sendUserInfo(fragment: WebFragment, value: String) {
        fragment.sendUserInfo(value)
    }

    private fun openMapSelector(value: String, fragment: WebFragment) {
        // A null parse result is ignored. Without any map app a toast appears instead of the
        // selection dialog.
        val location = JsonUtils.fromJson(value, LocationBody::class.java) ?: return
        if (!MapAppLauncher.hasAnyMapApp()) {
            ToastUtils.show(R.string.C6)
            return
        }
        val dialog = MapSelectFragment.newInstance(location)
        dialog.showMapDialog(fragment.childFragmentManager)
    }
}
