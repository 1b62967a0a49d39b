package com.syvonix.lib.applet.net.api

import com.syvonix.lib.applet.k.ApiClientProvider
import com.syvonix.lib.applet.network.api.ApiService
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.PrivacySetting
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** Where an applet's privacy setting (the data it uses and why) is fetched: the applet's store. */
class PrivacyRepositoryProvider private constructor() {

    private interface PrivacyApi {
        @GET("runtime/privacy/setting")
        fun getAppletPrivacySetting(
            @Header(ApiService.STORE_CONFIG_HEADER) json: String,
            @Query("appId") appId: String
        ): Call<ApiResponse<PrivacySetting>>
    }

    private val api: PrivacyApi by lazy { ApiClientProvider.getRetrofitV1().create(PrivacyApi::class.java) }

    /** [storeConfigJson] names the store (FinStoreConfig as JSON), as every store call does. */
    fun getAppletPrivacySetting(storeConfigJson: String, appId: String): Call<ApiResponse<PrivacySetting>> =
        api.getAppletPrivacySetting(storeConfigJson, appId)

    companion object {
        private val provider by lazy { PrivacyRepositoryProvider() }

        @JvmStatic
        fun getInstance(): PrivacyRepositoryProvider = provider
    }
}
