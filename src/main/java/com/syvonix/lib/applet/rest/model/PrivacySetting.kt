package com.syvonix.lib.applet.rest.model

import android.content.Context

/** An applet's privacy setting as the store sends it (runtime/privacy/setting). */
data class PrivacySetting(
    val appId: String,
    val customDocName: String?,
    val contactInfo: Map<String, String>?,
    val permissionList: List<PrivacyPermission>?,
    val effectiveTime: Long?
) {
    /** The shown description of the permission with this id, or "" where the setting has none. */
    fun getPrivacyPermissionShowDesc(context: Context, permissionId: String): String =
        permissionList?.firstOrNull { it.permissionId == permissionId }
            ?.getPrivacyPermissionShowDesc(context).orEmpty()
}
