package com.syvonix.lib.applet.modules.store

import android.app.Application
import com.syvonix.lib.applet.client.FinAppConfig

/** The stores of FinAppConfig.finStoreConfigs, by apiServer; the first is the default. */
class FinStores(application: Application, finAppConfig: FinAppConfig) {

    private val stores: List<FinStore> = finAppConfig.finStoreConfigs.orEmpty().map {
        FinStore(application, finAppConfig, it)
    }

    fun get(apiServer: String): FinStore? = stores.firstOrNull { it.storeConfig.apiServer == apiServer }

    fun getDefault(): FinStore? = stores.firstOrNull()

    fun getAll(): List<FinStore> = stores

    /** The stores set up are all ones that their licence names. */
    val isAppStoreNumValid: Boolean
        get() = stores.all { it.licenseConfigManager.isApiUrlValid }
}
