/*
 * Adapts a Retrofit callback for the favorite applet list to the listener held by
 * FavoriteAppletsCallback, localizing every error through parent.manager.application before
 * handing it to parent.callback.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.R
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse

internal class FavoriteAppletsErrorCallback(
    private val parent: FavoriteAppletsCallback
) : ApiCallback<ApiResponse<FavoriteAppletListResp>> {
    override fun onFailure(
        call: ApiCall<ApiResponse<FavoriteAppletListResp>>,
        t: Throwable
    ) {
        // The throwable is not inspected; the listener gets the fixed code 12000 and the
        // fin_applet_error_code_net_work_error string.
        parent.callback.onError(
            12000,
            parent.manager.application.getLocalResString(R.string.fin_applet_error_code_net_work_error
            )
        )
    }

    override fun onResponse(
        call: ApiCall<ApiResponse<FavoriteAppletListResp>>,
        response: HttpResponse<ApiResponse<FavoriteAppletListResp>>
    ) {
        // isSuccessful means a 2xx status, and then the body and its data must be non-null, or the
        // !! operators throw.
        if (response.isSuccessful()) {
            parent.callback.onSuccess(response.body()!!.data!!)
        } else {
            // Non-2xx responses go through ApiError, which supplies both the local code and the
            // message.
            val apiError = ApiError.convert(response)
            parent.callback.onError(
                apiError.getErrorLocalCode(parent.manager.application),
                apiError.getErrorMsg(parent.manager.application)
            )
        }
    }
}
