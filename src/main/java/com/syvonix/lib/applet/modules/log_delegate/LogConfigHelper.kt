package com.syvonix.lib.applet.modules.log_delegate

import com.syvonix.lib.applet.client.FinAppConfig

/**
 * Holds the log settings of the running applet process and lets FLog ask, line by line, whether a
 * message is swallowed before it reaches the log delegate.
 */
class LogConfigHelper private constructor() {

    /** Logging is off in the host's config: every line is swallowed. */
    @Volatile
    private var logDisabled = false

    /** True when the line is not to be written (level is "V", "D", "I", "W" or "E"). */
    fun interceptLog(level: String, tag: String, msg: String): Boolean = logDisabled

    companion object {
        @JvmStatic
        val instance: LogConfigHelper by lazy { LogConfigHelper() }

        @JvmStatic
        fun applyConfig(finAppConfig: FinAppConfig) {
            instance.logDisabled = !finAppConfig.isEnableLog
        }
    }
}
