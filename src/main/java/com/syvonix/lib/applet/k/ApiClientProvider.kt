/*
 * Lazily builds and caches two Retrofit clients: one rooted at the v1 mop API path and one at the
 * v2 path. Both share one OkHttp setup with 30-second timeouts, the store-config and gzip
 * interceptors, optional logging and SSL compatibility. The base URL comes from the first store
 * config's API server. Both getters take the same lock with volatile fields, so concurrent first
 * calls build each client at most once. reset clears both, so the next call rebuilds from whatever
 * config is current then.
 */
package com.syvonix.lib.applet.k

import com.syvonix.lib.applet.client.FinAppClient
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.ext.addHttpLoggingInterceptor
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import java.util.concurrent.TimeUnit

internal object ApiClientProvider {

    @Volatile
    private var retrofitV1: Retrofit? = null

    private val LOCK = Any()

    fun getRetrofitV1(): Retrofit {
        // The unlocked read serves the common case without locking, and the second check inside
        // the lock stops two racing threads from each building a client.
        return retrofitV1 ?: synchronized(LOCK) {
            retrofitV1 ?: build(false).also {
                retrofitV1 = it
            }
        }
    }

    @Volatile
    private var retrofitV2: Retrofit? = null

    private fun getRetrofitV2(): Retrofit {
        return retrofitV2 ?: synchronized(LOCK) {
            retrofitV2 ?: build(true).also {
                retrofitV2 = it
            }
        }
    }

    /**
     * The config is read from the applet-process environment or from the client, depending on
     * which process this runs in.
     */
    private fun getAppConfig() = if (FinAppEnv.isAppletProcess) FinAppEnv.finAppConfig else FinAppClient.finAppConfig

    fun reset() {
        synchronized(LOCK) {
            retrofitV2 = null
            retrofitV1 = null
        }
    }

    private fun build(isV2: Boolean): Retrofit {
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(StoreConfigInterceptor())
                .addInterceptor(GzipRequestInterceptor())
                .let {
                    // Logging is enabled only when debug mode is exactly true, so a missing config
                    // leaves it off.
                    it.addHttpLoggingInterceptor(getAppConfig()?.isDebugMode == true).sslSocketCompat().build()
                }
        val appConfig = getAppConfig()
        val finStoreConfig = appConfig?.finStoreConfigs?.firstOrNull()

        return Retrofit.Builder()
                .client(client)
                .baseUrl(finStoreConfig?.apiServer.orDefault("https://") + if (isV2) "/api/v2/mop/" else "/api/v1/mop/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

}
