/*
 * Rewrites each request from a store config passed as JSON in a private header, which is always
 * stripped before sending. With no usable config, default common headers are added. Otherwise its
 * sdk key, fingerprint and crypt type go into the headers, and a configured server replaces the
 * URL's part before the mop path, with APM report paths taking apmServer. Every request also gets
 * a lang header.
 */
package com.syvonix.lib.applet.k

import com.syvonix.lib.applet.client.FinStoreConfig
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.utils.LocaleHelper

internal class StoreConfigInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val source = chain.request()
        var requestBuilder = source.newBuilder()

        val json = source.header("fin-applet-store-config-json")
        // Gson returns null when the header is missing, and malformed JSON is caught, so both
        // cases take the default-header branch.
        val entity = try {
            gSon.fromJson(json, FinStoreConfig::class.java)
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
        requestBuilder.removeHeader("fin-applet-store-config-json")
        requestBuilder = if (entity == null) {
            requestBuilder.addCommonHeaders()
        } else {
            val url = source.url()
            val encodedPath = url.encodedPath()
            var apiServer = if (encodedPath.contains("runtime/data-report/apm/private")) entity.apmServer else entity.apiServer
            if (apiServer.isNullOrEmpty()) {
                requestBuilder.addCommonHeaders(entity.sdkKey, entity.fingerprint, entity.cryptType)
            } else {
                val urlStr = url.toString()
                val newUrl = HttpUrl.parse(urlStr.replace(urlStr.substringBefore("/api/v1/mop/", urlStr.substringBefore("/api/v2/mop/")), apiServer!!))
                requestBuilder.addCommonHeaders(entity.sdkKey, entity.fingerprint, entity.cryptType)
                // If the rewritten URL does not parse, the original URL is kept.
                newUrl?.let { requestBuilder.url(newUrl) }
                requestBuilder
            }
        }
        requestBuilder.addHeader("lang", LocaleHelper.getLang())
        return chain.proceed(requestBuilder.build())
    }

}
