package com.syvonix.lib.applet.client;

import com.syvonix.lib.applet.model.DebugInfo;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.rest.model.FrameworkInfo;
import com.syvonix.lib.applet.rest.model.Package;
import com.syvonix.lib.applet.rest.model.PackageConfig;
import com.syvonix.lib.applet.sdk.model.FetchWechatLoginInfo;

import java.util.List;
import java.util.Map;

/**
 * Everything the runtime knows of one applet start: the applet's store record (id, version,
 * packages, framework), the store it comes from and how it was started (StartParams). It is handed
 * between the processes as JSON.
 */
public class FinAppInfo {

    /** projectType of a mini-game. */
    public static final int PROJECT_TYPE_GAME = 1;
    /** projectType of an offline web app. */
    public static final int PROJECT_TYPE_OFFLINE_WEB = 2;
    /** md5 that marks an applet started from the host's assets. */
    public static final String MD5_LOCAL_ASSETS = "localAssetsApplets";

    private String appId;
    private String codeId;
    private String appType;
    private String appTitle;
    private String appAvatar;
    private String appThumbnail;
    private String appDescription;
    private String coreDescription;
    private String appVersion;
    private String appVersionDescription;
    private String appPath;
    private String appTag;
    private String appRunId;
    private String appJson;
    private String md5;
    private String ftpkgUrl;
    private String ftpkgSha256;
    private String frameworkVersion;
    private int sequence;
    private String groupId;
    private String groupName;
    private int projectType;
    private int privacySettingType;
    private int developerStatus;
    private String createdBy;
    private long createdTime;
    private String userId;
    private String fromAppId;
    private int from;
    private String requestType;
    private String reLaunchMode;
    private String url;
    private String preFetchUrl;
    private String backgroundFetchUrl;
    private String customAppTitle;
    private String customAppAvatar;
    private long launchTime;
    private long startTime;
    private boolean grayVersion;
    private boolean forceUpdate;
    private boolean lazyLoading;
    private boolean localApplet;
    private boolean component;
    private boolean fromManager;
    private boolean pendingRecordAppletLaunch;
    private Boolean disableTbs;
    private Boolean enableHoleRender;
    private Boolean enableAccessibility;
    private Boolean appletAutoAuthorize;
    private FinStoreConfig finStoreConfig;
    private FrameworkInfo frameworkInfo;
    private List<Package> packages;
    private PackageConfig packageConfig;
    private List<String> schemes;
    private Map<String, String> extraData;
    private Map<String, Object> info;
    private DebugInfo debugInfo;
    private FetchWechatLoginInfo wechatLoginInfo;
    private StartParams startParams;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getCodeId() { return codeId; }
    public void setCodeId(String codeId) { this.codeId = codeId; }
    public String getAppType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }
    public String getAppTitle() { return appTitle; }
    public void setAppTitle(String appTitle) { this.appTitle = appTitle; }
    public String getAppAvatar() { return appAvatar; }
    public void setAppAvatar(String appAvatar) { this.appAvatar = appAvatar; }
    public String getAppThumbnail() { return appThumbnail; }
    public void setAppThumbnail(String appThumbnail) { this.appThumbnail = appThumbnail; }
    public String getAppDescription() { return appDescription; }
    public void setAppDescription(String appDescription) { this.appDescription = appDescription; }
    public String getCoreDescription() { return coreDescription; }
    public void setCoreDescription(String coreDescription) { this.coreDescription = coreDescription; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getAppVersionDescription() { return appVersionDescription; }
    public void setAppVersionDescription(String appVersionDescription) { this.appVersionDescription = appVersionDescription; }
    public String getAppPath() { return appPath; }
    public void setAppPath(String appPath) { this.appPath = appPath; }
    public String getAppTag() { return appTag; }
    public void setAppTag(String appTag) { this.appTag = appTag; }
    public String getAppRunId() { return appRunId; }
    public void setAppRunId(String appRunId) { this.appRunId = appRunId; }
    public String getAppJson() { return appJson; }
    public void setAppJson(String appJson) { this.appJson = appJson; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getFtpkgUrl() { return ftpkgUrl; }
    public void setFtpkgUrl(String ftpkgUrl) { this.ftpkgUrl = ftpkgUrl; }
    public String getFtpkgSha256() { return ftpkgSha256; }
    public void setFtpkgSha256(String ftpkgSha256) { this.ftpkgSha256 = ftpkgSha256; }
    public String getFrameworkVersion() { return frameworkVersion; }
    public void setFrameworkVersion(String frameworkVersion) { this.frameworkVersion = frameworkVersion; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getProjectType() { return projectType; }
    public void setProjectType(int projectType) { this.projectType = projectType; }
    public int getPrivacySettingType() { return privacySettingType; }
    public void setPrivacySettingType(int privacySettingType) { this.privacySettingType = privacySettingType; }
    public int getDeveloperStatus() { return developerStatus; }
    public void setDeveloperStatus(int developerStatus) { this.developerStatus = developerStatus; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public long getCreatedTime() { return createdTime; }
    public void setCreatedTime(long createdTime) { this.createdTime = createdTime; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getFromAppId() { return fromAppId; }
    public void setFromAppId(String fromAppId) { this.fromAppId = fromAppId; }
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
    public String getRequestType() { return requestType; }
    public void setRequestType(String requestType) { this.requestType = requestType; }
    public String getReLaunchMode() { return reLaunchMode; }
    public void setReLaunchMode(String reLaunchMode) { this.reLaunchMode = reLaunchMode; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPreFetchUrl() { return preFetchUrl; }
    public void setPreFetchUrl(String preFetchUrl) { this.preFetchUrl = preFetchUrl; }
    public String getBackgroundFetchUrl() { return backgroundFetchUrl; }
    public void setBackgroundFetchUrl(String backgroundFetchUrl) { this.backgroundFetchUrl = backgroundFetchUrl; }
    public String getCustomAppTitle() { return customAppTitle; }
    public void setCustomAppTitle(String customAppTitle) { this.customAppTitle = customAppTitle; }
    public String getCustomAppAvatar() { return customAppAvatar; }
    public void setCustomAppAvatar(String customAppAvatar) { this.customAppAvatar = customAppAvatar; }
    public long getLaunchTime() { return launchTime; }
    public void setLaunchTime(long launchTime) { this.launchTime = launchTime; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public boolean isGrayVersion() { return grayVersion; }
    public void setGrayVersion(boolean grayVersion) { this.grayVersion = grayVersion; }
    public boolean isForceUpdate() { return forceUpdate; }
    public void setForceUpdate(boolean forceUpdate) { this.forceUpdate = forceUpdate; }
    public boolean isLazyLoading() { return lazyLoading; }
    public void setLazyLoading(boolean lazyLoading) { this.lazyLoading = lazyLoading; }
    public boolean isLocalApplet() { return localApplet; }
    public void setLocalApplet(boolean localApplet) { this.localApplet = localApplet; }
    public boolean isComponent() { return component; }
    public void setComponent(boolean component) { this.component = component; }
    public boolean isFromManager() { return fromManager; }
    public void setFromManager(boolean fromManager) { this.fromManager = fromManager; }
    public boolean getPendingRecordAppletLaunch() { return pendingRecordAppletLaunch; }
    public void setPendingRecordAppletLaunch(boolean pendingRecordAppletLaunch) { this.pendingRecordAppletLaunch = pendingRecordAppletLaunch; }
    public Boolean isDisableTbs() { return disableTbs; }
    public void setDisableTbs(Boolean disableTbs) { this.disableTbs = disableTbs; }
    public Boolean isEnableHoleRender() { return enableHoleRender; }
    public void setEnableHoleRender(Boolean enableHoleRender) { this.enableHoleRender = enableHoleRender; }
    public Boolean isEnableAccessibility() { return enableAccessibility; }
    public void setEnableAccessibility(Boolean enableAccessibility) { this.enableAccessibility = enableAccessibility; }
    public Boolean isAppletAutoAuthorize() { return appletAutoAuthorize; }
    public void setAppletAutoAuthorize(Boolean appletAutoAuthorize) { this.appletAutoAuthorize = appletAutoAuthorize; }
    public FinStoreConfig getFinStoreConfig() { return finStoreConfig; }
    public void setFinStoreConfig(FinStoreConfig finStoreConfig) { this.finStoreConfig = finStoreConfig; }
    public FrameworkInfo getFrameworkInfo() { return frameworkInfo; }
    public void setFrameworkInfo(FrameworkInfo frameworkInfo) { this.frameworkInfo = frameworkInfo; }
    public List<Package> getPackages() { return packages; }
    public void setPackages(List<Package> packages) { this.packages = packages; }
    public PackageConfig getPackageConfig() { return packageConfig; }
    public void setPackageConfig(PackageConfig packageConfig) { this.packageConfig = packageConfig; }
    public List<String> getSchemes() { return schemes; }
    public void setSchemes(List<String> schemes) { this.schemes = schemes; }
    public Map<String, String> getExtraData() { return extraData; }
    public void setExtraData(Map<String, String> extraData) { this.extraData = extraData; }
    public Map<String, Object> getInfo() { return info; }
    public void setInfo(Map<String, Object> info) { this.info = info; }
    public DebugInfo getDebugInfo() { return debugInfo; }
    public void setDebugInfo(DebugInfo debugInfo) { this.debugInfo = debugInfo; }
    public FetchWechatLoginInfo getWechatLoginInfo() { return wechatLoginInfo; }
    public void setWechatLoginInfo(FetchWechatLoginInfo wechatLoginInfo) { this.wechatLoginInfo = wechatLoginInfo; }
    public StartParams getStartParams() { return startParams; }
    public void setStartParams(StartParams startParams) { this.startParams = startParams; }

    public boolean isGame() { return projectType == PROJECT_TYPE_GAME; }

    public boolean isOfflineWeb() { return projectType == PROJECT_TYPE_OFFLINE_WEB; }

    public boolean isOfflineWebApplet() { return isOfflineWeb(); }

    /** A plain mini-program: neither a game nor an offline web app. */
    public boolean isApplet() { return !isGame() && !isOfflineWeb(); }

    public boolean isLocalAssetsApplet() { return MD5_LOCAL_ASSETS.equals(md5); }

    public boolean isLocalInterfaceApplet() { return "LOCAL_INTERFACE".equals(requestType); }

    public boolean isOfflineApplet() { return finStoreConfig != null && finStoreConfig.isOffline(); }

    public boolean hasAppletBasicInfo() {
        return appTitle != null && !appTitle.isEmpty() && appAvatar != null && !appAvatar.isEmpty();
    }

    /** The page and query an applet is opened at, the scene and the referrer (navigateToMiniProgram). */
    /** The applet as the runtime keeps it (AppletStore), from this info. */
    public FinApplet toFinApplet() {
        FinApplet applet = new FinApplet();
        applet.setId(appId);
        applet.setCodeId(codeId);
        applet.setName(appTitle);
        applet.setIcon(appAvatar);
        applet.setThumbnail(appThumbnail);
        applet.setDescription(appDescription);
        applet.setCoreDescription(coreDescription);
        applet.setVersion(appVersion);
        applet.setVersionDescription(appVersionDescription);
        applet.setAppletType(appType);
        applet.setAppTag(appTag);
        applet.setFrameworkVersion(frameworkVersion);
        applet.setSequence(sequence);
        applet.setGroupId(groupId);
        applet.setGroupName(groupName);
        applet.setProjectType(projectType);
        applet.setPrivacySettingType(privacySettingType);
        applet.setDeveloperStatus(developerStatus);
        applet.setCreatedBy(createdBy);
        applet.setCreatedTime(createdTime);
        applet.setUrl(url);
        applet.setPath(appPath);
        applet.setFileMd5(md5);
        applet.setFtpkgUrl(ftpkgUrl);
        applet.setPreFetchUrl(preFetchUrl);
        applet.setBackgroundFetchUrl(backgroundFetchUrl);
        applet.setRequestType(requestType);
        applet.setPackages(packages);
        applet.setPackageConfig(packageConfig);
        applet.setExtraData(extraData);
        applet.setWechatLoginInfo(wechatLoginInfo);
        applet.setInGrayRelease(grayVersion);
        if (finStoreConfig != null) {
            applet.setFinStoreName(finStoreConfig.getStoreName());
            applet.setApiUrl(finStoreConfig.getApiServer());
        }
        return applet;
    }

    public static class StartParams {
        public String pageURL;
        public String launchParams;
        public String scene;
        public JsonObject referrerInfo;

        public StartParams(String pageURL, String launchParams, String scene, JsonObject referrerInfo) {
            this.pageURL = pageURL;
            this.launchParams = launchParams;
            this.scene = scene;
            this.referrerInfo = referrerInfo;
        }

        public StartParams deepCopy() {
            return new StartParams(pageURL, launchParams, scene, referrerInfo == null ? null : referrerInfo.deepCopy());
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
