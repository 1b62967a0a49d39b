package com.syvonix.lib.applet.net

import okhttp3.Response
import java.io.InputStream

class FinHttpResponse(private val response: Response) {

    /**
     * Both return null when the response has no body.
     */
    fun stream(): InputStream? = response.body()?.byteStream()

    fun string(): String? = response.body()?.string()
}
