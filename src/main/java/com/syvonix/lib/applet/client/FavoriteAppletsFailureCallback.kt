/*
 * Forwards the outcome of a favorite applet list request to parent.callback: 2xx responses pass
 * their data to onSuccess, while transport failures and error statuses go to onError with a code
 * and a text localized through parent.manager.application.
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

internal class FavoriteAppletsFailureCallback(
    private val parent: FavoriteAppletsCallback
) : ApiCallback<ApiResponse<FavoriteAppletListResp>> {

    override fun onFailure(
        call: ApiCall<ApiResponse<FavoriteAppletListResp>>,
        t: Throwable
    ) {
        // Only the fixed code 12000 and the localized resource string reach the listener, not the
        // throwable.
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
        if (response.isSuccessful()) {
            // Expects a 2xx body with non-null data; otherwise !! throws.
            parent.callback.onSuccess(response.body()!!.data!!)
        } else {
            val apiError = ApiError.convert(response)
            parent.callback.onError(
                apiError.getErrorLocalCode(parent.manager.application),
                apiError.getErrorMsg(parent.manager.application)
            )
        }
    }
}
