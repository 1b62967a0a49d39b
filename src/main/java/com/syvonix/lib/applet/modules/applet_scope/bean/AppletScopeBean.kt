package com.syvonix.lib.applet.modules.applet_scope.bean

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.getLocalResString
import org.json.JSONObject

/**
 * One applet permission scope ("scope.camera", ...) and the user's decision on it.
 */
class AppletScopeBean(
    val scope: String,
    var status: Status = Status.UNSET
) {

    /** The user's decision; ALLOW_WHEN_USING is only given to the location scopes. */
    enum class Status { UNSET, ALLOW, ALLOW_WHEN_USING, DISALLOW }

    val isAllow: Boolean
        get() = status == Status.ALLOW || status == Status.ALLOW_WHEN_USING

    val isDisallow: Boolean
        get() = status == Status.DISALLOW

    val isLocationScope: Boolean
        get() = scope == SCOPE_USER_LOCATION

    val isLocationBackgroundScope: Boolean
        get() = scope == SCOPE_USER_LOCATION_BACKGROUND

    fun getDetailDesc(host: Host): String =
        getDetailDesc(host.activity, host.finAppConfig, host.finAppInfo)

    /**
     * Why the applet asks for this scope: the "desc" that app.json's "permission" object gives it,
     * else the description that the store's privacy setting gives its permission id, else "".
     */
    fun getDetailDesc(context: Context, finAppConfig: FinAppConfig, finAppInfo: FinAppInfo): String {
        val localDesc = finAppInfo.appJson?.let {
            try {
                JSONObject(it).optJSONObject("permission")?.optJSONObject(scope)?.optString("desc")
            } catch (e: Exception) {
                null
            }
        }
        if (!localDesc.isNullOrEmpty()) {
            return context.getLocalResString(R.string.fat_auth_desc_pre) + localDesc
        }
        if (finAppInfo.isOfflineApplet) return ""
        val setting = StoreManager.getInstance(context.applicationContext as Application)
            .privacySettingStore.get(finAppInfo.appId)
        return setting?.getPrivacyPermissionShowDesc(context, scopeToPermissionId(scope)).orEmpty()
    }

    fun copy(): AppletScopeBean = AppletScopeBean(scope, status)

    /** Whether either location scope is granted at least while the applet is in use. */
    class CombineLocationScopeStatus(val isAtLeastAllowWhenUsing: Boolean)

    companion object {
        const val SCOPE_USER_LOCATION = "scope.userLocation"
        const val SCOPE_USER_LOCATION_BACKGROUND = "scope.userLocationBackground"

        /** Every scope an applet can ask for. */
        @JvmField
        val SCOPE_LIST = listOf(
            "scope.userInfo",
            SCOPE_USER_LOCATION,
            SCOPE_USER_LOCATION_BACKGROUND,
            "scope.record",
            "scope.camera",
            "scope.writePhotosAlbum",
            "scope.getPhoneNumber"
        )

        /** Scopes whose stored decision the applet keeps itself; the SDK stores none of them. */
        @JvmField
        val INTERNAL_SCOPE_LIST = listOf("scope.getPhoneNumber")

        /** A fresh, undecided bean for a known scope name; null for any other name. */
        @JvmStatic
        fun getBean(scope: String?): AppletScopeBean? =
            if (scope != null && scope in SCOPE_LIST) AppletScopeBean(scope) else null

        /** The store's privacy settings name a scope's permission by the scope name less "scope.". */
        @JvmStatic
        fun scopeToPermissionId(scope: String): String = scope.removePrefix("scope.")

        @JvmStatic
        fun getCombineLocationScopeStatus(list: List<AppletScopeBean?>): CombineLocationScopeStatus =
            CombineLocationScopeStatus(list.any {
                it != null && (it.isLocationScope || it.isLocationBackgroundScope) && it.isAllow
            })
    }
}
