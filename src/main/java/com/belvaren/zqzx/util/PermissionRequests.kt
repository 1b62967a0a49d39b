package com.belvaren.zqzx.util

import android.app.Activity
import com.belvaren.zqzx.ui.dialog.DialogType

/** Top-level forms of [PermissionsKt]'s requests, as the Kotlin callers import them. */
fun requestPermissionsByType(activity: Activity?, @DialogType type: String, onResponse: (Boolean) -> Unit) {
    PermissionsKt.requestPermissionsByType(activity, type) { onResponse(it) }
}

fun getStoragePermissions(): Array<String> = PermissionsKt.getStoragePermissions()
