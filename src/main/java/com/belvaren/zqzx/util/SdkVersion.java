/*
 * Answers Android API-level questions by comparing Build.VERSION.SDK_INT, logging each comparison.
 * The shared INSTANCE carries the instance methods, and the static isSdkAtLeast33 routes through
 * it.
 */
package com.belvaren.zqzx.util;

import android.os.Build;

import cn.bratetia.android.logger.Logger;

import androidx.annotation.NonNull;

import kotlin.jvm.JvmStatic;

/**
 * SDK版本相关
 */
public final class SdkVersion {

    @NonNull
    public static final SdkVersion INSTANCE = new SdkVersion();

    @JvmStatic
    public static final boolean isSdkAtLeast33() {
        // TIRAMISU is API level 33, so this is true on 33 and later.
        return INSTANCE.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU);
    }

    public final boolean isSdkAtLeast(int target) {
        final int mSDK = Build.VERSION.SDK_INT;
        Logger.INSTANCE.log("target:" + target + ", Build.VERSION.SDK_INT:" + mSDK + ", (mSDK >= target)");
        return mSDK >= target;
    }

    public final boolean isSdkAbove(int target) {
        final int mSDK = Build.VERSION.SDK_INT;
        Logger.INSTANCE.log("target:" + target + ", Build.VERSION.SDK_INT:" + mSDK + ", (mSDK > target)");
        // Strict comparison: isSdkAbove(33) is false on 33 and true from 34.
        return mSDK > target;
    }
}
