/*
 * Chooses light or dark styling for the applet screens from the UI config's themeStyle, and tells
 * the JS side when the system theme changes. checkSystemThemeModeChange compares the system night
 * mode with the value last stored in the package's SharedPreferences. When they differ it sends an
 * onThemeUpdate event, and it always stores the current value. configActivityDarkMode turns
 * themeStyle into an AppCompat local night mode. In follow mode the home activity stores the
 * host's night mode under appTitle, and later activities look it up by the app id from their
 * intent.
 */
package com.syvonix.lib.applet.utils

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.about.AboutAppletActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeLocationSettingActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeManageActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.feedback.FeedBackBaseActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerActivity
import com.syvonix.lib.applet.modules.store.FinAppletTypeInfoActivity
import com.syvonix.lib.applet.modules.webview.WebViewActivity
import com.syvonix.lib.applet.service.AppServiceView

import org.json.JSONObject

@kotlin.Suppress("DEPRECATION")
object ThemeModeUtil {
    /**
     * Preference key, in the file named after the package, holding the last system theme string
     * seen.
     */
    private const val KEY_THEME_MODE = "theme_mode"
    const val LIGHT = "light"
    const val DARK = "dark"
    private const val TAG = "ThemeModeUtil"

    @JvmStatic
    fun checkSystemThemeModeChange(
        context: Context,
        appService: AppServiceView,
        appConfig: AppConfig
    ) {
        // When darkMode is off, no event is sent and nothing is stored.
        if (appConfig.darkMode) {
            val current = getCurrentThemeMode(context)
            val stored = getStoredThemeMode(context)
            // An empty stored value means there was no earlier check, so the first call only
            // records the theme. Example: stored light with the system now dark sends
            // {"theme":"dark"}.
            if (stored.isNotEmpty() && current != stored) {
                val themeObj = JSONObject()
                themeObj.put("theme", current)
                appService.sendToServiceJSBridge(EVENT_NOTIFY_THEME_CHANGE, themeObj.toString(), null, null)
            }
            // Stored on every call, so the next comparison is against this call's result.
            storeThemeMode(context, current)
        }
    }

    /**
     * Uses the same type list as OrientationUtil; activities of any other type are skipped.
     */
    internal fun checkConfigActivityDarkMode(
        activity: BaseActivity,
        uiConfig: FinAppConfig.UIConfig?,
        appTitle: String? = null
    ) {
        if (shouldConfig(activity)) {
            configActivityDarkMode(activity, uiConfig, appTitle)
        }
    }

