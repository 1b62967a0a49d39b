/*
 * Routes the "taskAbort" call to the request, upload or download handler chosen by the "type"
 * field, which defaults to "request". The callback is never called, and a missing or empty taskId,
 * an unknown type or a null handler makes the call do nothing.
 */
package com.syvonix.lib.applet.api.download

import android.content.Context

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback

import org.json.JSONObject

class AbortTaskApi(
    context: Context,
    private val requestHandler: RequestApi?,
    private val downloadHandler: DownloadFileModule?,
    private val uploadHandler: UploadFileModule?
) : BaseApi(context) {
    override fun apis(): Array<String> {
        return arrayOf(
            "taskAbort"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback?) {
        val type = param.optString("type", "request")
        val taskId = param.optString("taskId")
        if (taskId.isNullOrEmpty()) {
            return
        }
        when (type) {
            "request" -> requestHandler?.cancelRequest(taskId)
            "uploadFile" -> uploadHandler?.abortTask(taskId)
            "downloadFile" -> downloadHandler?.abortTask(taskId)
        }
    }
}
