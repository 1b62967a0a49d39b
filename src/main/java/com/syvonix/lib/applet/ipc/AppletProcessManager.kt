package com.syvonix.lib.applet.ipc

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The main process's list of running applet processes, as each reports itself when its applet is
 * created and is dropped when it ends.
 */
object AppletProcessManager {

    private val processes = CopyOnWriteArrayList<AppletProcessInfo>()

    /** The applet that last became active or called into this process; null once it was finished. */
    @Volatile
    var currentAppId: String? = null

    /** Keeps the process's latest report: an earlier one for the same applet is replaced. */
    @JvmStatic
    fun add(processInfo: AppletProcessInfo) {
        processes.removeAll { it.appId == processInfo.appId || it.pid == processInfo.pid }
        processes.add(processInfo)
    }

    @JvmStatic
    fun remove(pid: Int) {
        processes.removeAll { it.pid == pid }
    }

    @JvmStatic
    fun getProcessInfo(appId: String): AppletProcessInfo? = processes.lastOrNull { it.appId == appId }

    @JvmStatic
    fun getProcessInfoByCodeId(codeId: String): AppletProcessInfo? = processes.lastOrNull { it.codeId == codeId }
}
