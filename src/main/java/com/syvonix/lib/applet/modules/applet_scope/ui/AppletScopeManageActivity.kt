/*
 * Lists every applet in the local applet store as a tappable row. A tap opens that applet's scope
 * settings page with its id and name.
 */
package com.syvonix.lib.applet.modules.applet_scope.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.main.startAppletScopeSettingActivity
import com.syvonix.lib.applet.modules.base.AppletBaseActivity

/** Every applet on this device; a tap opens that applet's scope settings. */
class AppletScopeManageActivity : AppletBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_applet_scope_setting)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.fin_applet_scope_manage)
        val container = findViewById<LinearLayout>(R.id.llScopes)
        // A null list from the store leaves the page empty.
        StoreManager.getInstance(application).appletStore.getAll().orEmpty().forEach { applet ->
            container.addView(TextView(this).apply {
                // An applet without a name is labelled by its id. The padding is in raw pixels,
                // not dp.
                text = applet.name ?: applet.id
                setPadding(0, 24, 0, 24)
                setOnClickListener { startAppletScopeSettingActivity(applet.id, applet.name) }
            })
        }
    }
}
