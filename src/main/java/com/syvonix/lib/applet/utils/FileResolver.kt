package com.syvonix.lib.applet.utils

import java.io.File

/** Puts a source file at a wanted place: the copy in dir under name. */
class FileResolver {

    /**
     * Returns dir/name, copying source there first when it is not there yet; null when the source
     * is missing or the copy fails.
     */
    fun resolve(source: String, dir: String?, name: String): File? {
        val target = if (dir == null) File(name) else File(dir, name)
        if (target.exists()) return target
        val sourceFile = File(source)
        if (!sourceFile.isFile) return null
        return try {
            sourceFile.copyTo(target, overwrite = true)
        } catch (e: Exception) {
            null
        }
    }
}
