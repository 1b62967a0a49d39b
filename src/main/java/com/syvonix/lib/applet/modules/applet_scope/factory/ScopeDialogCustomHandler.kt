package com.syvonix.lib.applet.modules.applet_scope.factory

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Custom handler of the scope authorization dialog.<br>
 * Subclasses are created by class name through [getInstance];
 * the user's choice is passed on by calling "allow" or "deny".
 */
open class ScopeDialogCustomHandler {

    /**
     * Custom view of the dialog for the given scope.
     *
     * @param context applet page context
     * @param finAppInfo applet metadata.
     * @param scope requested scope
     * @return custom view, or null if no custom view is provided
     */
    open fun onCustomView(context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean): View? {
        return null
    }

    /**
     * To determine whether the title and description need to be hidden, override this method.
     *
     * @param context applet page context
     * @param finAppInfo applet metadata.
     * @param scope requested scope
     * @return If the returned value is true, the title and description are hidden.
     */
    open fun isHideTitleAndDescription(context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean): Boolean {
        return false
    }

    /**
     * To determine whether the location scope option needs to be hidden, override this method.
     */
    open fun isHideLocationScopeOption(context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean): Boolean {
        return false
    }

    /**
     * To determine whether the approve deny buttons need to be hidden, override this method.
     *
     * @param context applet page context
     * @param finAppInfo applet metadata.
     * @param scope requested scope
     * @return If the returned value is true the approve & deny buttons are hidden, otherwise not.
     */
    open fun isHideButton(context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean): Boolean {
        return false
    }

    companion object {
        private const val TAG = "ScopeDialogCustomHandler"

        @JvmStatic
        fun getInstance(handlerClassName: String?): ScopeDialogCustomHandler? {
            try {
                // A null or empty name means no custom handler is used.
                if (handlerClassName.isNullOrEmpty()) {
                    return null
                }
                // The class needs a public no-argument constructor. A missing class, a failed
                // construction or a class that is not a ScopeDialogCustomHandler is caught here,
                // and the method returns null.
                return Class.forName(handlerClassName).newInstance() as ScopeDialogCustomHandler
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e(TAG, "class $handlerClassName error")
            }

            return null
        }
    }

    internal lateinit var allowInvoker: (AppletScopeBean.Status?) -> Unit
    internal lateinit var denyInvoker: () -> Unit

    /**
     * JvmOverloads gives Java callers allow() with no argument, which passes a null status.
     */
    @JvmOverloads
    fun allow(status: AppletScopeBean.Status? = null) {
        // The invokers are internal and assigned within this module. Until they are set, allow and
        // deny do nothing instead of throwing UninitializedPropertyAccessException.
        if (::allowInvoker.isInitialized) {
            allowInvoker(status)
        }
    }

    fun deny() {
        if (::denyInvoker.isInitialized) {
            denyInvoker()
        }
    }

}
