package com.syvonix.lib.applet.network.api

import com.syvonix.lib.applet.k.ApiClientProvider

/** The store API, built once on the runtime's Retrofit client (ApiClientProvider). */
internal object ApiServiceFactory {

    private val service: ApiService by lazy {
        ApiClientProvider.getRetrofitV1().create(ApiService::class.java)
    }

    @JvmStatic
    fun getApiService(): ApiService = service
}
