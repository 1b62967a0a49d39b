/*
 * Builds and shows a non-cancelable dialog that asks the user to grant one scope. An optional
 * custom handler can hide its text or buttons, add a view, and answer in their place. Every answer
 * goes through answer(), which sets the bean's status, stores it through the scope manager unless
 * the scope is internal, and then calls allow or deny on requestCallback. Set requestCallback
 * before show() so that the answer reaches a listener.
 */
package com.syvonix.lib.applet.modules.applet_scope

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.factory.ScopeDialogCustomHandler

/**
 * The dialog that asks the user for one scope. The answer is stored through the scope manager and
 * then handed to requestCallback.
 */
class AppletScopeDialogHelper(
    private val activity: FragmentActivity,
    private val finAppInfo: FinAppInfo,
    private val finAppConfig: FinAppConfig,
    private val scopeManager: AppletScopeManager,
    private val scopeBean: AppletScopeBean,
    private val customHandler: ScopeDialogCustomHandler?
) {

    interface RequestCallback {
        fun allow()
        fun deny()
    }

    var requestCallback: RequestCallback? = null

    val scopeString: String
        get() = scopeBean.scope

    private var dialog: AlertDialog? = null

    fun show() {
        // A dialog cannot be shown on a finishing or destroyed activity, so the request is
        // answered as refused at once and nothing is shown.
        if (activity.isFinishing || activity.isDestroyed) {
            answer(AppletScopeBean.Status.DISALLOW)
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setCancelable(false)
        val hideText = customHandler?.isHideTitleAndDescription(activity, finAppInfo, scopeBean) == true
        if (!hideText) {
            builder.setTitle(finAppInfo.appTitle)
            // An empty description falls back to the raw scope name as the message.
            builder.setMessage(scopeBean.getDetailDesc(activity, finAppConfig, finAppInfo).ifEmpty { scopeBean.scope })
        }
        customHandler?.onCustomView(activity, finAppInfo, scopeBean)?.let { builder.setView(it) }
        // Without the built-in buttons, only the handler's invokers can answer, because the dialog
        // cannot be cancelled.
        if (customHandler?.isHideButton(activity, finAppInfo, scopeBean) != true) {
            builder.setPositiveButton(R.string.fin_applet_allow) { _, _ -> answer(AppletScopeBean.Status.ALLOW) }
            builder.setNegativeButton(R.string.fin_applet_scope_location_disallow) { _, _ ->
                answer(AppletScopeBean.Status.DISALLOW)
            }
        }
        // The invokers dismiss the dialog themselves, which the built-in buttons do on their own.
        // A null status from allowInvoker counts as ALLOW.
        customHandler?.let { handler ->
            handler.allowInvoker = { status ->
                dialog?.dismiss()
                answer(status ?: AppletScopeBean.Status.ALLOW)
            }
            handler.denyInvoker = {
                dialog?.dismiss()
                answer(AppletScopeBean.Status.DISALLOW)
            }
        }
        dialog = builder.show()
    }

    private fun answer(status: AppletScopeBean.Status) {
        scopeBean.status = status
        if (scopeBean.scope !in AppletScopeBean.INTERNAL_SCOPE_LIST) {
            scopeManager.updateAppletScope(scopeBean)
        }
        // ALLOW_WHEN_USING also counts as allowed here, so it calls allow().
        if (scopeBean.isAllow) requestCallback?.allow() else requestCallback?.deny()
    }
}