    @JvmStatic
    fun configActivityDarkMode(
        activity: BaseActivity,
        uiConfig: FinAppConfig.UIConfig?,
        appTitle: String? = null
    ) {
        val themeStyle = getThemeStyleMode(uiConfig)
        FLog.d(
            TAG, "activity:${activity.javaClass.simpleName} " +
                    "configActivityDarkMode:${themeStyle} uiConfig:${gSon.toJson(uiConfig)}")
        // 0: always light, 1: always dark, 2: follow the host app's night mode
        when (themeStyle) {
            0 ->
                setLocalNightMode(activity, AppCompatDelegate.MODE_NIGHT_NO)
            2 -> {
                val hostAppNightMode: Int
                // Only the home activity reads the host's mode from its launch intent; when the
                // extra is missing it falls back to the process default.
                if (activity is FinAppHomeActivity) {
                    hostAppNightMode = activity.intent.getIntExtra(
                        "hostAppNightMode",
                        AppCompatDelegate.getDefaultNightMode()
                    )
                    // appTitle must be non-null for the home activity, or !! throws a
                    // NullPointerException.
                    hostNightModeMap[appTitle!!] = hostAppNightMode
                } else {
                    val appId = getAppId(activity.intent)
                    // An applet with no recorded mode falls back to the process-wide default night
                    // mode.
                    hostAppNightMode = hostNightModeMap[appId] ?: AppCompatDelegate.getDefaultNightMode()
                }
                setLocalNightMode(activity, hostAppNightMode)
            }
            1 ->
                setLocalNightMode(activity, AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    private fun setLocalNightMode(activity: AppCompatActivity, nightMode: Int) {
        val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
        FLog.d(TAG, "setLocalNightMode: $nightMode, defaultNightMode: $defaultNightMode")
        // A mode equal to the default is not set at all, so a local mode set earlier stays in
        // place. Example: with a default of MODE_NIGHT_NO, themeStyle 0 changes nothing.
        if (nightMode != defaultNightMode) {
            activity.delegate.localNightMode = nightMode
        }
    }

    private fun shouldConfig(activity: BaseActivity): Boolean {
        return activity is AboutAppletActivity
                || activity is AppletScopeLocationSettingActivity
                || activity is AppletScopeManageActivity
                || activity is AppletScopeSettingActivity
                || activity is FeedBackBaseActivity
                || activity is FinAppletTypeInfoActivity
                || activity is WebViewActivity
                || activity is MediaViewerActivity
    }

    @JvmStatic
    fun getBottomSheetStyle(uiConfig: FinAppConfig.UIConfig?, context: Context): Int {
        return if (isNeedSetDarkMode(uiConfig, context)) {
            R.style.FinAppletTheme_BottomSheet_Dark
        } else {
            R.style.FinAppletTheme_BottomSheet
        }
    }

    @JvmStatic
    fun getCurrentThemeMode(context: Context): String {
        val resources = context.resources
        // Masking keeps only the night bits of uiMode, so only UI_MODE_NIGHT_YES counts as dark,
        // and an undefined mode reads as light.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            DARK
        } else {
            LIGHT
        }
    }

    @JvmStatic
    fun getNightModeString(nightMode: Int): String {
        // Masking first lets a full uiMode value be passed in; any other masked value gives
        // Unknown.
        return when (nightMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_UNDEFINED -> "UNDEFINED"
            Configuration.UI_MODE_NIGHT_NO -> "NO"
            Configuration.UI_MODE_NIGHT_YES -> "YES"
            else -> "Unknown"
        }
    }

    @JvmStatic
    fun getStoredThemeMode(context: Context): String {
        // Returns an empty string when nothing has been stored yet, which
        // checkSystemThemeModeChange treats as having no previous value.
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getString(KEY_THEME_MODE, null)
            ?: ""
    }

    internal fun getThemeStyleMode(uiConfig: FinAppConfig.UIConfig?): Int {
        // A null uiConfig gives 0, the light style.
        return uiConfig?.themeStyle ?: 0
    }

    @JvmStatic
    fun getThemeModeConfig(context: Context, config: JSONObject): JSONObject? {
        // Reads the process-wide applet config rather than a config passed in, so a missing
        // uiConfig makes the result null.
        val uiConfig = FinAppEnv.finAppConfig.uiConfig
        return uiConfig?.let {
            // A missing __theme__ object, or a missing block for the chosen mode, gives null.
            // Example: with only a dark block and light style, the result is null.
            config.optJSONObject(KEY_JSON_THEME)?.let { themeObject ->
                if (isNeedSetDarkMode(uiConfig, context)) {
                    themeObject.optJSONObject(DARK)
                } else {
                    themeObject.optJSONObject(LIGHT)
                }
            }
        }
    }

    @JvmStatic
    fun isNeedSetDarkMode(uiConfig: FinAppConfig.UIConfig?, context: Context): Boolean {
        val themeStyleMode = getThemeStyleMode(uiConfig)
        // Example: themeStyle 2 with the system in night mode gives true, and 1 always gives true.
        // 0 or any other value gives false.
        return if (themeStyleMode == 2) {
            getCurrentThemeMode(context) == DARK
        } else {
            themeStyleMode == 1
        }
    }

    @JvmStatic
    @Deprecated("""使用 isNeedSetDarkMode 判断现在需要设置的主题模式或者isThemeStyleAuto判断是不是跟随系统。 之前的版本此方法false代表设置为浅色，现在false.是可以指定设置暗黑或者浅色""")
    fun isAutoAdapterDarkMode(uiConfig: FinAppConfig.UIConfig?): Boolean {
        // Now identical to isThemeStyleAuto, so it is true only for follow mode 2.
        return isThemeStyleAuto(uiConfig)
    }

    @JvmStatic
    fun isThemeStyleAuto(uiConfig: FinAppConfig.UIConfig?): Boolean {
        val themeStyle = getThemeStyleMode(uiConfig)
        return themeStyle == 2
    }

    @JvmStatic
    fun storeThemeMode(context: Context, themeMode: String) {
        val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getStoredThemeMode already sees the new value.
        sharedPreferences.edit().apply {
            putString(KEY_THEME_MODE, themeMode)
            apply()
        }
    }
    private const val EVENT_NOTIFY_THEME_CHANGE = "onThemeUpdate"

    /**
     * key:小程序id
     * value: 启动该小程序的宿主AppCompatDelegate.getDefaultNightMode()
     */
    private val hostNightModeMap = hashMapOf<String, Int>()
    /**
     * Top-level key of the config object from which getThemeModeConfig picks the light or dark
     * block.
     */
    private const val KEY_JSON_THEME = "__theme__"
}
