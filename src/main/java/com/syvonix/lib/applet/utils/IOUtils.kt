package com.syvonix.lib.applet.utils

import java.io.Closeable

object IOUtils {

    /** Closes each one that is there, a failing close only ignored. */
    @JvmStatic
    fun closeIO(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (ignore: Exception) {
            }
        }
    }
}
