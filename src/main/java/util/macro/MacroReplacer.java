/*
 * Replaces placeholder tokens in a URL with device and runtime values. Each macro is checked and
 * substituted in turn. A macro whose source value is empty stays in the URL unchanged. MAC, IMEI
 * and Android ID values go through ByteEncoder, while the timestamp, user agent and OAID are
 * inserted as returned, and the OS macro always becomes "0".
 */
package util.macro;

import android.text.TextUtils;

import com.belvaren.zqzx.App;

import app.prefs.AppPrefs;
import app.device.RomUtils;
import app.util2.ActivityUtils;
import app.util2.ByteEncoder;
import app.util2.TimeUtils;

/**
 * URL 宏替换工具类
 * 用于替换链接中的宏变量
 */
public class MacroReplacer {

    // 宏常量
    public static final String OS_MACRO = "__OS__";
    /**
     * Uses single underscores, so it also matches inside a token written __MAC__, leaving "_" on
     * each side of the replacement.
     */
    public static final String MAC_MACRO = "_MAC_";
    public static final String MAC1_MACRO = "__MAC1__";
    public static final String TS_MACRO = "__TS__";
    public static final String IMEI_MACRO = "__IMEI__";
    public static final String UA_MACRO = "__UA__";
    public static final String ANDROIDID_MACRO = "__ANDROIDID__";
    public static final String OAID_MACRO = "__OAID__";
    public static final String ZERO_VALUE = "0";

    /**
     * URL 宏替换
     *
     * @param adUrl 原始 URL
     * @return 替换后的 URL
     */
    public static String replaceMacros(String adUrl) {
        // 空值或纯数字直接返回
        if (TextUtils.isEmpty(adUrl) || TextUtils.isDigitsOnly(adUrl)) return adUrl;
        // OS 宏替换
        if (adUrl.contains(OS_MACRO)) adUrl = adUrl.replace(OS_MACRO, ZERO_VALUE);

        // MAC 宏替换
        if (adUrl.contains(MAC_MACRO) && !TextUtils.isEmpty(AppPrefs.getMacAddress())) {
            // Colons are stripped and letters upper-cased before encoding, so aa:bb:cc:dd:ee:ff is
            // encoded as AABBCCDDEEFF; the __MAC1__ branch keeps the colons.
            adUrl = adUrl.replace(MAC_MACRO, ByteEncoder.encode(AppPrefs.getMacAddress().toUpperCase().replace(":", "").getBytes()));
        }
        if (adUrl.contains(MAC1_MACRO) && !TextUtils.isEmpty(AppPrefs.getMacAddress())) {
            adUrl = adUrl.replace(MAC1_MACRO, ByteEncoder.encode(AppPrefs.getMacAddress().toUpperCase().getBytes()));
        }
        if (adUrl.contains(TS_MACRO)) {
            // No emptiness check: whatever TimeUtils.getTimestamp returns is written as a decimal
            // string.
            adUrl = adUrl.replace(TS_MACRO, String.valueOf(TimeUtils.getTimestamp()));
        }

        // IMEI 宏替换
        if (adUrl.contains(IMEI_MACRO) && !TextUtils.isEmpty(AppPrefs.getImei())) {
            adUrl = adUrl.replace(IMEI_MACRO, ByteEncoder.encode(AppPrefs.getImei().getBytes()));
        }
        // UA 宏替换
        if (adUrl.contains(UA_MACRO)) {
            // Unlike the device-value branches, this one has no emptiness check before
            // substituting the user agent.
            adUrl = adUrl.replace(UA_MACRO, App.getUA());
        }
        // Android ID 宏替换
        if (adUrl.contains(ANDROIDID_MACRO) && !TextUtils.isEmpty(RomUtils.getAndroidId(ActivityUtils.getTopContext()))) {
            // getAndroidId is called twice, once for the check and once for the value, each time
            // with the current top context.
            adUrl = adUrl.replace(ANDROIDID_MACRO, ByteEncoder.encode(RomUtils.getAndroidId(ActivityUtils.getTopContext()).getBytes()));
        }
        //OAID 宏替换
        if (adUrl.contains(OAID_MACRO) && !TextUtils.isEmpty(AppPrefs.getOaid())) {
            // OAID is inserted without ByteEncoder.
            adUrl = adUrl.replace(OAID_MACRO, AppPrefs.getOaid());
        }

        // Empty or digits-only input was returned earlier, and each replace is guarded by
        // contains, so a URL without macros comes back unchanged.
        return adUrl;
    }
}
