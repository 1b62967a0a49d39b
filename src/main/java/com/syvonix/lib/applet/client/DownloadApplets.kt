/*
 * Pre-downloads applets in two stages: the framework for the store configuration is fetched first,
 * and only after it succeeds are the given appIds downloaded through the store with the batch flag
 * and the caller's callback. A framework failure is passed straight to that callback with its code
 * and message, and no applet download is attempted.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.WeakRefHolder
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.rest.model.FrameworkInfo

/**
 * 预下载小程序
 *
 * @param appIds           小程序对应 appId 集合
 * @param callback  回调
 */
internal class DownloadApplets(
    private val finStore: FinStore,
    private val context: Context,
    private val appIds: List<*>,
    private val isBatchDownloadApplets: Boolean,
    private val callback: FinSimpleCallback<*>
) :
    (WeakRefHolder<FinAppManager>) -> Unit {
    override fun invoke(weakRefHolder: WeakRefHolder<FinAppManager>) {
        finStore.getFrameworkManager().downloadFramework(finStore.getFinStoreConfig(), object : FinSimpleCallback<FrameworkInfo>() {
            override fun onError(errorCode: Int, error: String?) {
                callback.onError(errorCode, error)
            }

            override fun onSuccess(frameworkInfo: FrameworkInfo) {
                finStore.downloadApplets(
                    context,
                    appIds,
                    isBatchDownloadApplets,
                    callback
                )
            }
        }
        )
    }
}
