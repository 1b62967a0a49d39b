/*
 * Source-retained annotation holding the single-bit values 8, 4 and 2, which can be combined with
 * bitwise OR.
 */
package util.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可通过 | 组合的 int 标志
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IntFlags {
    int FLAG_VALUE_8 = 1 << 3;
    int FLAG_VALUE_4 = 1 << 2;
    int FLAG_VALUE_2 = 1 << 1;
}
