/*
 * Receives bitmap load results. On success it posts a BitmapLoadRunnable, holding this callback
 * and the bitmap, to the container activity's UI thread. Failures are ignored.
 */
package com.syvonix.lib.applet.main

import android.graphics.Bitmap
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback

class BitmapLoadCallback(
        internal val container: FinAppletContainer,
        internal val loadedHandler: ((isTopBar: String, bitmap: Bitmap)  -> Unit),
        internal val tag: String) : BitmapCallback {

    override fun onLoadSuccess(bitmap: Bitmap) {
        container.activity.runOnUiThread(BitmapLoadRunnable(this, bitmap))
    }

    override fun onLoadFailure() {
    }

}
