/*
 * Describes one privacy permission and derives its user-facing text and request frequency from its
 * fields. The shown description needs both purpose and description set, and the effective type
 * code sorts the permission as one-time or permanent.
 */
package com.syvonix.lib.applet.rest.model

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.getLocalResString

/**
 * @param privacyPermissionEffectiveType 生效类型 1 一次性 2 永久
 * @param privacyPermissionSource 权限来源
 * @param privacyPermissionAuthType 授权类型
 * @param purposeContent 该权限用途
 * @param privacyPermissionDesc 该权限说明
 */
data class PrivacyPermission(
        val privacyPermissionMiniAppId: String,
        val privacyPermissionTemplateId: String,
        val permissionId: String,
        val privacyPermissionName: String,
        val privacyPermissionDesc: String?,
        val purposeContent: String?,
        val privacyPermissionAuthType: Int,
        val privacyPermissionEffectiveType: Int,
        val privacyPermissionSource: Int
) {
    private fun isNotConfiguredPermissionDesc(): Boolean {
        return purposeContent.isNullOrEmpty() || privacyPermissionDesc.isNullOrEmpty()
    }

    /**
     * Returns an empty string when either text is null or empty; otherwise the localized prefix,
     * then purpose and description joined by a full-width comma.
     */
    fun getPrivacyPermissionShowDesc(context: Context): String {
        return if (isNotConfiguredPermissionDesc())
            ""
        else
            context.getLocalResString(R.string.fat_auth_desc_pre) + "$purposeContent，$privacyPermissionDesc"
    }

    /**
     * An effective type other than 1 or 2 makes both this and requestOnce return false.
     */
    fun alwaysRequest(): Boolean {
        return privacyPermissionEffectiveType == 2
    }

    fun requestOnce(): Boolean {
        return privacyPermissionEffectiveType == 1
    }
}
