package api.config;

import app.prefs.AppPrefs;

import com.belvaren.zqzx.bean.WelcomeInfo;

import androidx.annotation.NonNull;

import kotlin.jvm.JvmStatic;

import kotlin.text.StringsKt;

/**
 * service地址集合。
 */
public final class ApiConfig {

    public static final int VERSION_CODE = 10304;
    /**
     * 各环境Service地址
     */
    @NonNull
    public static final String DEV_BASE_URL = "https://api-dev.vendor.example/";
    @NonNull
    public static final String TEST_BASE_URL = "https://api-test.vendor.example/";
    @NonNull
    public static final String PRE_BASE_URL = "https://api-pre.news.example/";
    @NonNull
    public static final String PROD_BASE_URL = "https://api.news.example/";
    @NonNull
    public static final String STAT_BASE_URL = "https://appstat.news.example/";
    /**
     * 公共结果
     */
    @NonNull
    public static final String HTTP_OK = "200";
    /**
     * SUCCESS_CODE code表示
     */
    @NonNull
    public static final String SUCCESS_CODE = "0";
    @NonNull
    public static final String DEFAULT_TYPE = "12";

    @NonNull
    public static final ApiConfig INSTANCE = new ApiConfig();

    @JvmStatic
    @NonNull
    public static final String getUserServerAgreementUrl() {
        WelcomeInfo conf = AppPrefs.getWelcomeInfo();
        String url = conf != null ? conf.getCyolUserServerAgreementUrl() : null;
        // If the first url is null or isBlank holds for it, falls back to the user agreement url. That
        // fallback is not checked with isBlank, and only a null there becomes an empty string, so this
        // never returns null.
        if (url == null || StringsKt.isBlank(url)) {
            url = conf != null ? conf.getUserAgreementUrl() : null;
            if (url == null) {
                url = "";
            }
        }
        return url;
    }

    @JvmStatic
    @NonNull
    public static final String getPrivacyPolicyUrl() {
        WelcomeInfo conf = AppPrefs.getWelcomeInfo();
        String url = conf != null ? conf.getPrivacyPolicyUrl() : null;
        // A missing config, a null url or one for which isBlank holds falls back to the fixed privacy
        // page; never null.
        return url == null || StringsKt.isBlank(url) ? "https://wap.news"
            +
            ".example/html/privacy?app=0" : url;
    }

    @JvmStatic
    @NonNull
    public static final String getUserAgreementUrl() {
        WelcomeInfo conf = AppPrefs.getWelcomeInfo();
        String url = conf != null ? conf.getUserAgreementUrl() : null;
        // Same fallback rule as the privacy url, using the fixed user agreement page.
        return url == null || StringsKt.isBlank(url) ? "https://wap.news.example/html/user_agreement?app=0"
            : url;
    }

    @NonNull
    public final String getAboutUsUrl() {
        return "https://wap.news.example/"
            + "html/about_us_app?app=0";
    }

    @NonNull
    public final String getMpBaseUrl() {
        int env = AppPrefs.getEnvironment();
        // Environments 1 and 2 use the mpdev host. Every other value, including unknown ones, gets
        // the production host.
        if (env == 1 || env == 2) {
            return "https://mpdev.news.example";
        } else {
            return "https://mp.news.example";
        }
    }

    @NonNull
    public final String getMpAppId() {
        int env = AppPrefs.getEnvironment();
        // Follows the same environment split as getMpBaseUrl, so the id and host always match.
        if (env == 1 || env == 2) {
            return "YOUR_MP_DEV_APP_ID";
        } else {
            return "YOUR_MP_APP_ID";
        }
    }
}
