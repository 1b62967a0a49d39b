/*
 * Static helpers that wrap Java primitives in their boxed types for Kotlin callers. Boolean and
 * Byte go through valueOf, which returns cached instances, while the rest call the wrapper
 * constructors and so yield a new object on every call.
 */
package skip;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

public final class BoxingUtils {
    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Boolean boxBoolean(boolean value) {
        // valueOf returns the shared Boolean.TRUE or Boolean.FALSE, so results can be compared by
        // reference.
        return Boolean.valueOf(value);
    }

    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Byte boxByte(byte value) {
        return Byte.valueOf(value);
    }

    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Character boxChar(char value) {
        // A constructor always allocates, so two calls with the same char give equal but not
        // identical objects, unlike boxByte.
        return new Character(value);
    }

    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Double boxDouble(double value) {
        return new Double(value);
    }

    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Float boxFloat(float value) {
        return new Float(value);
    }

    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Integer boxInt(int value) {
        return new Integer(value);
    }

    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Long boxLong(long value) {
        return new Long(value);
    }

    @androidx.annotation.NonNull
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final Short boxShort(short value) {
        return new Short(value);
    }
}
