/*
 * Serves as the Chrome client for an applet's HTML web view. It forwards progress and title
 * changes to an optional callback, and it sends file chooser requests and activity results to a
 * lazily built file picker. It checks camera, microphone and geolocation requests against Android
 * runtime permissions and the applet's scope prompts. For camera and microphone, grantNext asks
 * for each needed permission in turn and grants the request only after all succeed. Geolocation
 * choices are stored under a key hashed from the origin and app id, and any confirm dialog is kept
 * in geoDialog so the hide-prompt callback can dismiss it.
 */
package com.syvonix.lib.applet.page.view.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.modules.permission.isPermissionGranted
import com.syvonix.lib.applet.utils.md5
import com.syvonix.lib.applet.tbs.IWebView
import com.syvonix.lib.applet.webview.JsResult

@Keep
open class FinHTMLWebChromeClient(activity: Activity) : BaseWebChromeClient(activity) {

    internal var callback: WebChromeCallback? = null
    /**
     * The picker is built lazily, so host is read on first use; with no host the app id falls back
     * to an empty string.
     */
    private val filePicker: FinHTMLWebViewFilePicker by lazy {
        FinHTMLWebViewFilePicker(activity, host?.appId ?: "")
    }
    internal var webview: IWebView? = null

    /**
     * Holds the location confirm dialog while it is on screen; its dismiss listener clears it.
     */
    private var geoDialog: AlertDialog? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        filePicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        currentQuota: Long,
        estimatedSize: Long,
        totalUsedQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater
    ) {
        // The new quota is twice the total already used, so 5 MB used gives 10 MB; the current
        // quota and estimated size are ignored.
        quotaUpdater.updateQuota(totalUsedQuota * 2)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        geoDialog?.dismiss()
        geoDialog = null
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback
    ) {
        // Joins the origin and the app id with an underscore, hashes the result with md5 and adds
        // an http scheme, so each applet gets its own stored decision per origin; a null host
        // contributes the text "null".
        val finOrigin = "http://${"${origin}_${host?.appId}".md5()}"
        val geolocationPermissions = GeolocationPermissions.getInstance()
        geolocationPermissions.getAllowed(
            finOrigin,
            GeoPermissionCallback(origin, callback, geolocationPermissions, finOrigin)
        )
    }

    override fun onJsAlert(
        webView: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        // The result is confirmed before delegating, so the page's alert call is resolved here
        // rather than by any user action.
        result.confirm()
        return super.onJsAlert(webView, url, message, result)
    }

    override fun onPermissionRequest(request: PermissionRequest) {

        // Only video and audio capture are kept, so a request for video plus another resource is
        // reduced to video alone and grant covers just that.
        val kResources = request.resources.filter {
            it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
        }.toTypedArray();
        // A request for no supported resource is denied at once.
        if (kResources.isEmpty()) {
            request.deny()
            return
        }
        val permissions = HashSet<String>()

        if (kResources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            permissions.add(Manifest.permission.CAMERA)
        }

        if (kResources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }

        val array = permissions.toTypedArray()
        // When the OS already grants every mapped permission, the request is granted without any
        // scope prompt.
        if (activity.isPermissionGranted(*array)) {
            // All requested capture resources are granted.
            request.grant(kResources)
            return
        }

        // Asks for one permission and shows the scope's description only when a host exists.
        // Success runs the continuation, while a user denial or an applet disallow denies the
        // whole request and ends the chain.
        val requester: (AppletScopeBean, String, () -> Unit) -> Unit =
            { scopeBean, permission, result ->
                activity.askForPermissions(host?.let { scopeBean.getDetailDesc(it) }, permission)
                    .onGranted(result)
                    .onDenied {
                        request.deny()
                    }
                    .onDisallowByApplet {
                        request.deny()
                    }
                    .go()
            }

        // The permission order follows HashSet iteration.
        this.grantNext(array.toMutableList(), request, kResources, requester)
    }

    private fun grantNext(
        waitingPermissions: MutableList<String>,
        request: PermissionRequest,
        kResources: Array<String>, requester: (AppletScopeBean, String, () -> Unit) -> Unit
    ) {
        // An empty list means every earlier permission was granted, so the filtered resources are
        // granted together.
        if (waitingPermissions.isEmpty()) {
            request.grant(kResources)
        } else {
            // removeAt shrinks the shared list, so each recursive step handles exactly one
            // permission.
            val permission = waitingPermissions.removeAt(0)
            // Any permission other than CAMERA maps to scope.record; a missing bean makes the !!
            // throw.
            val scopeBean = if (permission == Manifest.permission.CAMERA)
                AppletScopeBean.getBean("scope.camera")!!
            else
                AppletScopeBean.getBean("scope.record")!!
            requester(
                scopeBean,
                permission,
                {
                    grantNext(
                        waitingPermissions,
                        request,
                        kResources,
                        requester
                    )
                })
        }
    }

    override fun onProgressChanged(webView: IWebView, newProgress: Int) {
        super.onProgressChanged(webView, newProgress)
        callback?.onProgressChanged(webView, newProgress)
    }

    override fun onReceivedTitle(webView: IWebView, title: String?) {
        super.onReceivedTitle(webView, title)
        callback?.onReceivedTitle(webView, title)
    }

    override fun onShowFileChooser(
        webView: IWebView,
        filePathCallback: ValueCallback<Array<Uri?>?>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // The picker's return value tells the WebView whether it will deliver a result through
        // filePathCallback.
        return filePicker.onShowFileChooser(filePathCallback, fileChooserParams)
    }

    override fun openFileChooser(
        valueCallback: ValueCallback<Uri?>,
        acceptType: String,
        capture: String
    ) {
        // The capture argument is not passed on.
        filePicker.openFileChooser(valueCallback, acceptType)
    }

    companion object {
        const val TAG = "FinHTMLWebChromeClient"
    }

    interface WebChromeCallback {

        fun onProgressChanged(webview: IWebView, newProgress: Int)

        fun onReceivedTitle(webview: IWebView, title: String?)
    }

    private inner class GeoPermissionCallback(
        private val origin: String?,
        private val callback: GeolocationPermissions.Callback,
        private val permissions: GeolocationPermissions,
        private val key: String
    ) : ValueCallback<Boolean> {

        /**
         * value is the stored allow flag that getAllowed found for the hashed key.
         */
        override fun onReceiveValue(value: Boolean) {
            FLog.d(TAG, "$origin $value")
            // 是否已授予定位权限
            val hasAuthority = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
                    ||
                    ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
            // With an OS location permission and a stored allow, access is granted with retain
            // false and no prompt.
            if (hasAuthority && value) {
                callback.invoke(origin, true, false)
            } else {
                // A scope description is shown only when the activity is a FinAppHomeActivity;
                // otherwise desc stays null.
                val desc: String? = (activity as? FinAppHomeActivity)?.let {
                    AppletScopeBean.getBean("scope.userLocation")!!.getDetailDesc(it.getAppHost())
                }
                activity.askForPermissions(
                    desc,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ).onGranted {
                    // The OS permission is now granted but no stored allow exists, so the user is
                    // asked per origin.
                    if (value) {
                        callback.invoke(origin, true, false)
                    } else {
                        val dialog = AlertDialog.Builder(activity)
                            .setMessage("${origin}${activity.getString(R.string.fin_applet_request_location_information)}")
                            .setPositiveButton(activity.getString(R.string.fin_applet_allow)) { _, _ ->
                                callback.invoke(origin, true, false)
                                // Storing the allow makes value true next time, which skips this
                                // dialog once OS permission is held.
                                permissions.allow(key)
                            }.setNegativeButton(activity.getString(R.string.fin_applet_scope_location_disallow)) { _, _ ->
                                callback.invoke(origin, false, false)
                                permissions.clear(key)
                            }.setOnDismissListener {
                                geoDialog = null
                            }.create()
                        dialog.show()
                        geoDialog = dialog
                    }
                }.onDenied {
                    // An OS denial refuses the origin and clears any stored allow for its key.
                    callback.invoke(origin, false, false)
                    permissions.clear(key)
                }.go()
            }
        }

    }
}
