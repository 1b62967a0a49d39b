// Stand-in for the capture screen of the shaded EasyPhotos camera: no camera device is driven here,
// so the screen closes at once and its caller gets no capture (RESULT_CANCELED).
package com.syvonix.lib.applet.externallib.easyphotos.easyphotos.ui

import android.app.Activity
import android.os.Bundle

class EasyCameraActivity : Activity() {

    /** Told when the camera is ready to be shown. */
    interface Callback {
        fun onReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        private var callback: Callback? = null

        /** No camera is driven by this stand-in. */
        @JvmStatic
        fun isCameraAvailable(): Boolean = false

        @JvmStatic
        fun setCallback(callback: Callback?) {
            this.callback = callback
        }
    }
}
