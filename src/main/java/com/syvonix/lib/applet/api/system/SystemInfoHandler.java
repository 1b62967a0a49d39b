/*
 * Gathers device, display, locale, permission and system-setting facts from the host's activity
 * and returns each group as a JSONObject, or null when assembly fails. The constructor caches
 * values read once (density, brand, model, system and app versions), while the public getters
 * re-read everything else on each call. Pixel sizes become density-independent units by dividing
 * by the cached density and rounding up, and buildWindowSize is the shared base of both
 * getSystemInfo and getWindowInfo. A static timestamp shared by all instances records when
 * getSystemInfo was last entered, so its debug log can report the gap between calls.
 */
package com.syvonix.lib.applet.api.system;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.syvonix.lib.applet.debug.DebugModeResolver;
import com.syvonix.lib.applet.main.AppHostConfig;
import com.syvonix.lib.applet.main.host.AppHost;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.common.CommonKt;
import com.syvonix.lib.applet.modules.common.DeviceInfoProvider;
import com.syvonix.lib.applet.modules.ext.ContextKt;
import com.syvonix.lib.applet.modules.ext.ScreenSizeKt;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.page.MoreMenuController;
import com.syvonix.lib.applet.page.PageBase;
import com.syvonix.lib.applet.utils.AppPackageUtils;
import com.syvonix.lib.applet.utils.CpuUtils;
import com.syvonix.lib.applet.utils.ThemeModeUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoHandler {
    /**
     * Nanosecond timestamp of the latest getSystemInfo entry across all instances; -1 means no
     * call yet. It is read and written only inside the synchronized intervalSinceLastCall.
     */
    private static long lastCallNanos = -1;

    private final Activity activity;
    private final Host host;
    private final Resources resources;
    /**
     * Captured once in the constructor and used as the divisor for every px-to-dp conversion here,
     * so a later density change is not seen. For example, 1080 px at density 2.75 gives
     * ceil(392.7) = 393.
     */
    private final float density;
    private final String brand;
    private final String model;
    private final String systemVersion;
    private final String platform;
    private final String appVersion;

    private final DeviceInfoProvider deviceIdProvider;

    /**
     * Needs host.getActivity() to be non-null, since resources, the device-id provider and the app
     * version are all read from it at once.
     */
    public SystemInfoHandler(Host host) {
        this.activity = host.getActivity();
        this.host = host;
        this.resources = activity.getResources();
        this.deviceIdProvider = new DeviceInfoProvider(activity);
        this.density = resources.getDisplayMetrics().density;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.systemVersion = CommonKt.getAndroidSystemVersion();
        this.platform = "android";
        this.appVersion = AppPackageUtils.getVersionName(activity);
    }

    public JSONObject getSystemInfo() {
        long costStartNanos = System.nanoTime();
        // Runs first so the interval reflects entry time, and it updates the shared timestamp even
        // if assembly later fails.
        long intervalSinceLastCallNanos = intervalSinceLastCall(costStartNanos);
        // Each step cost starts at -1 so the log prints "skip" for any step not reached, such as
        // theme when dark mode is off or every step after a JSONException.
        long deviceIdCostNanos = -1L;
        long windowSizeCostNanos = -1L;
        long themeCostNanos = -1L;
        long enableDebugCostNanos = -1L;

        try {
            String SDKVersion = host.getFinAppInfo().getFrameworkVersion();
            Configuration configuration = resources.getConfiguration();
            Locale locale = getLocale(configuration);
            String language = getLanguageName(locale);
            // Font setting is a 16 base scaled and rounded up: fontScale 1.15 gives ceil(18.4) =
            // 19.
            int fontFactor = (int) Math.ceil(16f * configuration.fontScale);
            int deviceOrientation = ContextKt.screenOrientation(activity);
            int tabBarHeight = getTabBarHeightDp();
            float navBarHeight = getNavBarHeight();

            long windowSizeStartNanos = System.nanoTime();
            // The window-size object is the base of the result and every other key is added to it,
            // so when it is null nothing else is added and the method returns null.
            JSONObject windowSize = buildWindowSize();
            windowSizeCostNanos = elapsedSince(windowSizeStartNanos);

            if (windowSize != null) {
                windowSize.put("bundleId", activity.getPackageName());

                long deviceIdStartNanos = System.nanoTime();
                // Timed on its own so the log shows how much of the total the device-id lookup
                // takes.
                windowSize.put("deviceId", deviceIdProvider.getDeviceId());
                deviceIdCostNanos = elapsedSince(deviceIdStartNanos);

                windowSize.put("brand", brand);
                windowSize.put("model", model);
                // pixelRatio is the raw density, the same divisor used for every dp value in this
                // object.
                windowSize.put("pixelRatio", density);
                windowSize.put("language", language);
                // Both version keys carry the same app version name read in the constructor.
                windowSize.put("version", appVersion);
                windowSize.put("appVersion", appVersion);
                windowSize.put("system", systemVersion);
                windowSize.put("platform", platform);
                windowSize.put("fontSizeSetting", fontFactor);
                windowSize.put("SDKVersion", SDKVersion);
                windowSize.put("runtimeSDKVersion", "2.54.1");
                windowSize.put("inFinChat", true);
                windowSize.put("tabBarHeight", tabBarHeight);
                // Computed again rather than reused from buildWindowSize; it is 0 when the status
                // bar is hidden in landscape under the UI config.
                windowSize.put("statusBarHeight", getStatusBarHeight());
                windowSize.put("navBarHeight", navBarHeight);

                // theme is only present when the app config enables dark mode; otherwise the key
                // is absent, whereas getAppBaseInfo writes "undefined".
                if (host.getAppConfig().getDarkMode()) {
                    long themeStartNanos = System.nanoTime();
                    windowSize.put("theme", ThemeModeUtil.getCurrentThemeMode(activity));
                    themeCostNanos = elapsedSince(themeStartNanos);
                }

                windowSize.put("deviceOrientation", orientationName(deviceOrientation));

                long enableDebugStartNanos = System.nanoTime();
                boolean isEnableDebug = DebugModeResolver.shouldEnableDebug(activity, host.getFinAppConfig(), host.getFinAppInfo());
                enableDebugCostNanos = elapsedSince(enableDebugStartNanos);
                windowSize.put("enableDebug", isEnableDebug);

                // Logs total cost, time since the previous call and each timed step in
                // milliseconds with three decimals.
                FLog.d("SystemInfoHandler", "getSystemInfo cost time:" + formatMillis(elapsedSince(costStartNanos))
                        + ", intervalSinceLastCall:" + formatCostOrFirstCall(intervalSinceLastCallNanos)
                        + ", windowSize:" + formatCostOrSkip(windowSizeCostNanos)
                        + ", deviceId:" + formatCostOrSkip(deviceIdCostNanos)
                        + ", theme:" + formatCostOrSkip(themeCostNanos)
                        + ", enableDebug:" + formatCostOrSkip(enableDebugCostNanos));
                FLog.d("SystemInfoHandler", "getSystemInfo:" + windowSize);
                return windowSize;
            } else {
                FLog.d("SystemInfoHandler", "getSystemInfo cost time:" + formatMillis(elapsedSince(costStartNanos))
                        + ", intervalSinceLastCall:" + formatCostOrFirstCall(intervalSinceLastCallNanos)
                        + ", windowSize:" + formatCostOrSkip(windowSizeCostNanos)
                        + ", result:null");
                return null;
            }
        } catch (JSONException e) {
            // A JSONException from any put lands here; steps not yet reached still hold -1 and log
            // as "skip", and the method falls through to return null.
            FLog.e("SystemInfoHandler", "systemInfo assemble result error! cost time:" + formatMillis(elapsedSince(costStartNanos))
                    + ", intervalSinceLastCall:" + formatCostOrFirstCall(intervalSinceLastCallNanos)
                    + ", windowSize:" + formatCostOrSkip(windowSizeCostNanos)
                    + ", deviceId:" + formatCostOrSkip(deviceIdCostNanos)
                    + ", theme:" + formatCostOrSkip(themeCostNanos)
                    + ", enableDebug:" + formatCostOrSkip(enableDebugCostNanos), e);
        }

        return null;
    }

    /**
     * Only ORIENTATION_LANDSCAPE gives "landscape"; any other value, including undefined, gives
     * "portrait".
     */
    private String orientationName(int direction) {
        switch (direction) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return "landscape";
            default:
                return "portrait";
        }
    }

    /**
     * Uses the monotonic nanoTime clock, so wall-clock changes do not affect the result.
     */
    private long elapsedSince(long startNanos) {
        return System.nanoTime() - startNanos;
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale: 2,345,678 ns
     * prints as "2.346ms".
     */
    private String formatMillis(long costNanos) {
        return String.format(Locale.US, "%.3fms", costNanos / 1_000_000.0);
    }

    /**
     * Negative input is the not-measured marker and prints "skip".
     */
    private String formatCostOrSkip(long costNanos) {
        return costNanos >= 0 ? formatMillis(costNanos) : "skip";
    }

    /**
     * Negative input means there was no earlier call and prints "first_call".
     */
    private String formatCostOrFirstCall(long costNanos) {
        return costNanos >= 0 ? formatMillis(costNanos) : "first_call";
    }

    /**
     * Static and synchronized so concurrent calls from different instances read and replace the
     * shared timestamp as one step. Returns -1 on the first call, otherwise the gap: calls at
     * 5,000,000 and 12,000,000 ns give 7,000,000.
     */
    private static synchronized long intervalSinceLastCall(long currentNanos) {
        long intervalNanos = lastCallNanos >= 0 ? currentNanos - lastCallNanos : -1L;
        lastCallNanos = currentNanos;
        return intervalNanos;
    }

    /**
     * Returns 0 when the current page hides its navigation bar. Otherwise the configured height is
     * returned only for an AppHost with a non-null config, and any other host gets 0. Unlike the
     * tab and status bar heights, the value is not divided by density here.
     */
    private float getNavBarHeight() {
        PageBase currentPage = host.getCurrentPage();
        // 页面不显示导航栏时导航高度为0
        if (currentPage instanceof MoreMenuController && !((MoreMenuController) currentPage).isNavigationBarShown()) {
            return 0f;
        } else if (host instanceof AppHost) {
            AppHostConfig appHostConfig = ((AppHost) host).getAppHostConfig();
            return appHostConfig != null ? appHostConfig.getNavigationBarHeight() : 0f;
        } else {
            return 0f;
        }
    }

    /**
     * Zero when ContextKt reports the status bar hidden in landscape for the current UI config,
     * otherwise the status bar height in dp.
     */
    private int getStatusBarHeight() {
        return ContextKt.isHideLandscapeStatusBar(activity, host.getFinAppConfig().getUiConfig()) ? 0 : getStatusBarHeightDp();
    }

    /**
     * Rounds up so a fractional dp is never lost: 147 px at density 2.75 gives ceil(53.45) = 54.
     */
    private int getTabBarHeightDp() {
        return (int) Math.ceil(getTabBarHeightPx() / density);
    }

    /**
     * Only a MoreMenuController page supplies a tab bar height; any other page, or a null current
     * page, yields 0.
     */
    private int getTabBarHeightPx() {
        PageBase page = host.getCurrentPage();
        if (!(page instanceof MoreMenuController)) {
            return 0;
        }
        return ((MoreMenuController)page).getTabBarHeight();
    }

    private int getStatusBarHeightDp() {
        return (int) Math.ceil(ContextKt.getStatusBarHeightInPixel(activity) / density);
    }

    /**
     * Builds the window and safe-area description in dp. Screen size comes from ScreenSizeKt,
     * window height from the current page's measured height, and left/right insets from the
     * display cutout. Returns null only if a put throws.
     */
    private JSONObject buildWindowSize() {
        int statusBarHeight = getStatusBarHeight();
        int screenWidth = (int) Math.ceil(ScreenSizeKt.getScreenWidth(host) / density);
        int screenHeight = (int) Math.ceil(ScreenSizeKt.getScreenHeight(host) / density);
        int pageHeight = getPageHeight(screenHeight);
        int left = 0;
        int right = 0;
        int safeScreenWidth;
        int safeScreenHeight;

        // getCutout needs API 29; on older releases, and when there is no cutout, both insets stay
        // 0.
        if (Build.VERSION.SDK_INT >= 29) {
            DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
            if (cutout != null) {
                // The rotation is read from the application's window-manager display, while the
                // cutout comes from the activity's window manager.
                Display display = ((WindowManager) (activity.getApplication().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
                // Only the side the cutout faces after rotation is inset: rotation 90 reads the
                // left inset, rotation 270 the right, and other rotations add none. For example, a
                // 96 px left inset at density 3 gives left = 32.
                switch (display.getRotation()) {
                    case Surface.ROTATION_90:
                        left = (int) Math.ceil(cutout.getSafeInsetLeft() / density);
                        break;
                    case Surface.ROTATION_270:
                        right = (int) Math.ceil(cutout.getSafeInsetRight() / density);
                        break;
                    default:
                        break;
                }
            }
        }

        safeScreenWidth = screenWidth;
        safeScreenHeight = screenHeight;

        try {
            JSONObject safeArea = new JSONObject();
            safeArea.put("left", left);
            // right and bottom are coordinates, not inset sizes. With screenWidth 393 and a right
            // inset of 32, right is 361, and width is 393 - 0 - 32 = 361.
            safeArea.put("right", safeScreenWidth - right);
            safeArea.put("top", statusBarHeight);
            safeArea.put("bottom", safeScreenHeight);

            safeArea.put("width", screenWidth - left - right);
            // Height is measured from below the status bar: 852 screen dp with a 25 dp status bar
            // gives 827.
            safeArea.put("height", safeScreenHeight - statusBarHeight);

            JSONObject result = new JSONObject();
            result.put("windowWidth", screenWidth);
            // windowHeight uses the current page's measured height when a page exists, so it can
            // be smaller than screenHeight; windowWidth is the screen width.
            result.put("windowHeight", pageHeight);
            result.put("screenWidth", screenWidth);
            result.put("screenHeight", screenHeight);
            result.put("safeArea", safeArea);
            return result;
        } catch (JSONException e) {
            FLog.e("SystemInfoHandler", "windowSize assemble result error!", e);
        }

        return null;
    }

    /**
     * Same dp conversion as buildWindowSize but with no status bar or cutout data; a failed put
     * prints the stack trace and returns null.
     */
    public JSONObject getScreenSize() {
        int screenHeight = ScreenSizeKt.getScreenHeight(host);
        int screenWidth = ScreenSizeKt.getScreenWidth(host);
        int adjustedScreenWidth = (int) Math.ceil(screenWidth / density);
        int adjustedScreenHeight = (int) Math.ceil(screenHeight / density);
        int pageHeight = getPageHeight(adjustedScreenHeight);
        try {
            return new JSONObject()
                    .put("screenWidth", adjustedScreenWidth)
                    .put("screenHeight", adjustedScreenHeight)
                    .put("windowWidth", adjustedScreenWidth)
                    .put("windowHeight", pageHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Extends buildWindowSize with pixel ratio, status bar height and screenTop. Returns null if
     * the base object is null or any put throws.
     */
    public JSONObject getWindowInfo() {
        float navBarHeight = getNavBarHeight();
        try {
            JSONObject result = buildWindowSize();
            if (result != null) {
                int statusBarHeight = getStatusBarHeight();
                result.put("pixelRatio", density);
                result.put("statusBarHeight", statusBarHeight);
                // screenTop的含义:可使用窗口距屏幕顶部位置,也就是状态高度加导航条高度,测试时注意导航条透明或不透明
                result.put("screenTop", statusBarHeight + navBarHeight);
                return result;
            }
        } catch (Exception e) {
            FLog.e("SystemInfoHandler", "windowInfo assemble result error!", e);
        }
        return null;
    }

    /**
     * Reports notification state from NotificationManagerCompat and four runtime permissions
     * through putPermissionStatus. Keys that are not queried get the literal "undefined", and any
     * Throwable gives null.
     */
    public JSONObject getAuthorization() {
        try {
            JSONObject auth = new JSONObject();
            boolean notify = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (notify) {
                auth.put("notificationAuthorized", "authorized");
            } else {
                auth.put("notificationAuthorized", "denied");
            }

            auth.put("albumAuthorized", "undefined");
            auth.put("bluetoothAuthorized", "undefined");
            auth.put("locationReducedAccuracy", "undefined");
            auth.put("notificationAlertAuthorized", "undefined");
            auth.put("notificationBadgeAuthorized", "undefined");
            auth.put("notificationSoundAuthorized", "undefined");

            putPermissionStatus("cameraAuthorized", Manifest.permission.CAMERA, auth);
            // Location is judged by ACCESS_FINE_LOCATION alone, so an app holding only coarse
            // location reports denied.
            putPermissionStatus("locationAuthorized", Manifest.permission.ACCESS_FINE_LOCATION, auth);
            putPermissionStatus("microphoneAuthorized", Manifest.permission.RECORD_AUDIO, auth);
            putPermissionStatus("phoneCalendarAuthorized", Manifest.permission.READ_CALENDAR, auth);


            return auth;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the Bluetooth, location-provider and Wi-Fi switches plus orientation. Bluetooth counts
     * as on only when an adapter exists and the BLUETOOTH permission is granted; otherwise it is
     * false. Any Throwable is logged and gives null.
     */
    public JSONObject getSystemSetting() {
        try {
            JSONObject systemSetting = new JSONObject();
            int flagBluetooth = activity.getPackageManager().checkPermission(Manifest.permission.BLUETOOTH, activity.getPackageName());
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean bluetoothOn = false;
            if (bluetoothAdapter != null && flagBluetooth == PackageManager.PERMISSION_GRANTED) {
                bluetoothOn = bluetoothAdapter.isEnabled();
            }

            int deviceOrientation = ContextKt.screenOrientation(activity);
            boolean wifiEnabled = ((WifiManager) (activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))).isWifiEnabled();

            systemSetting.put("bluetoothEnabled", bluetoothOn);
            systemSetting.put("locationEnabled", isLocationEnabled(activity.getApplicationContext()));
            systemSetting.put("wifiEnabled", wifiEnabled);
            systemSetting.put("deviceOrientation", orientationName(deviceOrientation));
            return systemSetting;
        } catch (Throwable t) {
            FLog.e("SystemInfoHandler", "systemSetting assemble result error!", t);
        }
        return null;
    }


    /**
     * A null LocationManager would throw here, and getSystemSetting's catch turns that into a null
     * result. Either provider being enabled is enough.
     */
    private static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    /**
     * With a current page, returns its core view's measured height in dp, rounded up; a view not
     * yet measured gives 0. The screenHeight argument, already in dp, is used only when there is
     * no page.
     */
    private int getPageHeight(int screenHeight) {
        PageBase pageBase = host.getCurrentPage();

        return pageBase != null ? (int) Math.ceil(pageBase.getPageCore().getMeasuredHeight() / density) : screenHeight;
    }

    /**
     * Maps the checkPermission result: granted and denied get their own strings, and any other
     * flag writes the third string. Put failures are printed and swallowed so one key cannot abort
     * getAuthorization.
     */
    private void putPermissionStatus(String key, String permission, JSONObject object) {
        int flag = activity.getPackageManager().checkPermission(permission, activity.getPackageName());
        try {
            if (flag == PackageManager.PERMISSION_GRANTED) {
                object.put(key, "authorized");
            } else if (flag == PackageManager.PERMISSION_DENIED) {
                object.put(key, "denied");
            } else {
                object.put(key, "not_determinded");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception returns null without logging.
     */
    public JSONObject getDeviceInfo() {
        try {
            JSONObject deviceInfo = new JSONObject();
            String deviceAbi = CpuUtils.getDeviceAbi();

            long memory = AppPackageUtils.getMemoryInfo(activity).totalMem;

            // Total memory in whole MiB by integer division: 4,000,000,000 bytes gives 3814.
            long memorySize = memory / (1024 * 1024);
            String abi = AppPackageUtils.getAbi();

            String cpuType = CpuUtils.getCpuType();

            // A cpu type that is null, empty or only one character is replaced with "undefined".
            if(TextUtils.isEmpty(cpuType) || cpuType.length() < 2){
                cpuType = "undefined";
            }

            deviceInfo.put("abi", abi);
            deviceInfo.put("deviceAbi", deviceAbi);


            deviceInfo.put("brand", brand);
            deviceInfo.put("model", model);
            deviceInfo.put("system", systemVersion);
            deviceInfo.put("platform", platform);
            deviceInfo.put("memorySize", memorySize);
            deviceInfo.put("cpuType", cpuType);

            return deviceInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates to the host, so the shape of the result is whatever the host returns.
     */
    public JSONObject getHostSystemInfo() {
        return host.getSystemInfo();
    }

    /**
     * Shares the language, version, debug-flag and SDK-version logic with getSystemInfo. Unlike
     * it, theme is always written, as "undefined" when dark mode is off, and host.appId is the
     * package name.
     */
    public JSONObject getAppBaseInfo() {
        try {
            String SDKVersion = host.getFinAppInfo().getFrameworkVersion();

            JSONObject result = new JSONObject();

            String bundleId = activity.getPackageName();
            boolean isEnableDebug = DebugModeResolver.shouldEnableDebug(activity, host.getFinAppConfig(), host.getFinAppInfo());

            Configuration configuration = resources.getConfiguration();
            final Locale locale = getLocale(configuration);

            String language = getLanguageName(locale);

            JSONObject hostObj = new JSONObject();
            hostObj.put("appId", bundleId);

            result.put("SDKVersion", SDKVersion);
            result.put("enableDebug", isEnableDebug);
            result.put("host", hostObj);
            result.put("language", language);
            result.put("version", appVersion);
            result.put("appVersion", appVersion);
            result.put("runtimeSDKVersion", "2.54.1");
            result.put("inFinChat", true);

            if (host.getAppConfig().getDarkMode()) {
                result.put("theme", ThemeModeUtil.getCurrentThemeMode(activity));
            } else {
                result.put("theme", "undefined");
            }

            return result;
        } catch (Exception e) {
            FLog.e("SystemInfoHandler", "appBaseInfo assemble result error!", e);
        }

        return null;
    }

    /**
     * Prefers the first entry of the locale list and falls back to the single locale field when
     * the list is empty; a null configuration gives null.
     */
    private Locale getLocale(Configuration configuration) {
        if (configuration == null) {
            return null;
        }

        if (configuration.getLocales().isEmpty()) {
            return configuration.locale;
        }
        return configuration.getLocales().get(0);
    }

    /**
     * Chinese locales get a region tag: CN gives zh_CN, TW gives zh_TW, and any other or empty
     * country, such as zh-SG, gives zh_HK. Other languages return the bare language code, such as
     * "en" for en-US, and a null locale defaults to zh_CN.
     */
    private String getLanguageName(Locale locale) {
        if (locale != null) {
            if (locale.getLanguage().equals("zh")) {
                if (locale.getCountry().equalsIgnoreCase("CN")) {
                    return "zh_CN";
                }
                if (locale.getCountry().equalsIgnoreCase("TW")) {
                    return "zh_TW";
                }
                return "zh_HK";
            }
            return locale.getLanguage();
        } else {
            return "zh_CN";
        }
    }
}
