/*
 * Builds one switch for each scope that has a stored decision, leaving out internal scopes. Each
 * toggle is stored through the scope manager as ALLOW or DISALLOW. When the page was opened from
 * openSetting, finish() reads the stored decisions back and returns them as the openSetting
 * result.
 */
package com.syvonix.lib.applet.modules.applet_scope.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.base.AppletBaseActivity
import org.json.JSONObject

/**
 * An applet's settings page: one switch for each scope the user has decided on. Opened by the
 * applet's openSetting, it hands the resulting authSetting back as EXTRA_OPEN_SETTING_RESULT.
 */
class AppletScopeSettingActivity : AppletBaseActivity() {

    private val appId: String by lazy { intent.getStringExtra("EXTRA_APP_ID").orEmpty() }
    private val scopeManager: AppletScopeManager by lazy { AppletScopeManager(this, appId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_applet_scope_setting)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("EXTRA_APP_TITLE").orEmpty()
        val container = findViewById<LinearLayout>(R.id.llScopes)
        // Passing false leaves out undecided scopes, so a scope the user was never asked about
        // gets no switch.
        scopeManager.getAppletScopeList(false)
            .filter { it.scope !in AppletScopeBean.INTERNAL_SCOPE_LIST }
            .forEach { bean ->
                container.addView(SwitchCompat(this).apply {
                    text = bean.scope
                    // ALLOW_WHEN_USING also shows as on. Toggling the switch replaces it with
                    // plain ALLOW or DISALLOW.
                    isChecked = bean.isAllow
                    setOnCheckedChangeListener { _, checked ->
                        bean.status = if (checked) AppletScopeBean.Status.ALLOW else AppletScopeBean.Status.DISALLOW
                        scopeManager.updateAppletScope(bean)
                    }
                })
            }
    }

    override fun finish() {
        if (intent.getBooleanExtra("EXTRA_FROM_OPEN_SETTING", false)) {
            val authSetting = JSONObject()
            // The decisions are read again from storage so that toggles made on this page are
            // included. Each entry maps a scope name to whether it is allowed.
            scopeManager.getAppletScopeList(false).forEach { authSetting.put(it.scope, it.isAllow) }
            val result = JSONObject().put("errMsg", "openSetting:ok").put("authSetting", authSetting)
            // setResult has to come before super.finish() for the caller to receive the result.
            setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_OPEN_SETTING_RESULT", result.toString()))
        }
        super.finish()
    }
}
