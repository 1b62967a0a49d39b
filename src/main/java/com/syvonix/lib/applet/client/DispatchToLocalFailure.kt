/*
 * Adapts a (code, string resource) failure report into FinAppManager.doOnAppletStartFail, filling
 * in the local request, store configuration, app info and API server captured at construction.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import androidx.annotation.StringRes
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.sdk.api.request.LocalFinAppletRequest
import kotlin.jvm.internal.Ref

internal class DispatchToLocalFailure(
    private val manager: FinAppManager,
    private val context: Context,
    private val request: LocalFinAppletRequest,
    private val finStore: FinStore?,
    private val finAppInfo: FinAppInfo,
    private val apiServer: Ref.ObjectRef<String>,
    private val callback: FinCallback<*>?
) : (Int, Int) -> Unit {

    /**
     * apiServer.element is read at call time, so a value set on the shared ref after construction
     * is still used; finStore must be non-null here.
     */
    override fun invoke(code: Int, @StringRes resId: Int) {
        manager.doOnAppletStartFail(
            context, request, finStore!!.getFinStoreConfig(), finAppInfo,
            apiServer.element.emptyIfNull(), code, resId, callback, null
        )
    }

}
