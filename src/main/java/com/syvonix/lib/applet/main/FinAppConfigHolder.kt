package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig

/** The config the client was initialised with, or the applet process's; null before either. */
object FinAppConfigHolder {

    @JvmStatic
    fun get(): FinAppConfig? = FinAppClient.finAppConfig ?: if (FinAppEnv.isInit()) FinAppEnv.getFinAppConfig() else null
}
