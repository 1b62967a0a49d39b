package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.store.FinAppletType

/**
 * Starts an applet from a store by its id: the store is the one configured for apiServer (the
 * default store where it is empty). With both offline paths set, the framework and the applet come
 * from those files first.
 */
class RemoteFinAppletRequest(
    val apiServer: String,
    val appId: String
) : IFinAppletRequest() {

    override val type: Type = Type.REMOTE

    var appType: FinAppletType = FinAppletType.RELEASE
    var sequence: Int? = null
    var startParams: FinAppInfo.StartParams? = null
    var offlineLibraryPath: String? = null
    var offlineAppletPath: String? = null

    override fun toFinAppInfo(): FinAppInfo = super.toFinAppInfo().also {
        it.appId = appId
        it.appType = appType.value
        sequence?.let { seq -> it.sequence = seq }
        it.startParams = startParams
    }
}
