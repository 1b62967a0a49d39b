/*
 * Shows a permission dialog anchored to the bottom of the host's activity with the applet's
 * avatar, title and app-type label above a caller-supplied view. The dialog cannot be dismissed by
 * the user. Between onStart and onStop it observes the host lifecycle, and it dismisses itself
 * when the host is destroyed. Status bar styling is reapplied whenever the root layout reports an
 * orientation change and whenever the dialog regains focus.
 */
package com.syvonix.lib.applet.modules.applet_scope.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.externallib.makeramen.roundedimageview.RoundedImageView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.widget.OrientationListenLayout

/**
 * 小程序权限弹框
 *
 */
class AppletScopeCustomDialog(private val host: Host, private val customView: View) :
    Dialog(host.activity, R.style.FinCommonDialogTheme) {

    // Follows the host's lifecycle while the dialog is shown
    private val lifecycleObserver by lazy {
        // Created once and reused, so onStop removes the same instance that onStart added.
        object : LifecycleObserver {
            override fun onDestroy() {
                dismiss()
            }
        }
    }

    private fun onOrientationChanged() {
        // Applies the host's UI config to this dialog's window without drawing a status bar
        // background.
        window?.updateStatusBar(host.activity, host.finAppConfig.uiConfig, null, -1, drawBackground = false)
    }

    private fun setAppType() {
        // Release apps show no type label, so the label is cleared and hidden.
        if (host.finAppInfo.appType == "release") {
            findViewById<TextView>(R.id.finTvAppType).visibility = View.GONE
            findViewById<TextView>(R.id.finTvAppType).text = ""
            return
        }
        val appTypeText = host.finAppInfo.getAppTypeText(context)
        // For other app types the label is also hidden when the type text is null or blank.
        if (appTypeText.isNullOrBlank()) {
            findViewById<TextView>(R.id.finTvAppType).visibility = View.GONE
            findViewById<TextView>(R.id.finTvAppType).text = ""
            return
        }
        findViewById<TextView>(R.id.finTvAppType).visibility = View.VISIBLE
        findViewById<TextView>(R.id.finTvAppType).text = appTypeText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.fin_applet_applet_scope_custom_dialog)

        // Neither back nor outside touches close the dialog; only code or host destruction
        // dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<OrientationListenLayout>(R.id.root)
            .setOnOrientationChangedListener(object : OrientationListenLayout.OnOrientationChangedListener {
                override fun onOrientationChanged(orientation: Int) {
                    this@AppletScopeCustomDialog.onOrientationChanged()
                }
            })

        loadImage(
            context = context,
            imageView = findViewById<RoundedImageView>(R.id.finIvAvatar),
            url = host.finAppInfo.appAvatar
        )

        val appTitle = host.finAppInfo.appTitle.emptyIfNull()
        // A null or empty title falls back to the default text.
        if (appTitle.isEmpty()) {
            findViewById<TextView>(R.id.finTvTitle).text = "小程序".orDefault()
        } else {
            findViewById<TextView>(R.id.finTvTitle).text = appTitle
        }
        setAppType()

        // Stretches the custom view to full width with wrapped height and appends it after the
        // existing children; it must have no parent yet, since addView throws otherwise.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        customView.layoutParams = layoutParams
        findViewById<LinearLayout>(R.id.llContentRoot).addView(customView)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so a stopped dialog ignores host destruction.
        host.lifecycleRegistry.addObserver(lifecycleObserver)

        // Full width with wrapped height, pinned to the bottom edge.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun onStop() {
        super.onStop()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Each time focus returns, the status bar styling is reapplied.
        if (hasFocus) {
            onOrientationChanged()
        }
    }

}
