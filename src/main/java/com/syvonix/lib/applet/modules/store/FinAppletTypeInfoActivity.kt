/*
 * Builds its whole layout in code: a navigation bar, a title and a message, with a confirm button
 * added only for the applet case. The error extra takes precedence over the applet info extra.
 * Confirming hands the applet to AppletIpcLauncher and then closes this screen.
 */
package com.syvonix.lib.applet.modules.store

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppletIpcLauncher
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.page.view.NavigationBar

/**
 * Shown instead of an applet that can't start (the "error" extra: its title and message), or
 * before a non-release applet opens (the applet's name and its type; confirming opens it with the
 * task and process options it was started with).
 */
class FinAppletTypeInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts 16 dp to pixels; at a density of 2.75 this gives 16 × 2.75 = 44 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val navigationBar = NavigationBar(this).apply {
            setOnLeftButtonClickListener { finish() }
        }
        val titleView = TextView(this).apply {
            textSize = 18f
            gravity = Gravity.CENTER
        }
        val messageView = TextView(this).apply { gravity = Gravity.CENTER }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(navigationBar)
            addView(titleView)
            addView(messageView)
            setPadding(0, 0, 0, padding)
        }
        // Both extras are JSON strings decoded with gSon; a missing extra leaves its value null.
        val error = intent.getStringExtra("error")?.let { gSon.fromJson(it, Error::class.java) }
        val finAppInfo = intent.getStringExtra("EXTRA_FIN_APP_INFO")?.let { gSon.fromJson(it, FinAppInfo::class.java) }
        // When neither extra is present, only the navigation bar and two empty text views are
        // shown.
        if (error != null) {
            titleView.text = error.title
            messageView.text = error.message
        } else if (finAppInfo != null) {
            navigationBar.setTitle(finAppInfo.appTitle)
            titleView.text = finAppInfo.appTitle
            messageView.text = finAppInfo.appType
            // The button is added after the message, so it sits at the bottom, above the 16 dp
            // bottom padding.
            root.addView(Button(this).apply {
                setText(R.string.fin_applet_confirm)
                setOnClickListener {
                    // The three launch options come from this activity's own intent and default to
                    // false when absent.
                    AppletIpcLauncher.launch(
                        this@FinAppletTypeInfoActivity,
                        finAppInfo,
                        isSingleTask = intent.getBooleanExtra("isSingleTask", false),
                        isSingleProcess = intent.getBooleanExtra("isSingleProcess", false),
                        enableMultiSameApplet = intent.getBooleanExtra("enableMultiSameApplet", false)
                    )
                    // Finishing after the launch keeps this info screen out of the back stack
                    // behind the applet.
                    finish()
                }
            })
        }
        setContentView(root)
    }
}
