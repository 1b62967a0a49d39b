/*
 * Reports whether the given file type string is exactly "png", which is case-sensitive.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

internal class IsPngCheck(
    private val fileType: String
) : () -> Boolean {

    override fun invoke(): Boolean {
        return fileType == "png"
    }
}
