/*
 * Lets the host app carry out an applet's request, upload and download calls itself. delegateAPIs
 * picks which of the three kinds are handed over, and isAPIDelegated checks one kind against that
 * list. Each get*Result method reports its outcome through ResultDispatchCallback, and sends body
 * chunks or progress through its second callback.
 */
package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.client.FinAppInfo
import org.json.JSONObject

abstract class IAppletNetWorkRequestHandler{

    open fun delegateAPIs():List<DelegateNetWorkAPI>{
        return listOf(DelegateNetWorkAPI.Request, DelegateNetWorkAPI.UploadFile, DelegateNetWorkAPI.DownloadFile)
    }

    /**
     * Calls delegateAPIs on every check, so an override that returns an empty list delegates
     * nothing.
     */
    fun isAPIDelegated(type: DelegateNetWorkAPI) = delegateAPIs().contains(type)

    abstract fun getRequestResult(appInfo: FinAppInfo, request:JSONObject, resultCallback: ResultDispatchCallback, chunkedCallback: ChunkedDispatchCallback)
    abstract fun getUploadFileResult(appInfo: FinAppInfo, request:JSONObject, resultCallback: ResultDispatchCallback, progressCallback: ProgressDispatchCallback)
    abstract fun getDownloadFileResult(appInfo: FinAppInfo, request: JSONObject, resultCallback: ResultDispatchCallback, progressCallback: ProgressDispatchCallback)

    enum class DelegateNetWorkAPI{
        /**
         * request network delegate
         */
        Request,
        /**
         * uploadFile
         */
        UploadFile,
        /**
         * downloadFile
         */
        DownloadFile
    }

    interface ResultDispatchCallback{
        fun dispatchResult(result: DelegateResult, statusCode: Int, errMsg: String?, headers: Map<String, List<String>>?, body: String?)
    }

    interface ChunkedDispatchCallback{
        /**
         * isFinished marks the final chunk; data is nullable.
         */
        fun dispatchChunked(data: ByteArray?, isFinished: Boolean)
    }

    interface ProgressDispatchCallback{
        fun dispatchProgress(params: Map<String, Any>)
        /**
         * Key names for the entries in the map passed to dispatchProgress.
         */
        companion object{
            const val taskIdKey = "taskId"
            const val progressKey = "progress"
            const val totalBytesWrittenKey = "totalBytesWritten"
            const val totalBytesExpectedToWriteKey = "totalBytesExpectedToWrite"
            const val totalBytesSentKey = "totalBytesSent"
            const val totalBytesExpectedToSendKey = "totalBytesExpectedToSend"
        }
    }

}
