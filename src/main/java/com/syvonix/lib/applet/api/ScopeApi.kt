/*
 * Shows the permission-scope dialog for the current applet and saves the scope choices it returns.
 * The applet id comes from the applet-process manager or the main-process manager, depending on
 * where the code runs, and it keys both the host activity lookup and the scope manager. Call
 * checkScope before dismiss, because dismiss only saves while the dialog it opened is showing.
 */
package com.syvonix.lib.applet.api

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeCustomDialog
import com.syvonix.lib.applet.modules.log.FLog

abstract class ScopeApi(context: Context) : BaseApi(context) {

    companion object {
        private const val TAG = "ScopeApi"
    }

    /**
     * Computed once on first use; a missing id becomes an empty string, which then keys the
     * activity lookup and the scope manager.
     */
    private val appId: String by lazy {
        if (FinAppClient.isFinAppProcess(context)) {
            FinAppProcessClient.appletProcessApiManager.currentAppletId ?: ""
        } else {
            FinAppClient.appletApiManager.currentAppletId ?: ""
        }
    }

    /**
     * Lazy caches a null result too, so if the activity is missing on first access, checkScope
     * keeps returning early for this object's lifetime.
     */
    private val activity: FinAppHomeActivity? by lazy {
        FinAppEnv.getAppletActivity(appId) as? FinAppHomeActivity
    }

    val finAppInfo: FinAppInfo? by lazy {
        FinAppEnv.finContext?.finAppInfo
    }

    private val scopeManager: AppletScopeManager by lazy { AppletScopeManager(context, appId) }
    private var dialog: AppletScopeCustomDialog? = null

    fun checkScope(view: View) {
        val act = activity
        if (act == null) {
            FLog.w(TAG, "activity is null")
            return
        }
        // Closes any earlier dialog first, so only one stays open and the field always holds the
        // visible one.
        dialog?.dismiss()
        dialog = AppletScopeCustomDialog(act.getAppHost(), view)
        dialog!!.show()
    }

    fun dismiss(list: List<AppletScopeBean>) {
        if (dialog != null && dialog!!.isShowing) {
            list.forEach {
                FLog.i(TAG, "update ${it.scope}, status: ${it.status}")
                // Internal scopes are skipped; every other bean is written through the scope
                // manager before the dialog closes.
                if(AppletScopeBean.INTERNAL_SCOPE_LIST.contains(it.scope)) {
                    //内置部分scope的存储策略由小程序内部决定,sdk不进行存储
                }else {
                    scopeManager.updateAppletScope(it)
                }
            }
            dialog?.dismiss()
        } else {
            FLog.w(TAG, "dismiss when dialog is not showing")
        }
    }
}
