package com.syvonix.lib.applet.utils

/** Told how an unzip (ZipUtils) ended. */
interface UnzipCallback {
    fun onSuccess()
    fun onFailure(message: String?)
}
