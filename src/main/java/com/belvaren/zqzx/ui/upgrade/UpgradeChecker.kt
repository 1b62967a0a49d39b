/*
 * Decides from a WelcomeInfo payload whether to show UpgradeAppFragment, and returns true when a
 * dialog was shown so the caller can hold back its own navigation. A forced upgrade shows type 0
 * with no callback. An optional upgrade shows type 1 unless the user has already skipped that
 * versionName, and goHome runs when it is closed.
 */
package com.belvaren.zqzx.ui.upgrade

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.prefs.AppPrefs
import app.util2.ActivityUtils
import com.belvaren.zqzx.bean.WelcomeInfo

class UpgradeChecker {
    fun showUpgradeIfNeeded(
        t: WelcomeInfo, activity: FragmentActivity, goHome: (WelcomeInfo) -> Unit
    ): Boolean {
        val appVersionName = ActivityUtils.getAppVersionName()
        // Every condition must hold: updateVersion is non-empty, all digits and above the
        // installed long version code; the installed name is known and differs from the server's;
        // the address is non-empty. For example, "45" against code 44 passes, while "4.5" fails
        // the digits check.
        if (!t.androidVersion?.updateVersion.isNullOrEmpty() && TextUtils.isDigitsOnly(t.androidVersion?.updateVersion) && Integer.parseInt(
                t.androidVersion?.updateVersion
            ) > ActivityUtils.getAppLongVersionCode() && appVersionName != null && appVersionName != t.androidVersion?.versionName && t.androidVersion?.downloadAddress?.isNotEmpty() == true) {
            // A null forcedUpgrade counts as forced; only an explicit false gives the optional
            // path.
            if (t.androidVersion?.forcedUpgrade != false) {
                UpgradeAppFragment.newInstance(
                    0, t.androidVersion?.downloadAddress ?: ""
                ).showIn(activity.supportFragmentManager)
                return true
            } else {
                if (!TextUtils.equals(AppPrefs.leaveVersionName, t.androidVersion?.versionName)) {
                    UpgradeAppFragment.newInstance(
                        1,
                        t.androidVersion?.downloadAddress ?: "",
                        t.androidVersion?.updateInfo ?: "",
                        t.androidVersion?.versionName ?: ""
                    ).setOnAgreeListener(
                        GoHomeListener(
                            goHome, t
                        )
                    ).showIn(activity.supportFragmentManager)
                    return true
                }
            }
        }
        // The result is also false when the optional prompt is skipped, so the caller continues by
        // itself.
        return false
    }

    /**
     * Wraps goHome as a listener and keeps the same WelcomeInfo, so the caller continues with the
     * payload that was checked.
     */
    private class GoHomeListener(
        private val goHome: (WelcomeInfo) -> Unit,
        private val info: WelcomeInfo,
    ) : UpgradeAppFragment.OnAgreeListener {
        override fun onConfirm() {
            goHome.invoke(info)
        }
    }
}
