package app.sdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import api.config.ApiBaseUrlProvider
import app.analytics.QuickTrackingHelper
import app.json.JsonUtils
import com.belvaren.zqzx.body.H5LoginRequestBody
import com.belvaren.zqzx.share.helper.AppletShareHelper
import com.belvaren.zqzx.share.helper.AppletShareMainProcessHelper
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig

/**
 * Starts the third-party SDKs. Called only once the user has agreed to the privacy policy: from
 * App.onCreate when the consent is stored, and from the splash screen's consent dialogs.
 */
object ThirdSDKHelper {

    @JvmStatic
    fun initThirdSdks(context: Context) {
        val application = context.applicationContext as Application
        QuickTrackingHelper.init(application)
        PushInitializer.initPush(application)
        initFinApp(application)
        AppUsageSessionManager.startSession()
    }

    /**
     * The mini-program runtime's client, against the applet store that the setting applet.api.server
     * (a system property) names, else the app's own API server. No SDK key is set: the runtime's
     * key and licence checks refuse an applet start until the app is given one.
     */
    private fun initFinApp(application: Application) {
        val apiServer = System.getProperty("applet.api.server") ?: ApiBaseUrlProvider.getBaseUrl().trimEnd('/')
        val config = FinAppConfig()
        config.finStoreConfigs = listOf(FinStoreConfig(apiServer = apiServer))
        FinAppClient.init(application, config)
        // A platform chosen in an applet's share sheet (AppletShareHelper) is shared here.
        FinAppClient.appletProcessCallHandler = FinAppClient.AppletProcessCallHandler { event, params, callback ->
            if (event == AppletShareHelper.MAIN_PROCESS_ACTION) {
                AppletShareMainProcessHelper.share(JsonUtils.fromJson(params, H5LoginRequestBody::class.java))
                callback.onSuccess("")
            } else {
                callback.onError(-1, "$event not implemented")
            }
        }
    }

    /**
     * The name of the process this code runs in, or null when the system does not tell it.
     */
    @JvmStatic
    fun getCurrentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
