/*
 * Shows a centered dialog with a hint about adding the mini program to the home screen, with the
 * host app's label placed in the text. onCreate inflates the layout and calls initViews, which
 * wires the buttons and registers the dialog as the root layout's orientation listener.
 * Orientation changes, and each gain of window focus, re-apply the status bar style from the
 * global UI config. The detail button opens a web page on the store's API server and then closes
 * the dialog.
 */
package com.syvonix.lib.applet.modules.shortcut.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.startWebViewActivity
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.widget.OrientationListenLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * @desc 添加到桌面的提示Dialog
 */
class ShortcutHintDialog(context: Context, private val appInfo: FinAppInfo) :
    Dialog(context, R.style.FinCommonDialogTheme), OrientationListenLayout.OnOrientationChangedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_shortcut_hint_dialog)
        initViews()
    }

    /**
     * The orientation value is not used; the status bar style of the dialog window is re-applied
     * from the global UI config every time.
     */
    override fun onOrientationChanged(orientation: Int) {
        window?.updateStatusBar(
            context,
            FinAppClient.finAppConfig?.uiConfig,
            null,
            -1
        )
    }

    /**
     * Size and gravity are set in onStart, once the window exists, making the dialog full width,
     * as tall as its content and centered.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            setLayout(MATCH_PARENT, WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            onOrientationChanged(context.resources.configuration.orientation)
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun initViews() {
        findViewById<OrientationListenLayout>(R.id.root).setOnOrientationChangedListener(this)
        val packageManager: PackageManager = context.packageManager
        // If the package lookup fails, the title falls back to the literal "App".
        val applicationInfo: ApplicationInfo? = try {
            packageManager.getApplicationInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val title = if (applicationInfo != null) {
            packageManager.getApplicationLabel(applicationInfo)
        } else {
            "App"
        }
        findViewById<TextView>(R.id.tvHintContent).text = context.getString(R.string.fin_applet_add_to_desktop_hint_content, title)
        // Both buttons cancel the dialog and then report the click to the tracking helper.
        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            cancel()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.tvDetail).setOnClickListener {
            // The page address is the store config's apiServer followed by a fixed path, opened
            // with this applet's id and its isDisableTbs flag.
            val url = appInfo.finStoreConfig.apiServer + "/mop/scattered-page/#/save-desktop-error"
            context.startWebViewActivity(appInfo.appId, appInfo.isDisableTbs, url, context.getString(R.string.fin_applet_more_menu_desktop), "close")
            cancel()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
