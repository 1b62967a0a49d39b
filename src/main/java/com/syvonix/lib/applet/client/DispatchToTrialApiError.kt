/*
 * Turns an ApiError into the trial failure handler's arguments, resolving code, title and message
 * against the context and always asking for the message to be kept.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.rest.model.ApiError

internal class DispatchToTrialApiError(
    private val onFailure: DispatchToTrialFailure,
    private val context: Context
) : (ApiError) -> Unit {
    override fun invoke(apiError: ApiError) {
        onFailure(
            apiError.getErrorLocalCode(context),
            apiError.getErrorTitle(context),
            apiError.getErrorMsg(context),
            true
        )
    }

}
