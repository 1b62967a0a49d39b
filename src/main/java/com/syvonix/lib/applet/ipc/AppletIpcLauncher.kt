package com.syvonix.lib.applet.ipc

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.gray.GrayVersionManager
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.FinAppBaseActivity
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.sdk.component.ComponentCallback

/**
 * Starts an applet from the main process: FinAppHomeActivity in the applet process, handed the
 * applet's info, the client's config and, for a start that already failed, the error to show.
 * The start's outcome reaches FinAppManager through FinAppAIDLService. The app declares one applet
 * process, so the task and process options and the callbacks callers hand in choose nothing here.
 */
object AppletIpcLauncher {

    @JvmStatic
    @JvmOverloads
    fun launch(
        context: Context,
        finAppInfo: FinAppInfo,
        appApiWhiteList: List<String>? = null,
        componentError: Error? = null,
        isSingleTask: Boolean = false,
        isSingleProcess: Boolean = false,
        enableMultiSameApplet: Boolean = false,
        callback: FinCallback<*>? = null,
        componentCallback: ComponentCallback? = null,
        enableMultiComponent: Boolean = false
    ) {
        // The store picks the version by these: the device's and the host's (GrayVersionManager).
        finAppInfo.grayAppletVersionConfigs = GrayVersionManager.getGrayVersionConfigs(finAppInfo.appId.orEmpty())
        val intent = Intent(context, FinAppHomeActivity::class.java)
            .putExtra(FinAppBaseActivity.EXTRA_FIN_APP_INFO, gSon.toJson(finAppInfo))
            .putExtra(FinAppBaseActivity.EXTRA_FIN_APP_CONFIG, gSon.toJson(FinAppClient.finAppConfig))
            .putExtra(FinAppBaseActivity.EXTRA_SESSION_ID, FinAppClient.sessionId)
        componentError?.let { intent.putExtra(FinAppBaseActivity.EXTRA_ERROR, gSon.toJson(it)) }
        appApiWhiteList?.let {
            intent.putStringArrayListExtra(FinAppBaseActivity.EXTRA_FIN_APP_EXTENSION_API_WHITE_LIST, ArrayList(it))
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Sends an event to the service of the applet that runs in [processInfo]'s process. */
    @JvmStatic
    fun sendEvent(processInfo: AppletProcessInfo, event: String, data: String, viewId: Int, callback: AppletStartCallback) {
        FinAppAIDLService.forEachCallback {
            if (it.getAppId() == processInfo.appId) it.sendToServiceBridge(processInfo, event, data, viewId, callback)
        }
    }
}
