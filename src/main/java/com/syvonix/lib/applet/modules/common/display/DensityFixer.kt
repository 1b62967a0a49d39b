/*
 * Compares a Resources object's display metrics and configuration with the system-wide Resources
 * and can force them back to the system values. The four flags are sticky: applyDensityFix sets
 * each one the first time its value differs, and only resetFlags or a setter clears it, so each
 * kind of difference is logged once. The overwrite runs on every call whenever auto-fix density is
 * enabled, whatever the flags say. Unless settings are ignored, font scale and locale are also
 * normalised, and updateConfiguration runs only when something was changed.
 */
package com.syvonix.lib.applet.modules.common.display

import android.content.res.Resources

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.LocaleHelper

object DensityFixer {

    /**
     * Set to true by applyDensityFix on the first density mismatch, and stays true until it is
     * cleared; the other three flags work the same way.
     */
    var isDensityChanged: Boolean = false
        private set
    var isDensityDpiChanged: Boolean = false
        private set
    var isScreenWidthChanged: Boolean = false
        private set
    var isScreenHeightChanged: Boolean = false
        private set

    /**
     * Captured once, when the object is first initialised, and used as the reference for every
     * comparison.
     */
    private val systemResources = Resources.getSystem()

    fun resetFlags() {
        isDensityChanged = false
        isDensityDpiChanged = false
        isScreenWidthChanged = false
        isScreenHeightChanged = false
    }

    fun setDensityChanged(changed: Boolean) {
        isDensityChanged = changed
    }

    fun setDensityDpiChanged(changed: Boolean) {
        isDensityDpiChanged = changed
    }

    fun setScreenWidthChanged(changed: Boolean) {
        isScreenWidthChanged = changed
    }

    fun setScreenHeightChanged(changed: Boolean) {
        isScreenHeightChanged = changed
    }

    /**
     * Mutates res.displayMetrics and res.configuration in place, then pushes them back through
     * updateConfiguration.
     */
    fun applyDensityFix(res: Resources, isIgnoreSettings: Boolean) {
        var configChanged = false
        val dm = res.displayMetrics
        val configuration = res.configuration

        val systemDm = systemResources.displayMetrics
        val systemConfig = systemResources.configuration
        val systemDensity = systemDm.density
        val systemDensityDpi = systemDm.densityDpi
        val systemScreenWidthDp = systemConfig.screenWidthDp
        val systemScreenHeightDp = systemConfig.screenHeightDp

        // Collects one line for each difference not yet flagged; it stays empty when nothing new
        // is found, so nothing is logged.
        var tips = ""
        // Because the flag is checked first, a density that still differs on later calls is not
        // logged again.
        if (!isDensityChanged && dm.density != systemDensity) {
            isDensityChanged = true
            tips = "$tips\ndensity:${dm.density} system:${systemDensity}"
        }

        if (!isDensityDpiChanged && dm.densityDpi != systemDensityDpi) {
            isDensityDpiChanged = true
            tips = "$tips\ndensityDpi:${dm.densityDpi} system:${systemDensityDpi}"
        }

        if (!isScreenWidthChanged && configuration.screenWidthDp != systemScreenWidthDp) {
            isScreenWidthChanged = true
            tips = "$tips\nscreenWidthDp:${configuration.screenWidthDp} system:${systemScreenWidthDp}"
        }

        if (!isScreenHeightChanged && configuration.screenHeightDp != systemScreenHeightDp) {
            isScreenHeightChanged = true
            tips = "$tips\nscreenHeightDp:${configuration.screenHeightDp} system:${systemScreenHeightDp}"
        }

        if (tips.isNotEmpty()) {
            FLog.d("Resources", "diff density $tips")
        }

        // A non-null FinAppClient config decides. Otherwise the FinAppEnv config is used only when
        // FinAppEnv is initialised, and the result is false when it is not.
        if (FinAppClient.finAppConfig?.isAutoFixDensity
                ?: (FinAppEnv.isInit() && FinAppEnv.getFinAppConfig().isAutoFixDensity)
        ) {
            // For example, an app density of 3.0 against a system density of 2.75 is overwritten
            // to 2.75.
            if (dm.density != systemDensity) {
                dm.density = systemDensity
                configChanged = true
            }

            if (dm.densityDpi != systemDensityDpi) {
                dm.densityDpi = systemDensityDpi
                configChanged = true
            }

            if (configuration.screenWidthDp != systemScreenWidthDp) {
                configuration.screenWidthDp = systemScreenWidthDp
                configChanged = true
            }

            if (configuration.screenHeightDp != systemScreenHeightDp) {
                configuration.screenHeightDp = systemScreenHeightDp
                configChanged = true
            }
        }

        // With isIgnoreSettings false, a user font scale such as 1.3 is forced back to 1. The
        // configuration locale is also aligned with LocaleHelper's current locale.
        if (!isIgnoreSettings) {
            if (configuration.fontScale != 1f) {
                configuration.fontScale = 1f
                configChanged = true
            }
            val appLocale = LocaleHelper.getCurrentLocale()

            if (configuration.locale != appLocale) {
                LocaleHelper.setLocale(configuration, appLocale)
                configChanged = true
            }
        }

        // Skipped when nothing changed. The objects passed in are the same ones that were mutated
        // above.
        if (configChanged) {
            res.updateConfiguration(configuration, dm)
        }
    }
}
