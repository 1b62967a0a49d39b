package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.network.http.ApiCall
import com.syvonix.lib.applet.network.http.ApiCallback
import com.syvonix.lib.applet.network.http.HttpResponse
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse

internal class FavoriteAppletsCallback(
    private val outer: GetFavoriteAppletsHandler
) : ApiCallback<ApiResponse<FavoriteAppletListResp>> {
    /**
     * Any transport failure maps to code 12000 with the localized network-error text, whatever the
     * throwable is.
     */
    override fun onFailure(
        call: ApiCall<ApiResponse<FavoriteAppletListResp>>,
        throwable: Throwable
    ) {
        outer.callback.onError(
            12000,
            outer.manager.application.getLocalResString(
                R.string.fin_applet_error_code_net_work_error
            )
        )
    }

    override fun onResponse(
        call: ApiCall<ApiResponse<FavoriteAppletListResp>>,
        response: HttpResponse<ApiResponse<FavoriteAppletListResp>>
    ) {
        if (response.isSuccessful()) {
            // A successful response must carry a body. Its data is passed on unchanged.
            val body = response.body()!!
            outer.callback.onSuccess(body.data)
        } else {
            // A non-success response is converted to an ApiError to get a localized code and
            // message.
            val error = ApiError.convert(response)
            outer.callback.onError(
                error.getErrorLocalCode(outer.manager.application),
                error.getErrorMsg(outer.manager.application)
            )
        }
    }
}
