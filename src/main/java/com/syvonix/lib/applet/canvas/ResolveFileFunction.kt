/*
 * Resolves fileName against the given file's parent directory and name, creating a new
 * FileResolver for every call.
 */
package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.utils.FileResolver

import java.io.File

class ResolveFileFunction(private val fileName: String) : (File) -> File? {

    override fun invoke(output: File): File? {
        return FileResolver().resolve(fileName, output.parent, output.name)
    }
}
