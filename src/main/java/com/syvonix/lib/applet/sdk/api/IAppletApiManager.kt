package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

/**
 * The main process's view of the applets it started: the one in front, the files and start info of
 * a running applet, and the user-id token sent to the store.
 */
interface IAppletApiManager {

    /** The id of the applet last brought to front, or null when none runs. */
    val currentAppletId: String?

    fun generateTokenWithOriginText(originText: String): String

    fun getFinFileAbsolutePath(context: Context, appId: String, finFilePath: String): String?

    fun moveTaskToFront(appId: String)

    fun getAppletInfoFromRunning(appId: String): FinAppInfo?
}
