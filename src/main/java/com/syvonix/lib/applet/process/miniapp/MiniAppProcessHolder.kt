package com.syvonix.lib.applet.process.miniapp

import com.syvonix.lib.applet.main.FinAppEnv

/** Whether an applet runs in this process: its screen is open here (FinAppEnv keeps it). */
object MiniAppProcessHolder {

    @JvmStatic
    fun isMiniAppProcess(appId: String?): Boolean =
        FinAppEnv.isAppletProcess() && FinAppEnv.getAppletActivity(appId) != null
}
