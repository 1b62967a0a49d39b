package com.syvonix.mop.plugins.common.util.file

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** File helpers of the plugins. */
object FileUtil {
    /** True when the folder exists or was made. */
    @JvmStatic
    fun createFolder(path: String): Boolean {
        val dir = File(path)
        return if (dir.exists()) dir.isDirectory else dir.mkdirs()
    }

    @JvmStatic
    fun formatNow(format: SimpleDateFormat): String = format.format(Date())
}
