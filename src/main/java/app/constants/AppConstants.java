/*
 * Holds app-wide constants: integer type codes, carrier codes and names, app and platform
 * identifiers, third-party package names, share platform codes and a font size scale table. All
 * values are static and are read through the class name. The nested FontSize class builds its
 * scale map once, in a static block, when the class is first used.
 */
package app.constants;

import markers.ExposedField;
import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用级常量定义。
 *
 * <p>调用方式（Java）：
 * <pre>{@code
 * AppConstants.FIRST_TYPE
 * AppConstants.ANDROID
 * }</pre>
 */
public final class AppConstants {

    /**
     * Created at class load. The class has no instance state, so this object only gives callers a
     * reference to it, and the implicit public constructor still allows other instances.
     */
    @NonNull
    public static final AppConstants INSTANCE = new AppConstants();

    /** 第一类型 */
    public static final int FIRST_TYPE = 1;

    /** 第二类型 */
    public static final int SECOND_TYPE = 2;

    // ---- 运营商 ----

    /** 中国移动 */
    @NonNull
    public static final String CMCC = "CMCC";

    /** 中国联通 */
    @NonNull
    public static final String CUCC = "CUCC";

    /** 中国电信 */
    @NonNull
    public static final String CTCC = "CTCC";

    /**
     * FIFTH_TYPE and FOURTH_TYPE are declared apart from FIRST_TYPE and SECOND_TYPE but continue
     * the same numbering; no constant here holds 3.
     */
    public static final int FIFTH_TYPE = 5;

    /** 应用标识 */
    @NonNull
    public static final String APP_CODE = "cyol";

    /** Android 平台 */
    @NonNull
    public static final String ANDROID = "android";

    /** 应用显示名 */
    @NonNull
    public static final String DISPLAY_NAME = "示例新闻";

    /** 媒体 */
    @NonNull
    public static final String MEDIA = "media";

    /** Wechat */
    @NonNull
    public static final String WECHAT = "Wechat";

    /** 应用 Android 标识 */
    @NonNull
    public static final String APP_CODE_ANDROID = "cyol_android";

    /** 微信包名 */
    @NonNull
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final int FOURTH_TYPE = 4;

    /** 运营商 */
    @NonNull
    public static final String CARRIER_NAME_1 = "中国移动";

    /** 运营商 */
    @NonNull
    public static final String CARRIER_NAME_2 = "中国联通";

    /** 运营商 */
    @NonNull
    public static final String CARRIER_NAME_3 = "中国电信";

    // ---- 第三方平台 ----

    /** 微信包名 */
    @NonNull
    public static final String WECHAT_PACKAGE_ALT = "com.tencent.mm";

    /** QQ 包名 */
    @NonNull
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** QQ 相关包名 */
    @NonNull
    @ExposedField
    public static final String[] QQ_PACKAGES = {
            "com.tencent.mobileqq",
            "com.tencent.mobileqqi",
            "com.tencent.qqlite",
            "com.tencent.minihd.qq",
            "com.tencent.tim"
    };

    /** 应用市场包名 */
    @NonNull
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /** 新浪微博 */
    @NonNull
    public static final String SINA = "SINA";

    /** 腾讯 */
    @NonNull
    public static final String TENCENT = "TENCENT";

    /** 微信 */
    @NonNull
    public static final String WEIXIN = "WEIXIN";

    /** 豆瓣 */
    @NonNull
    public static final String DOUBAN = "DOUBAN";

    /** 1 */
    @NonNull
    public static final String ONE_STR = "1";

    /** 2 */
    @NonNull
    public static final String TWO_STR = "2";

    /** Reading text scale of each font size level (1 small to 5 huge; 2, the default, is 1.0). */
    public static final class FontSize {

        /**
         * Keys are font size levels 1 to 5 and values are multipliers for text size. Because the
         * map is unmodifiable, put or remove throws UnsupportedOperationException. get with any
         * other level returns null, and unboxing that null into a float throws
         * NullPointerException.
         */
        @NonNull
        public static final Map<Integer, Float> SCALES;

        static {
            // A local HashMap is filled first so that the final SCALES field is assigned exactly
            // once, after all five entries are in.
            Map<Integer, Float> scales = new HashMap<>();
            // Each level up adds 0.1 to the multiplier: level 4 turns a base size of 20 into 24,
            // and level 1 turns it into 18.
            scales.put(1, 0.9F);
            scales.put(2, 1.0F);
            scales.put(3, 1.1F);
            scales.put(4, 1.2F);
            scales.put(5, 1.3F);
            // Only the read-only wrapper is published and the local map is not kept anywhere else,
            // so SCALES cannot change after class initialisation.
            SCALES = Collections.unmodifiableMap(scales);
        }

        /**
         * Private so that FontSize is never instantiated; it exists only to hold SCALES.
         */
        private FontSize() {
        }
    }
}
