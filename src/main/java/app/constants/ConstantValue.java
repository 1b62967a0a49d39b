/*
 * Runtime-retained annotation type with no elements, so applying it takes no arguments. It carries
 * levels 1 to 7 twice, as the constants of the nested Level class and as its own implicitly static
 * fields. LEVEL points to Level's shared object.
 */
package app.constants;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 级别常量定义。
 *
 * <p>调用方式（Java）：
 * <pre>{@code
 * ConstantValue.Level.ONE   // = 1
 * ConstantValue.Level.SEVEN // = 7
 * }</pre>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConstantValue {

    final class Level {

        public static final Level INSTANCE = new Level();

        /** 级别 1 */
        public static final int ONE = 1;

        /** 级别 2 */
        public static final int TWO = 2;

        /** 级别 3 */
        public static final int THREE = 3;

        /** 级别 4 */
        public static final int FOUR = 4;

        /** 级别 5 */
        public static final int FIVE = 5;

        /** 级别 6 */
        public static final int SIX = 6;

        /** 级别 7 */
        public static final int SEVEN = 7;
    }

    /**
     * Implicitly public static final; each one equals the Level constant of the same name.
     */
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;
    int SIX = 6;
    int SEVEN = 7;

    @NonNull
    Level LEVEL = Level.INSTANCE;
}
