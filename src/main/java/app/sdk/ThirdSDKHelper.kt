package app.sdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.analytics.QuickTrackingHelper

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
        AppUsageSessionManager.startSession()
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
