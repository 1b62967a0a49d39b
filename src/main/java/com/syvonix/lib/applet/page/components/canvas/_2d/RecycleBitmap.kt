/*
 * Frees a bitmap's pixel memory; the bitmap is unusable afterwards.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Bitmap

internal object RecycleBitmap : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        bitmap.recycle()
    }
}
