package app.util2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

object MarketLauncher {
    private const val SAMSUNG_BRAND = "samsung"

    fun openAppStore(context: Context, appId: String? = ActivityUtils.getAppName()) {
        if (appId.isNullOrBlank()) {
            return
        }
        try {
            val intent: Intent
            if (TextUtils.equals(Build.BRAND, SAMSUNG_BRAND) && ActivityUtils.isPackageInstalled("com.sec.android.app.samsungapps")) {
                val uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$appId")
                intent = Intent()
                intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
                intent.setData(uri)
            } else {
                val uri = Uri.parse("market://details?id=$appId")
                intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures, such as no activity handling the intent, are printed and swallowed.
            e.printStackTrace()
        }
    }
}
