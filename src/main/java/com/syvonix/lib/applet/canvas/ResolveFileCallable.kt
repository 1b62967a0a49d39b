/*
 * Lets a file lookup run on an executor by calling ResolveFileFunction with the stored file; the
 * result may be null.
 */
package com.syvonix.lib.applet.canvas

import java.io.File
import java.util.concurrent.Callable

class ResolveFileCallable(private val function: ResolveFileFunction, private val file: File) : Callable<File?> {

    override fun call(): File? {
        return function.invoke(file)
    }
}
