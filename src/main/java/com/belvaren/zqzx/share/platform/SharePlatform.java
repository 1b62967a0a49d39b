/*
 * Declares the callbacks a share platform implements, onShare and onShareResult, along with fixed
 * share codes and app package names. The nested PlatformPackages holder repeats the same codes and
 * the first package string, adds a list of QQ package names, and is reachable from implementers
 * through the helper field.
 */
package com.belvaren.zqzx.share.platform;

import org.jetbrains.annotations.NotNull;

public interface SharePlatform {

    /**
     * Same values as PlatformPackages.SHARE_CODE_A and SHARE_CODE_B.
     */
    int WECHAT_SHARE_CODE = 6;
    int MOMENT_SHARE_CODE = 11;

    /**
     * [{@link PlatformPackages#WECHAT_PACKAGE}]
     */
    @NotNull
    String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 常用应用包名
     */
    @NotNull
    PlatformPackages helper = PlatformPackages.INSTANCE;

    void onShareResult(int requestResult);

    void onShare();


    /**
     * 应用包名
     */
    final class PlatformPackages {

        //分享码
        public static final int SHARE_CODE_A = 6;
        public static final int SHARE_CODE_B = 11;

        /**
         * 微信包名
         */
        @NotNull
        public static final String WECHAT_PACKAGE = "com.tencent.mm";

        public static final PlatformPackages INSTANCE = new PlatformPackages();

        @NotNull
        public static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"};

        /**
         * QQ相关包名
         */
        @NotNull
        public final String[] getQqPackages() {
            // Hands out the static array itself, so an element changed by one caller is seen by
            // every caller.
            return QQ_PACKAGES;
        }
    }
}
