package app.util2

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/** Intents for other apps: install an APK, launch a package, and whether a package is installed. */
object IntentUtils {

    @JvmStatic
    fun getInstallAppIntent(file: File?, authority: String?): Intent {
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (file == null) return intent
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && authority != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(ActivityUtils.getApp(), authority, file)
        } else {
            Uri.fromFile(file)
        }
        return intent.setDataAndType(uri, "application/vnd.android.package-archive")
    }

    @JvmStatic
    fun getLaunchAppIntent(packageName: String): Intent? =
        ActivityUtils.getApp().packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** The package's info, or null when it is not installed. */
    @JvmStatic
    fun queryInstalledApp(packageName: String): PackageInfo? = try {
        ActivityUtils.getApp().packageManager.getPackageInfo(packageName, 0)
    } catch (e: Exception) {
        null
    }
}
