package com.syvonix.lib.applet.modules.permission

import android.Manifest
import android.content.Context
import android.os.Build

object PermissionConfig {
    /**
     * The permissions that reading the given media kinds ("image", "video", "mix", ...) needs: the
     * media permissions of each kind from Android 13 on, the storage read permission before it.
     */
    @JvmStatic
    fun getReadPermissionArray(context: Context, mediaTypes: List<String>?): Array<String> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        val types = mediaTypes.orEmpty()
        val all = types.isEmpty() || types.any { it != "image" && it != "video" }
        return buildList {
            if (all || "image" in types) add(Manifest.permission.READ_MEDIA_IMAGES)
            if (all || "video" in types) add(Manifest.permission.READ_MEDIA_VIDEO)
        }.toTypedArray()
    }
}
