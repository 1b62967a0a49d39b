package com.syvonix.lib.applet.api.download

/**
 * The upload handler that taskAbort with type "uploadFile" reaches. The runtime registers no
 * uploadFile API, so BuiltInApis hands AbortTaskApi null for it.
 */
interface UploadFileModule {
    fun abortTask(taskId: String)
}
