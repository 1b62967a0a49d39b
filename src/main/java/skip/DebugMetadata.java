/*
 * Annotation for classes that holds per-class data in single-letter elements, each of which has a
 * default, so any element may be omitted.
 */
package skip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

import kotlin.SinceKotlin;

/**
 * Runtime retention keeps the values readable by reflection, and both the Java and Kotlin targets
 * limit it to classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS})
@SinceKotlin(version = "1.3")
public @interface DebugMetadata {
    @kotlin.jvm.JvmName(name = "c")
    String c() default "";

    @kotlin.jvm.JvmName(name = "f")
    String f() default "";

    @kotlin.jvm.JvmName(name = "i")
    int[] i() default {};

    @kotlin.jvm.JvmName(name = "l")
    int[] l() default {};

    @kotlin.jvm.JvmName(name = "m")
    String m() default "";

    @kotlin.jvm.JvmName(name = "n")
    String[] n() default {};

    @kotlin.jvm.JvmName(name = "s")
    String[] s() default {};

    // v is the only element whose default is not empty; it is 1.
    @kotlin.jvm.JvmName(name = "v")
    int v() default 1;
}
