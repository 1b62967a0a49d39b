/*
 * Supplies a newly constructed Matrix on every call.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Matrix

object NewMatrixProvider : () -> Matrix {
    override fun invoke(): Matrix {
        return Matrix()
    }
}
