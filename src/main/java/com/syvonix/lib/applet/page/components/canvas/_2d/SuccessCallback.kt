/*
 * Wraps a handler so it can be passed on as a plain (File) -> Unit callback.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import java.io.File

internal class SuccessCallback(
    private val onSuccess: (File) -> Unit
) : (File) -> Unit {

    override fun invoke(file: File) {
        onSuccess(file)
    }
}
