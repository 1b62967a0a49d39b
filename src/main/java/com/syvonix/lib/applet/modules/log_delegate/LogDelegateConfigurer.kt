package com.syvonix.lib.applet.modules.log_delegate

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.xlog.XLogLevel

/** Sends the applet's performance entries to the log when the host's config logs at debug level. */
object LogDelegateConfigurer {

    @Volatile
    private var recordPerformance = false

    @JvmStatic
    fun configure(finAppConfig: FinAppConfig) {
        recordPerformance = finAppConfig.isEnableLog && finAppConfig.logLevel <= XLogLevel.LEVEL_DEBUG
    }

    @JvmStatic
    fun recordPerformance(finAppInfo: FinAppInfo, performance: Performance) {
        if (recordPerformance) {
            FLog.d("performance", "[appId=${finAppInfo.appId}] $performance")
        }
    }
}
