package com.syvonix.lib.applet.utils

import java.io.File

object UrlUtils {

    /**
     * Whether [path] names a file of the device by its full path (a file:// url or an existing
     * absolute path) rather than a path inside the applet.
     */
    @JvmStatic
    fun isAbsolutePath(path: String): Boolean =
        path.startsWith("file://") || (path.startsWith("/") && File(path).exists())
}
