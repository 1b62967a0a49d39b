package com.syvonix.lib.applet.stream.appid

/** Whether an activity runs an applet: its current applet id is set. */
object AppIdChecker {

    @JvmStatic
    fun check(appId: String?): Boolean = !appId.isNullOrEmpty()
}
