/*
 * Gathers the package name, Android version, device id, network type and app version values into
 * one SuperviseInfo, passing empty strings for every other positional field. Only a Context is
 * needed, and each call creates a fresh DeviceInfoProvider.
 */
package com.syvonix.lib.applet.internal.supervise

import android.content.Context
import com.syvonix.lib.applet.modules.common.DeviceInfoProvider
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.common.getAndroidSystemVersion
import com.syvonix.lib.applet.modules.supervise.model.SuperviseInfo
import com.syvonix.lib.applet.utils.AppPackageUtils

class SuperviseInfoBuilder(private val context: Context) {
    fun buildSuperviseInfo(): SuperviseInfo {
        val provider = DeviceInfoProvider(context)

        val appId = context.packageName
        val osVer = getAndroidSystemVersion()
        val imei = provider.getDeviceId()
        val wifi = NetworkUtils.getNetworkType() ?: ""
        val version = AppPackageUtils.getVersionName(context) ?: ""
        val versionCode = AppPackageUtils.getVersionCode(context) ?: ""

        // Arguments are positional: osVer is first, imei fourth, wifi tenth, and version,
        // versionCode and appId are the last three.
        return SuperviseInfo(
            osVer,
            "",
            "",
            imei,
            "",
            "",
            "",
            "",
            "",
            wifi,
            "",
            "",
            version,
            versionCode,
            appId
        )
    }
}
