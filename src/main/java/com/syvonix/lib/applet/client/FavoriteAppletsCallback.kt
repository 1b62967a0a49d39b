/*
 * Handles the result of a favourite-applets list request. A successful HTTP response delivers
 * body().data to the caller's callback, which requires both to be non-null. A transport failure or
 * an unsuccessful response instead repeats the getFavoriteList call with the same user ids, page
 * number and page size and the store configuration serialised to JSON with gSon, routing that
 * second result to FavoriteAppletsFailureCallback or FavoriteAppletsErrorCallback respectively.
 */
package com.syvonix.lib.applet.client

import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.sdk.model.FavoriteAppletListRequest

class FavoriteAppletsCallback(
    internal val manager: FinAppManager,
    internal val callback: FinCallback<FavoriteAppletListResp>,
    internal val finStoreConfig: FinStoreConfig,
    internal val userId: String,
    internal val encryptedUserId: String,
    internal val favoriteAppletListRequest: FavoriteAppletListRequest
) : ApiCallback<ApiResponse<FavoriteAppletListResp>> {

    override fun onFailure(call: ApiCall<ApiResponse<FavoriteAppletListResp>>, t: Throwable) {
        val apiService = ApiServiceFactory.getApiService()
        val json = gSon.toJson(finStoreConfig)
        // Each retry hands this object to the next callback, giving it access to the internal
        // fields declared here.
        apiService.getFavoriteList(
            json,
            userId,
            encryptedUserId,
            favoriteAppletListRequest.pageNo,
            favoriteAppletListRequest.pageSize
        ).enqueue(
            FavoriteAppletsFailureCallback(
                this
            )
        )
    }

    override fun onResponse(
        call: ApiCall<ApiResponse<FavoriteAppletListResp>>,
        response: HttpResponse<ApiResponse<FavoriteAppletListResp>>
    ) {
        // isSuccessful reflects a 2xx HTTP status; a 404, for example, takes the retry branch.
        if (response.isSuccessful()) {
            callback.onSuccess(response.body()!!.data!!)
        } else {
            val apiService = ApiServiceFactory.getApiService()
            val json = gSon.toJson(finStoreConfig)
            apiService.getFavoriteList(
                json,
                userId,
                encryptedUserId,
                favoriteAppletListRequest.pageNo,
                favoriteAppletListRequest.pageSize
            ).enqueue(
                FavoriteAppletsErrorCallback(
                    this
                )
            )
        }
    }
}
