/*
 * Exposes "downloadFile" to applets and hands the work to a lazily created DownloadFileHandler.
 * AbortTaskApi cancels single downloads through abortTask, and onDestroy cancels every task.
 */
package com.syvonix.lib.applet.api.download

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host

import org.json.JSONObject

class DownloadFileModule(
    host: Host
) : BaseApi(host.activity) {

    private val downloadModuleHandler by lazy {
        DownloadFileHandler(host)
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "downloadFile"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "downloadFile" -> startDownload(event, param, callback)
            else -> callback.onFail()
        }
    }

    private fun startDownload(event: String, param: JSONObject, callback: ICallback) {
        downloadModuleHandler.downloadFile(event, param, callback)
    }

    /**
     * Because the handler is lazy, this call creates it before cancelling if no download or abort
     * has run yet.
     */
    override fun onDestroy() {
        downloadModuleHandler.cancelAll()
    }

    fun abortTask(taskId: String) {
        downloadModuleHandler.cancelTask(taskId)
    }
}
