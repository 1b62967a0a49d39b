package com.syvonix.lib.applet.utils

import android.graphics.Matrix

/** Reads a Matrix's nine values (scale x at index 0, as Matrix.MSCALE_X). */
object MatrixUtils {

    @JvmStatic
    fun getValues(matrix: Matrix): FloatArray = FloatArray(9).also { matrix.getValues(it) }
}
