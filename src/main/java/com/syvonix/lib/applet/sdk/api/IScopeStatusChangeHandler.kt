/*
 * Host hook told when an applet permission's grant status changes. getInstance looks up the
 * configured handler class name and instantiates it by reflection, so each call gives a fresh
 * instance.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.log.FLog

interface IScopeStatusChangeHandler {

    companion object {

        private const val TAG = "IScopeStatusChangeHandler"

        internal fun getInstance(context: Context): IScopeStatusChangeHandler? {
            // In the applet process the name comes from the current applet process activity's
            // config, and only when that activity is a FinAppHomeActivity with a host and a
            // config; in any other process it comes from the client-wide config.
            val className = if (FinAppClient.isFinAppProcess(context)) {
                val activity = FinAppProcessClient.appletProcessActivity
                (activity as? FinAppHomeActivity)?.host?.finAppConfig?.scopeStatusChangeHandlerClass
            } else {
                FinAppClient.finAppConfig?.scopeStatusChangeHandlerClass
            }
            return if (className != null) {
                try {
                    Class.forName(className).newInstance() as IScopeStatusChangeHandler
                } catch (e: Exception) {
                    // Load, instantiation or cast failures are logged and turn into null, the same
                    // result as an absent class name.
                    FLog.e(TAG, null, e)
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * 小程序权限的授权状态发生变化
     * @param context
     * @param appKey 小程序的appKey
     * @param scopeName 权限名字
     * @param status 新的授权状态
     */
    fun onScopeStatusChange(context: Context, appKey: String, scopeName: String, status: AppletScopeBean.Status)
}
