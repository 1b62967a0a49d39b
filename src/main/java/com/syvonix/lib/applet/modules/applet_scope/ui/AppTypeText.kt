package com.syvonix.lib.applet.modules.applet_scope.ui

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.store.FinAppletType

/**
 * The label of the applet's version type (trial, review, ...) that the scope dialog shows beside its
 * name; a release, or a type the store does not name, has none.
 */
internal fun FinAppInfo.getAppTypeText(context: Context): String? {
    val res = when (appType) {
        FinAppletType.TRIAL.value -> R.string.fin_applet_app_type_trial
        FinAppletType.TEMPORARY.value -> R.string.fin_applet_app_type_temporary
        FinAppletType.REVIEW.value -> R.string.fin_applet_app_type_review
        FinAppletType.DEVELOPMENT.value -> R.string.fin_applet_app_type_development
        FinAppletType.REMOTE_DEBUG.value -> R.string.fin_applet_app_type_remote_debug
        else -> return null
    }
    return context.getString(res)
}
