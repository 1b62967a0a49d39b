/*
 * Reports a trial-launch failure: it builds an Error, tells the manager the load failed, then
 * opens the applet type-info screen for the same appId.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.main.startFinAppletTypeInfoActivity
import com.syvonix.lib.applet.model.Error
import kotlin.jvm.internal.Ref

internal class DispatchToTrialFailure(
    private val manager: FinAppManager,
    private val appId: Ref.ObjectRef<String>,
    private val context: Context
) : (Int, String, String, Boolean) -> Unit {

    override fun invoke(
        errorLocalCode: Int,
        title: String,
        message: String,
        useMessage: Boolean
    ) {
        // With useMessage false the message is blanked, so both the manager and the screen receive
        // an empty message.
        val error = if (useMessage) {
            Error(errorLocalCode, title, message)
        } else {
            Error(errorLocalCode, title, "")
        }
        manager.onAppletLoadFail(appId.element, errorLocalCode, error.message)
        context.startFinAppletTypeInfoActivity(appId.element, error)
    }

}
