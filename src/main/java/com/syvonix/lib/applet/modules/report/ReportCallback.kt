/*
 * Discards the results of report requests: failures are ignored and each response is closed
 * unread.
 */
package com.syvonix.lib.applet.modules.report

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class ReportCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        response.close()
    }
}
