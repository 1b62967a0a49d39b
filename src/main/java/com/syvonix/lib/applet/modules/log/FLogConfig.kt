/*
 * Holds the mutable logging settings that FLog fills in and passes to its backend; logging stays
 * off until enableLog is set.
 */
package com.syvonix.lib.applet.modules.log

import com.syvonix.xlog.XLogLevel

class FLogConfig {
    var appId: String? = null
    var enableLog: Boolean = false
    var enableXLogConsole: Boolean = true
    var logLevel: XLogLevel = XLogLevel.LEVEL_NONE
    var logPath: String? = null
    var logMaxAliveSec: Long = 0
}
