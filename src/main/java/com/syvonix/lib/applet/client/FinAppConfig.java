/*
 * Holds every option the host passes to FinAppClient.init as a plain mutable bean; init stores
 * this very instance, not a copy of its values. FinAppClient.finAppManager compares that stored
 * reference by identity and builds a new FinAppManager only when init gets a different
 * FinAppConfig object, so calling setters on the instance already passed keeps the existing
 * manager. Options of the runtime's screens sit in the nested UIConfig, which in turn holds the
 * authorisation-dialog styling and floating-window geometry as public fields. No setter validates
 * or copies its argument, and no member is synchronised.
 */
package com.syvonix.lib.applet.client;

import com.syvonix.lib.applet.sdk.api.IInitConfigVerifyHandler;
import com.syvonix.xlog.XLogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host app's settings for the mini-program runtime: the stores it talks to, the user, logging,
 * UI options and the class names of the host's optional handlers.
 */
public class FinAppConfig {

    /** How far the remote-debug switch of an applet may be used. */
    public enum AppletDebugMode {
        /**
         * The value appletDebugMode holds until setAppletDebugMode is called, so a fresh config
         * reports appletDebugModeUndefined rather than either Enable or Forbidden.
         */
        appletDebugModeUndefined,
        appletDebugModeEnable,
        appletDebugModeForbidden,
        appletDebugModeForbiddenRelease
    }

    /**
     * Starts as an empty ArrayList, so getFinStoreConfigs returns non-null until
     * setFinStoreConfigs(null); the returned list is the one held here, so adding a store through
     * it changes this config.
     */
    private List<FinStoreConfig> finStoreConfigs = new ArrayList<>();
    /**
     * sdkKey, sdkSecret, apiPrefix and sdkFingerprint start as empty strings rather than null, so
     * string methods on them need no null check unless a setter is given null; finkey and the
     * handler below start null.
     */
    private String sdkKey = "";
    private String sdkSecret = "";
    private String apiPrefix = "";
    private String sdkFingerprint = "";
    private String finkey;
    /**
     * Held as a live object, unlike the handler fields further down, which name classes by string.
     */
    private IInitConfigVerifyHandler initConfigVerifyHandler;

    /**
     * The identity and request fields from here to schemes all start null; header and
     * apmExtendInfo keep the caller's own map objects, so later changes to those maps show through
     * this config.
     */
    private String userId;
    private String memberUserId;
    private String phone;
    private String channel;
    private Locale locale;
    private Map<String, String> header;
    private Map<String, Object> apmExtendInfo;
    private String appletText;
    /**
     * schemes starts null rather than empty, unlike finStoreConfigs, so readers must check for
     * null before iterating it.
     */
    private List<String> schemes;

    /**
     * Both log switches start off while logLevel starts at XLogLevel.LEVEL_VERBOSE, so setting
     * only enableLog to true logs at that level.
     */
    private boolean enableLog = false;
    private boolean enableXLogConsole = false;
    private XLogLevel logLevel = XLogLevel.LEVEL_VERBOSE;
    private String xLogDir;
    /**
     * Seven days in seconds: 7 * 24 = 168 is worked out in int, then 168 * 3600L = 604800 as a
     * long. The setter stores any value, zero and negatives included, without checks.
     */
    private long logMaxAliveSec = 7 * 24 * 3600L;

    private boolean debugMode = false;
    private AppletDebugMode appletDebugMode = AppletDebugMode.appletDebugModeUndefined;
    private boolean floatMode = false;
    private boolean ignoreWebviewCertAuth = false;
    /**
     * disableTbs is the only flag in this block that defaults to true; every other boolean from
     * debugMode to enableApmDataCompression starts false.
     */
    private boolean disableTbs = true;
    private boolean enableHoleRender = false;
    private boolean autoFixDensity = false;
    private boolean appletAutoAuthorize = false;
    private boolean bindAppletWithMainProcess = false;
    private boolean disableGetSuperviseInfo = false;
    private boolean enableApmDataCompression = false;
    private String killAppletProcessNotice;
    /**
     * pageCountLimit, authDescStrategy and backgroundFetchPeriod default to 0, and their setters
     * store any int, negatives included.
     */
    private int pageCountLimit = 0;
    private int authDescStrategy = 0;
    private int backgroundFetchPeriod = 0;
    private String videoDecoderType;
    private String pickerRegionPath;
    /**
     * Defaults to GLOBAL, the first of FinAppConfigPriority's three constants.
     */
    private FinAppConfigPriority screenShotPriority = FinAppConfigPriority.GLOBAL;

