/*
 * Bundles the inputs of one scope request so that every chain node reads and changes the same
 * object.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain

import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

class ScopeRequestChainParam(
    val activity: FragmentActivity,
    val finAppInfo: FinAppInfo,
    val finAppConfig: FinAppConfig,
    val scopeManager: AppletScopeManager,
    val scopeRequest: ScopeRequest,
    var allow: Boolean = true
) {

    /**
     * Receives the final result from whichever node ends the chain; when it is null, results are
     * dropped.
     */
    var chainCallback: IScopeRequestChainCallback? = null
}
