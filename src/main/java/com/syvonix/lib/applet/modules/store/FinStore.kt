package com.syvonix.lib.applet.modules.store

import android.app.Application
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.modules.common.LicenseConfigManager

/** One applet store the app is set up with (a FinStoreConfig of FinAppConfig) and its licence check. */
class FinStore(
    val application: Application,
    val finAppConfig: FinAppConfig,
    val storeConfig: FinStoreConfig
) {

    val licenseConfigManager: LicenseConfigManager by lazy { LicenseConfigManager(application, storeConfig) }

    fun getFinStoreConfig(): FinStoreConfig = storeConfig
}
