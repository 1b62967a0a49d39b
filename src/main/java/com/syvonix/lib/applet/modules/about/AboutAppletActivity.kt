/*
 * Shows an about screen for the applet whose id arrives in EXTRA_APP_ID. The screen is built in
 * code as a vertical list: a navigation bar titled with the applet's name, its icon, then its
 * name, description and version as text. The details come from the host of the current
 * applet-process activity, and are used only when that host runs the same applet.
 */
package com.syvonix.lib.applet.modules.about

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.page.view.NavigationBar

/** The running applet's icon, name, description and version (from its more menu). */
class AboutAppletActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 64 dp in pixels. At density 2.0 this gives 128, so the icon is 128 by 128 pixels.
        val size = (64 * resources.displayMetrics.density).toInt()
        // This is null when the applet-process activity is not a FinAppHomeActivity or runs
        // another applet. In that case every text below is empty and loadImage is passed null.
        val finAppInfo = (FinAppProcessClient.appletProcessActivity as? FinAppHomeActivity)?.host?.finAppInfo
            ?.takeIf { it.appId == intent.getStringExtra("EXTRA_APP_ID") }
        val iconView = ImageView(this)
        loadImage(this, iconView, finAppInfo?.appAvatar)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(NavigationBar(this@AboutAppletActivity).apply {
                setTitle(finAppInfo?.appTitle)
                setOnLeftButtonClickListener { finish() }
            })
            addView(iconView, LinearLayout.LayoutParams(size, size))
            addView(TextView(this@AboutAppletActivity).apply {
                textSize = 18f
                text = finAppInfo?.appTitle
            })
            addView(TextView(this@AboutAppletActivity).apply { text = finAppInfo?.appDescription })
            addView(TextView(this@AboutAppletActivity).apply { text = finAppInfo?.appVersion })
        })
    }
}
