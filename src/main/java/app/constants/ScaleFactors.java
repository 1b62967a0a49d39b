/*
 * Four text scale factors from 0.7 to 1.5, read statically; NORMAL (1.0) leaves a size unchanged,
 * and LARGE turns 20 into 24.
 */
package app.constants;

import androidx.annotation.NonNull;

/**
 * 字体缩放比例
 */
public final class ScaleFactors {

    // 缩放比例
    public static final float SMALL = 0.7f;
    public static final float NORMAL = 1.0f;  // 标准
    public static final float LARGE = 1.2f;
    public static final float EXTRA_LARGE = 1.5f;

    @NonNull
    public static final ScaleFactors INSTANCE = new ScaleFactors();
}
