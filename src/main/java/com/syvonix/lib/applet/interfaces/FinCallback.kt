package com.syvonix.lib.applet.interfaces

/**
 * Result of an asynchronous SDK operation: one success or one error, with progress in between.
 */
interface FinCallback<T> {
    fun onSuccess(result: T)

    fun onError(code: Int, message: String?)

    fun onProgress(code: Int, message: String?)
}
