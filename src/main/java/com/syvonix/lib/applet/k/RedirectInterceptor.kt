/*
 * Re-sends the original request to each redirect's resolved Location until a response is not a
 * redirect or has no usable target.
 */
package com.syvonix.lib.applet.k

import okhttp3.Interceptor
import okhttp3.Response

internal class RedirectInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var response = chain.proceed(originalRequest)
        while (response.isRedirect) {
            val location = response.header("Location")
            if (location.isNullOrEmpty()) {
                return response
            }

            val solvedUrl = response.request().url().resolve(location) ?: return response
            val newUrl = solvedUrl.toString()
            val newRequest = originalRequest.newBuilder()
                .url(newUrl)
                .build()
            // Frees the old response before the next call.
            response.close()
            response = chain.proceed(newRequest)
        }

        return response
    }
}
