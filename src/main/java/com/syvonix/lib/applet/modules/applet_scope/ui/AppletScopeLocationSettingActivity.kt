/*
 * Shows one radio button for each location choice of the applet in EXTRA_APP_ID and preselects the
 * choice that matches the stored decisions. On each change it writes both location scopes through
 * the scope manager, which tells the applet's listeners about whichever one changed.
 */
package com.syvonix.lib.applet.modules.applet_scope.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.base.AppletBaseActivity

/**
 * Where an applet may use the location: not at all, while it is in use (scope.userLocation), or
 * also in the background (scope.userLocationBackground).
 */
class AppletScopeLocationSettingActivity : AppletBaseActivity() {

    private val appId: String by lazy { intent.getStringExtra("EXTRA_APP_ID").orEmpty() }
    private val scopeManager: AppletScopeManager by lazy { AppletScopeManager(this, appId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_applet_scope_setting)
        // With includeUnset the list holds every known scope, so both first() lookups find their
        // bean even when nothing is stored yet.
        val stored = scopeManager.getAppletScopeList(true)
        val foreground = stored.first { it.isLocationScope }
        val background = stored.first { it.isLocationBackgroundScope }
        val options = listOf(
            R.string.fin_applet_scope_location_disallow,
            R.string.fin_applet_scope_location_allow_when_using,
            R.string.fin_applet_scope_location_allow_always
        )
        val group = RadioGroup(this)
        options.forEachIndexed { index, text ->
            group.addView(RadioButton(this).apply {
                // Ids 1 to 3 follow the option order: 1 is disallow, 2 is while in use, 3 is
                // always. The ids are set by hand so that the preselection and the listener can
                // compare against them.
                id = index + 1
                setText(text)
            })
        }
        // This runs before the listener is attached, so the preselection itself writes nothing.
        group.check(
            when {
                // The background decision is checked first: when it is allowed, option 3 is
                // preselected even if the foreground one is allowed too.
                background.isAllow -> 3
                foreground.isAllow -> 2
                else -> 1
            }
        )
        group.setOnCheckedChangeListener { _, checkedId ->
            foreground.status = if (checkedId == 1) AppletScopeBean.Status.DISALLOW else AppletScopeBean.Status.ALLOW
            background.status = when (checkedId) {
                3 -> AppletScopeBean.Status.ALLOW
                2 -> AppletScopeBean.Status.ALLOW_WHEN_USING
                else -> AppletScopeBean.Status.DISALLOW
            }
            // Both beans are written on every change. updateAppletScope stores each one but
            // reports only a status that differs from the stored one.
            scopeManager.updateAppletScope(foreground)
            scopeManager.updateAppletScope(background)
        }
        findViewById<LinearLayout>(R.id.llScopes).addView(group)
    }
}
