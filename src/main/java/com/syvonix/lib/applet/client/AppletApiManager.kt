package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.ipc.AppletProcessManager
import com.syvonix.lib.applet.ipc.FinAppAIDLService
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.sdk.api.IAppletApiManager
import com.syvonix.lib.applet.utils.CryptoService

/**
 * The main process's IAppletApiManager (FinAppClient.appletApiManager): the applets' files through
 * FinAppManager, the running applets through the links their processes keep with FinAppAIDLService.
 */
internal class AppletApiManager(private val finAppManager: FinAppManager) : IAppletApiManager {

    override val currentAppletId: String?
        get() = AppletProcessManager.currentAppId

    /** The text encrypted as the runtime encrypts a user id for its store. */
    override fun generateTokenWithOriginText(originText: String): String =
        CryptoService.getInstance().encodeContentBySM(originText).orEmpty()

    override fun getFinFileAbsolutePath(context: Context, appId: String, finFilePath: String): String? =
        finAppManager.getFinFileAbsolutePath(context, appId, finFilePath)

    override fun moveTaskToFront(appId: String) =
        FinAppAIDLService.forEachCallback { if (it.getAppId() == appId) it.moveTaskToFront() }

    override fun getAppletInfoFromRunning(appId: String): FinAppInfo? {
        var json: String? = null
        FinAppAIDLService.forEachCallback { if (it.getAppId() == appId) json = it.getAppInfoJson() }
        return json?.let { gSon.fromJson(it, FinAppInfo::class.java) }
    }
}
