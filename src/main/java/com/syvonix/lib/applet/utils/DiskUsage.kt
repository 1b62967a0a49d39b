package com.syvonix.lib.applet.utils

import java.io.File

/** Sizes of files and folders on disk. */
object DiskUsage {

    /** The length of a file, or the summed lengths of all files under a folder. */
    @JvmStatic
    fun getSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { getSize(it) } ?: 0L
    }
}
