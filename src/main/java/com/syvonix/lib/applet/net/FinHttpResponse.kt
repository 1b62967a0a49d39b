package com.syvonix.lib.applet.net

import okhttp3.Response
import java.io.InputStream

class FinHttpResponse(private val response: Response) {

    /**
     * Both return null when response.a() returns null.
     */
    fun stream(): InputStream? = response.a()?.a()

    fun string(): String? = response.a()?.r()
}
