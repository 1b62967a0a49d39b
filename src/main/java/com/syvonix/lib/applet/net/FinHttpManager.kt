/*
 * Singleton that sends asynchronous HTTP calls through one lazily built, shared OkHttp client and
 * routes each outcome to optional callbacks. The shared client takes its settings from the app
 * environment on first use: full body logging in debug mode, SSL socket setup, and host checking
 * when the current activity is a FinAppHomeActivity.
 */
package com.syvonix.lib.applet.net

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import com.syvonix.lib.applet.k.DomainCertVerifier
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import java.io.IOException
import java.util.Vector
import java.util.concurrent.TimeUnit

class FinHttpManager private constructor() {

    companion object {
        /**
         * Seconds, used for the connect, read and write timeouts alike.
         */
        private const val TIME_OUT = 100L

        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FinHttpManager() }

        /**
         * Built once on first access, so environment state read here stays fixed for the client's
         * lifetime.
         */
        @JvmStatic
        private val CLIENT_DEFAULT by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

            val builder = OkHttpClient.Builder().connectTimeout(
                TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)

            // enable for debug_mode
            val isDebug: Boolean = try {
                // A missing context or config gives false, and any exception thrown while reading
                // it also gives false.
                FinAppEnv.finContext?.finAppConfig?.isDebugMode ?: false
            } catch (e: Exception) {
                false
            }
            if (isDebug) {
                builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }

            builder.sslSocketCompat()

            val finApp = FinAppEnv.appletActivity
            if (finApp is FinAppHomeActivity) {
                builder.hostnameVerifier(DomainCertVerifier(finApp.getAppHost()))
            }

            builder.build()
        }
    }

    private val requests = Vector<Call>()

    fun getOkhttpClient(): OkHttpClient {
        return CLIENT_DEFAULT
    }

    fun createRequest(): FinHttpRequest {
        return FinHttpRequest(this)
    }

    fun removeRequest(call: Call) {
        // Cancels first, so the call stops even if the vector never held it.
        call.cancel()
        requests.remove(call)
    }

    fun request(
        client: OkHttpClient? = null,
        okHttpRequest: Request,
        callback: FinHttpFailureCallback?,
        responseCallback: FinHttpResponseCallback?): Call {
        // A null client falls back to the shared default.
        val c = client ?: CLIENT_DEFAULT

        val call = c.newCall(okHttpRequest)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (responseCallback == null) {
                    // With no listener, the response is closed here so its connection is released.
                    response.close()
                } else {
                    responseCallback.onResponse(FinHttpResponse(response))
                }
            }
        })
        return call
    }
}
