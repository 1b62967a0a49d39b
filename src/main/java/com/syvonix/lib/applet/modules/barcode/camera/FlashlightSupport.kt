package com.syvonix.lib.applet.modules.barcode.camera

import android.content.Context
import android.content.pm.PackageManager

/** Whether the device has a camera flash that the scanner can turn on as a torch. */
internal object FlashlightSupport {

    fun isSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
}
