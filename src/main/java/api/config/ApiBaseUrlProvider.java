/*
 * Picks the server root for API calls, the stats host and the download page. A system property
 * overrides the choice. Otherwise a release channel always gets the production root. Other builds
 * use the environment index saved in AppPrefs.
 */
package api.config;

import app.util.ChannelUtil;

import app.prefs.AppPrefs;

import cn.bratetia.android.logger.Logger;

import androidx.annotation.NonNull;

/**
 * 统一输出baseUrl，区分测试与正式环境。
 */
public final class ApiBaseUrlProvider {

    @NonNull
    public static final ApiBaseUrlProvider INSTANCE = new ApiBaseUrlProvider();

    @NonNull
    public static String getBaseUrl() {
        // The setting api.base.url (a system property), when set, names the server for every channel.
        String setting = System.getProperty("api.base.url");
        if (setting != null) {
            return setting;
        }
        // Release builds skip the saved environment and the log line, so switching environments
        // only affects non-release builds.
        boolean isRelease = ChannelUtil.isRelease();
        if (isRelease) {
            return ApiConfig.PROD_BASE_URL;
        } else {
            //测试下通过切换环境改化。
            String baseUrl;
            int env = AppPrefs.getEnvironment();
            // Index 0 gives dev, 2 gives pre and 3 gives prod. Index 1 and any other value, for
            // example 5 or -1, fall to default and get the test root.
            switch (env) {
                case 0: {
                    baseUrl = ApiConfig.DEV_BASE_URL;
                    break;
                }
                case 1:
                default: {
                    baseUrl = ApiConfig.TEST_BASE_URL;
                    break;
                }
                case 2: {
                    baseUrl = ApiConfig.PRE_BASE_URL;
                    break;
                }
                case 3: {
                    baseUrl = ApiConfig.PROD_BASE_URL;
                    break;
                }
            }
            Logger.INSTANCE.log("getBaseUrl, baseUrl:" + baseUrl);
            return baseUrl;
        }
    }

    @NonNull
    public static String getStatUrl() {
        // The stats host prefers api.stat.url, then api.base.url, then STAT_BASE_URL. Setting only
        // the base override therefore also moves stats.
        return System.getProperty("api.stat.url", System.getProperty("api.base.url", ApiConfig.STAT_BASE_URL));
    }

    @NonNull
    public static String getDownloadUrl() {
        String baseUrl = getBaseUrl();
        // The path is appended with no separator. Every fixed root in ApiConfig ends in '/', so
        // the path joins directly after it.
        return baseUrl + "wap/download";
    }
}
