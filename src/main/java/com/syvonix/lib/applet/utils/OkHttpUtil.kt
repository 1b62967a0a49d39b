package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.main.host.Host
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The applet's HTTP client: one OkHttpClient for the applet, so the request, download and store
 * calls share its connection pool and dispatcher (they derive their own settings with newBuilder).
 */
class OkHttpUtil(private val host: Host) {

    val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    fun newCall(request: Request): Call = client.newCall(request)
}
