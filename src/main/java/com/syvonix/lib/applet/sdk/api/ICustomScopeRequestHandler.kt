/*
 * Open base class with default bodies that a host subclasses to step into custom scope requests,
 * so it overrides only what it needs; by default no custom request is handled and the resulting
 * grant is saved automatically.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean

open class ICustomScopeRequestHandler {
    /**
     * 客户自定义的scope授权结果处理。
     *
     * @return 返回true，代表自定义scope请求处理。此时页面将会等待宿主回调【scopeResult】，并根据【scopeResult】的Status来处理页面的显示。返回false，代表自定义scope不请求处理。此时页面直接认为用户已同意授权，继续走后续的scope请求流程。
     */
    open fun onScopeRequest(context: Context, appInfo: FinAppInfo, scopeInfo: ScopeInfo, scopeResult: (AppletScopeBean.Status) -> Unit): Boolean {
        // Default false: scopeResult is never called here, so the page treats the scope as granted
        // straight away.
        return false
    }

    /**
     * 请求scope后，是否框架自动保存授权状态。
     * 如果客户有自己特殊的处理，可返回false告知框架不需要自动保存这个授权状态到框架内部。
     */
    open fun autoWriteScopeAfterRequest(context: Context, appInfo: FinAppInfo, scopeInfo: ScopeInfo): Boolean {
        return true
    }
}
