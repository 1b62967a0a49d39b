package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.client.FinAppConfig

/** The status bar settings that the runtime's dialogs apply: the client's UI config. */
object StatusBarState {

    fun current(): FinAppConfig.UIConfig? = FinAppEnv.finAppConfig.uiConfig
}
