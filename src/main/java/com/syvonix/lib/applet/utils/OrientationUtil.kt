/*
 * Applies the host-configured screen orientation to a fixed set of the library's own screens.
 * applyOrientation filters activities by type and then calls configOrientation. configOrientation
 * reads commonUISupportOrientation from the applet config when running in the applet process, or
 * from the client config otherwise. It sets requestedOrientation only when that value exceeds -2.
 */
package com.syvonix.lib.applet.utils

import androidx.annotation.Keep

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.about.AboutAppletActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeLocationSettingActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeManageActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackBaseActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerActivity
import com.syvonix.lib.applet.modules.store.FinAppletTypeInfoActivity
import com.syvonix.lib.applet.modules.webview.WebViewActivity

object OrientationUtil {

    /**
     * Subclasses of the listed types also match, because the checks use is; any other BaseActivity
     * is left alone.
     */
    private fun isOrientationConfigurable(activity: BaseActivity): Boolean {
        return activity is AboutAppletActivity
                || activity is AppletScopeLocationSettingActivity
                || activity is AppletScopeManageActivity
                || activity is AppletScopeSettingActivity
                || activity is FeedBackBaseActivity
                || activity is FinAppletTypeInfoActivity
                || activity is MediaViewerActivity
                || activity is WebViewActivity
    }

    /**
     * Unlike applyOrientation, this applies to any BaseActivity passed in, without checking its
     * type.
     */
    @Keep
    @JvmStatic
    fun configOrientation(activity: BaseActivity) {
        // -3 when no UI config is available; values of -2 and below leave the orientation unchanged
        val orientation: Int = if (FinAppEnv.isAppletProcess()) {
            FinAppEnv.finAppConfig.uiConfig.commonUISupportOrientation
        } else {
            FinAppClient.finAppConfig?.uiConfig?.commonUISupportOrientation
                ?: -3
        }
        // Example: a configured 1 is assigned as is, while the -3 fallback fails this test and the
        // activity keeps its current orientation.
        if (orientation > -2) {
            activity.requestedOrientation = orientation
        }
    }

    fun applyOrientation(activity: BaseActivity) {
        if (isOrientationConfigurable(activity)) {
            configOrientation(activity)
        }
    }
}