    /**
     * Each FinAppConfig creates its own UIConfig, so two configs never share one unless
     * setUiConfig hands the same object to both; getUiConfig stays non-null until
     * setUiConfig(null).
     */
    private UIConfig uiConfig = new UIConfig();

    /**
     * This field and the ten after it hold class names as strings and all start null; nothing in
     * this class loads a class by these names or checks that one exists.
     */
    private String eventReportHandler;
    private String localInterfaceAppletHandlerClass;
    private String shortcutHandlerClass;
    private String appJsonHandlerClass;
    private String appletXComponentHandlerClass;
    private String scopeSettingHandlerClass;
    private String scopeStatusChangeHandlerClass;
    private String userProfileHandlerClass;
    private String netWorkRequestHandlerClass;
    private String netWorkConfigHandlerClass;
    private String offlinePackageFactoryClass;
    /**
     * A boxed Boolean, so null means unset and differs from false; unboxing the getter's null
     * result into a primitive boolean throws NullPointerException.
     */
    private Boolean fetchFavoriteStatusWhenHideFavoriteMenu;

    /**
     * Every accessor from here on stores or returns the exact object given, with no copying and no
     * null check.
     */
    public List<FinStoreConfig> getFinStoreConfigs() { return finStoreConfigs; }
    public void setFinStoreConfigs(List<FinStoreConfig> finStoreConfigs) { this.finStoreConfigs = finStoreConfigs; }
    public String getSdkKey() { return sdkKey; }
    public void setSdkKey(String sdkKey) { this.sdkKey = sdkKey; }
    public String getSdkSecret() { return sdkSecret; }
    public void setSdkSecret(String sdkSecret) { this.sdkSecret = sdkSecret; }
    public String getApiPrefix() { return apiPrefix; }
    public void setApiPrefix(String apiPrefix) { this.apiPrefix = apiPrefix; }
    public String getSdkFingerprint() { return sdkFingerprint; }
    public void setSdkFingerprint(String sdkFingerprint) { this.sdkFingerprint = sdkFingerprint; }
    public String getFinkey() { return finkey; }
    public void setFinkey(String finkey) { this.finkey = finkey; }
    public IInitConfigVerifyHandler getInitConfigVerifyHandler() { return initConfigVerifyHandler; }
    public void setInitConfigVerifyHandler(IInitConfigVerifyHandler handler) { this.initConfigVerifyHandler = handler; }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getMemberUserId() { return memberUserId; }
    public void setMemberUserId(String memberUserId) { this.memberUserId = memberUserId; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    /**
     * locale stays null until set; no default such as the device locale is filled in here.
     */
    public Locale getLocale() { return locale; }
    public void setLocale(Locale locale) { this.locale = locale; }
    public Map<String, String> getHeader() { return header; }
    public void setHeader(Map<String, String> header) { this.header = header; }
    public Map<String, Object> getApmExtendInfo() { return apmExtendInfo; }
    public void setApmExtendInfo(Map<String, Object> apmExtendInfo) { this.apmExtendInfo = apmExtendInfo; }
    public String getAppletText() { return appletText; }
    public void setAppletText(String appletText) { this.appletText = appletText; }
    public List<String> getSchemes() { return schemes; }
    public void setSchemes(List<String> schemes) { this.schemes = schemes; }

    public boolean isEnableLog() { return enableLog; }
    public void setEnableLog(boolean enableLog) { this.enableLog = enableLog; }
    public boolean isEnableXLogConsole() { return enableXLogConsole; }
    public void setEnableXLogConsole(boolean enableXLogConsole) { this.enableXLogConsole = enableXLogConsole; }
    public XLogLevel getLogLevel() { return logLevel; }
    public void setLogLevel(XLogLevel logLevel) { this.logLevel = logLevel; }
    public String getXLogDir() { return xLogDir; }
    public void setXLogDir(String xLogDir) { this.xLogDir = xLogDir; }
    public long getLogMaxAliveSec() { return logMaxAliveSec; }
    public void setLogMaxAliveSec(long logMaxAliveSec) { this.logMaxAliveSec = logMaxAliveSec; }

    public boolean isDebugMode() { return debugMode; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public AppletDebugMode getAppletDebugMode() { return appletDebugMode; }
    public void setAppletDebugMode(AppletDebugMode appletDebugMode) { this.appletDebugMode = appletDebugMode; }
    public boolean isFloatMode() { return floatMode; }
    public void setFloatMode(boolean floatMode) { this.floatMode = floatMode; }
    public boolean isIgnoreWebviewCertAuth() { return ignoreWebviewCertAuth; }
    public void setIgnoreWebviewCertAuth(boolean ignore) { this.ignoreWebviewCertAuth = ignore; }
    public boolean isDisableTbs() { return disableTbs; }
    public void setDisableTbs(boolean disableTbs) { this.disableTbs = disableTbs; }
    public boolean isEnableHoleRender() { return enableHoleRender; }
    public void setEnableHoleRender(boolean enableHoleRender) { this.enableHoleRender = enableHoleRender; }
    public boolean isAutoFixDensity() { return autoFixDensity; }
    public void setAutoFixDensity(boolean autoFixDensity) { this.autoFixDensity = autoFixDensity; }
    public boolean isAppletAutoAuthorize() { return appletAutoAuthorize; }
    public void setAppletAutoAuthorize(boolean appletAutoAuthorize) { this.appletAutoAuthorize = appletAutoAuthorize; }
    public boolean isBindAppletWithMainProcess() { return bindAppletWithMainProcess; }
    public void setBindAppletWithMainProcess(boolean bind) { this.bindAppletWithMainProcess = bind; }
    public boolean isDisableGetSuperviseInfo() { return disableGetSuperviseInfo; }
    public void setDisableGetSuperviseInfo(boolean disable) { this.disableGetSuperviseInfo = disable; }
    public boolean isEnableApmDataCompression() { return enableApmDataCompression; }
    public void setEnableApmDataCompression(boolean enable) { this.enableApmDataCompression = enable; }
    public String getKillAppletProcessNotice() { return killAppletProcessNotice; }
    public void setKillAppletProcessNotice(String notice) { this.killAppletProcessNotice = notice; }
    public int getPageCountLimit() { return pageCountLimit; }
    public void setPageCountLimit(int pageCountLimit) { this.pageCountLimit = pageCountLimit; }
    public int getAuthDescStrategy() { return authDescStrategy; }
    public void setAuthDescStrategy(int authDescStrategy) { this.authDescStrategy = authDescStrategy; }
    public int getBackgroundFetchPeriod() { return backgroundFetchPeriod; }
    public void setBackgroundFetchPeriod(int period) { this.backgroundFetchPeriod = period; }
    public String getVideoDecoderType() { return videoDecoderType; }
    public void setVideoDecoderType(String videoDecoderType) { this.videoDecoderType = videoDecoderType; }
    public String getPickerRegionPath() { return pickerRegionPath; }
    public void setPickerRegionPath(String pickerRegionPath) { this.pickerRegionPath = pickerRegionPath; }
    public FinAppConfigPriority getScreenShotPriority() { return screenShotPriority; }
    /**
     * Accepts any FinAppConfigPriority, null included, so readers cannot assume the GLOBAL default
     * survives.
     */
    public void setScreenShotPriority(FinAppConfigPriority priority) { this.screenShotPriority = priority; }

    /**
     * Returns the held UIConfig itself, so setting fields on the result changes this config
     * without calling setUiConfig.
     */
    public UIConfig getUiConfig() { return uiConfig; }
    public void setUiConfig(UIConfig uiConfig) { this.uiConfig = uiConfig; }

    public String getEventReportHandler() { return eventReportHandler; }
    public void setEventReportHandler(String cls) { this.eventReportHandler = cls; }
    public String getLocalInterfaceAppletHandlerClass() { return localInterfaceAppletHandlerClass; }
    public void setLocalInterfaceAppletHandlerClass(String cls) { this.localInterfaceAppletHandlerClass = cls; }
    public String getShortcutHandlerClass() { return shortcutHandlerClass; }
    public void setShortcutHandlerClass(String cls) { this.shortcutHandlerClass = cls; }
    public String getAppJsonHandlerClass() { return appJsonHandlerClass; }
    public void setAppJsonHandlerClass(String cls) { this.appJsonHandlerClass = cls; }
    public String getAppletXComponentHandlerClass() { return appletXComponentHandlerClass; }
    public void setAppletXComponentHandlerClass(String cls) { this.appletXComponentHandlerClass = cls; }
    public String getScopeSettingHandlerClass() { return scopeSettingHandlerClass; }
    public void setScopeSettingHandlerClass(String cls) { this.scopeSettingHandlerClass = cls; }
    public String getScopeStatusChangeHandlerClass() { return scopeStatusChangeHandlerClass; }
    public void setScopeStatusChangeHandlerClass(String cls) { this.scopeStatusChangeHandlerClass = cls; }
    public String getUserProfileHandlerClass() { return userProfileHandlerClass; }
    public void setUserProfileHandlerClass(String cls) { this.userProfileHandlerClass = cls; }
    public String getNetWorkRequestHandlerClass() { return netWorkRequestHandlerClass; }
    public void setNetWorkRequestHandlerClass(String cls) { this.netWorkRequestHandlerClass = cls; }
    public String getNetWorkConfigHandlerClass() { return netWorkConfigHandlerClass; }
    public void setNetWorkConfigHandlerClass(String cls) { this.netWorkConfigHandlerClass = cls; }
    public String getOfflinePackageFactoryClass() { return offlinePackageFactoryClass; }
    public void setOfflinePackageFactoryClass(String cls) { this.offlinePackageFactoryClass = cls; }
    public Boolean getFetchFavoriteStatusWhenHideFavoriteMenu() { return fetchFavoriteStatusWhenHideFavoriteMenu; }
    /**
     * Takes a Boolean, so passing null returns the option to unset after it was set.
     */
    public void setFetchFavoriteStatusWhenHideFavoriteMenu(Boolean fetch) { this.fetchFavoriteStatusWhenHideFavoriteMenu = fetch; }

    /** Options of the runtime's own screens. */
    public static class UIConfig {
        /**
         * themeStyle starts at 0 and, like the other ints in UIConfig, is stored without range
         * checks.
         */
        private int themeStyle = 0;
        /**
         * Holds a class name as a string, null until set, like the handler names in FinAppConfig.
         */
        private String loadingLayoutCls;
        private boolean hideTransitionCloseButton = false;
        private boolean hideLandscapeStatusBar = false;
        private boolean hideFavoriteMenu = false;
        private boolean useNativeLiveComponent = false;
        private boolean resizableOrientationLocked = false;
        /**
         * Defaults to -3, the only negative default in UIConfig; the setter stores any int
         * unchanged.
         */
        private int commonUISupportOrientation = -3;
        /**
         * authViewConfig and floatWindowConfig start null, unlike the UIConfig that FinAppConfig
         * creates eagerly, so readers must check for null before reading their fields.
         */
        private AuthViewConfig authViewConfig;
        private FloatWindowConfig floatWindowConfig;

        public int getThemeStyle() { return themeStyle; }
        public void setThemeStyle(int themeStyle) { this.themeStyle = themeStyle; }
        public String getLoadingLayoutCls() { return loadingLayoutCls; }
        public void setLoadingLayoutCls(String loadingLayoutCls) { this.loadingLayoutCls = loadingLayoutCls; }
        public boolean isHideTransitionCloseButton() { return hideTransitionCloseButton; }
        public void setHideTransitionCloseButton(boolean hide) { this.hideTransitionCloseButton = hide; }
        public boolean isHideLandscapeStatusBar() { return hideLandscapeStatusBar; }
        public void setHideLandscapeStatusBar(boolean hide) { this.hideLandscapeStatusBar = hide; }
        public boolean isHideFavoriteMenu() { return hideFavoriteMenu; }
        public void setHideFavoriteMenu(boolean hide) { this.hideFavoriteMenu = hide; }
        public boolean isUseNativeLiveComponent() { return useNativeLiveComponent; }
        public void setUseNativeLiveComponent(boolean use) { this.useNativeLiveComponent = use; }
        public boolean isResizableOrientationLocked() { return resizableOrientationLocked; }
        public void setResizableOrientationLocked(boolean locked) { this.resizableOrientationLocked = locked; }
        public int getCommonUISupportOrientation() { return commonUISupportOrientation; }
        public void setCommonUISupportOrientation(int orientation) { this.commonUISupportOrientation = orientation; }
        public AuthViewConfig getAuthViewConfig() { return authViewConfig; }
        public void setAuthViewConfig(AuthViewConfig authViewConfig) { this.authViewConfig = authViewConfig; }
        public FloatWindowConfig getFloatWindowConfig() { return floatWindowConfig; }
        public void setFloatWindowConfig(FloatWindowConfig floatWindowConfig) { this.floatWindowConfig = floatWindowConfig; }

        /** Place and size of an applet shown as a floating window. */
        public static class FloatWindowConfig {
            /**
             * Public fields with no accessors, all starting at 0 or false, and nothing here checks
             * width or height for zero or negative values; this floatMode is a separate field from
             * FinAppConfig.floatMode, and neither is read from the other here.
             */
            public boolean floatMode;
            public int x;
            public int y;
            public int width;
            public int height;
        }

        /** Text sizes and colours of the authorisation dialog. */
        public static class AuthViewConfig {
            /**
             * Text sizes are plain floats, 16 and 17 for the applet name and authorise title and
             * 13 for the agreement title, which has no light and dark colour pair.
             */
            public float appletNameTextSize = 16;
            /**
             * Colours are ARGB ints whose leading FF byte makes them fully opaque; Java accepts
             * 0xFF222222 as an int because the hex literal fits in 32 bits, where it reads as
             * -14540254.
             */
            public int appletNameLightColor = 0xFF222222;
            public int appletNameDarkColor = 0xFFD1D1D1;
            public float authorizeTitleTextSize = 17;
            public int authorizeTitleLightColor = 0xFF222222;
            public int authorizeTitleDarkColor = 0xFFD1D1D1;
            public float agreementTitleTextSize = 13;
            /**
             * Arguments follow the constructor: corner radius, then normal background, border and
             * text colours, then the pressed ones. Each AuthViewConfig builds its own four button
             * objects, so editing one instance's buttons leaves other instances unchanged.
             */
            public AuthButtonConfig allowButtonLightConfig =
                    new AuthButtonConfig(4, 0xFF07C160, 0xFF07C160, 0xFFFFFFFF, 0xFF06AD56, 0xFF06AD56, 0xFFFFFFFF);
            /**
             * The dark allow button gets exactly the values of the light one, so the allow button
             * looks the same in both themes.
             */
            public AuthButtonConfig allowButtonDarkConfig =
                    new AuthButtonConfig(4, 0xFF07C160, 0xFF07C160, 0xFFFFFFFF, 0xFF06AD56, 0xFF06AD56, 0xFFFFFFFF);
            /**
             * Reject buttons keep 0xFF07C160, the allow button's background, as their text colour
             * in both states, and only background and border change when pressed.
             */
            public AuthButtonConfig rejectButtonLightConfig =
                    new AuthButtonConfig(4, 0xFFF2F2F2, 0xFFF2F2F2, 0xFF07C160, 0xFFD9D9D9, 0xFFD9D9D9, 0xFF07C160);
            /**
             * Only the dark reject button's background and border shades differ from the light
             * one; radius and text colours match.
             */
            public AuthButtonConfig rejectButtonDarkConfig =
                    new AuthButtonConfig(4, 0xFF2C2C2C, 0xFF2C2C2C, 0xFF07C160, 0xFF3A3A3A, 0xFF3A3A3A, 0xFF07C160);

            /** Corner radius (dp) and colours of one button in its normal and pressed states. */
            public static class AuthButtonConfig {
                /**
                 * Public and mutable, so a host can change one colour on a default button without
                 * building a new one.
                 */
                public float cornerRadius;
                public int normalBackgroundColor;
                public int normalBorderColor;
                public int normalTextColor;
                public int pressedBackgroundColor;
                public int pressedBorderColor;
                public int pressedTextColor;

                /**
                 * The only constructor takes all seven values, so there is no no-argument one; the
                 * defaults above pass the int 4, which widens to 4.0f for cornerRadius.
                 */
                public AuthButtonConfig(float cornerRadius, int normalBackgroundColor, int normalBorderColor,
                                        int normalTextColor, int pressedBackgroundColor, int pressedBorderColor,
                                        int pressedTextColor) {
                    this.cornerRadius = cornerRadius;
                    this.normalBackgroundColor = normalBackgroundColor;
                    this.normalBorderColor = normalBorderColor;
                    this.normalTextColor = normalTextColor;
                    this.pressedBackgroundColor = pressedBackgroundColor;
                    this.pressedBorderColor = pressedBorderColor;
                    this.pressedTextColor = pressedTextColor;
                }
            }
        }
    }
}
