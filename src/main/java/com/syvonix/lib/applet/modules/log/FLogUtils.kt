package com.syvonix.lib.applet.modules.log

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.main.state.AppletState
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.xlog.XLogLevel

fun logAppletStatus(appId: String?, from: AppletState, to: AppletState) {
    FLog.i("appletStatus", "[appId=$appId] from ${AppletState.describe(from)} to ${AppletState.describe(to)}")
}

fun logDownloadRequest(appId: String?, url: String) {
    FLog.i("download", "[appId=$appId] will download url:$url")
}

fun logDownloadResponse(success: Boolean, appId: String?, url: String, fileName: String?, error: String?) {
    if (success) {
        FLog.i("download", "[appId=$appId] download success url:$url fileName:$fileName")
    } else {
        FLog.w("download", "[appId=$appId] download fail url:$url fileName:$fileName error:$error")
    }
}

fun logFinSdkInit(finAppConfig: FinAppConfig) {
   // The guard skips the gSon.toJson call entirely when logging is off or the level is above info, so
   // it only runs when the info line would actually be written.
   if (FLog.isEnableLog && FLog.logLevel <= XLogLevel.LEVEL_INFO) {
       FLog.i("sdkInit", gSon.toJson(finAppConfig))
   }
}

fun logOfflinePackage(msg: String) {
    FLog.i("offlinePackage", msg)
}
