package com.syvonix.lib.applet.modules.ext

import android.os.Build
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/** The version of the runtime sent to the store with every request. */
internal const val SDK_VERSION = "2.54.1"

/** The headers every store request carries: the platform and the runtime's version. */
fun Request.Builder.addCommonHeaders(): Request.Builder =
    header("mop-sdk-version", SDK_VERSION)
        .header("mop-os", "android")
        .header("mop-os-version", Build.VERSION.RELEASE.orEmpty())

/** The common headers and the store's key, fingerprint and digest type, by which it checks the sign. */
fun Request.Builder.addCommonHeaders(sdkKey: String, fingerprint: String, cryptType: String): Request.Builder =
    addCommonHeaders()
        .header("mop-sdk-key", sdkKey)
        .header("mop-sdk-fingerprint", fingerprint)
        .header("mop-sdk-crypt-type", cryptType)

/** Logs each request and reply body in debug mode. */
fun OkHttpClient.Builder.addHttpLoggingInterceptor(isDebugMode: Boolean): OkHttpClient.Builder {
    if (isDebugMode) {
        addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
    }
    return this
}

/** The platform's TLS setup, which offers TLS 1.2 on every supported version (API 21 on). */
fun OkHttpClient.Builder.sslSocketCompat(): OkHttpClient.Builder = this
