package skip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

import kotlin.SinceKotlin;

/**
 * Kept at runtime so reflection can read it from classes. Every member has a default, so any may
 * be omitted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@pm.d_2(allowedTargets = {AnnotationTarget.CLASS})
@SinceKotlin(version = "1.3")
public @interface DebugMetadata {
    @kn.j(name = "c")
    String c() default "";

    @kn.j(name = "f")
    String f() default "";

    @kn.j(name = "i")
    int[] i() default {};

    @kn.j(name = "l")
    int[] l() default {};

    @kn.j(name = "m")
    String m() default "";

    @kn.j(name = "n")
    String[] n() default {};

    @kn.j(name = "s")
    String[] s() default {};

    // v defaults to 1; the other members default to empty.
    @kn.j(name = "v")
    int v() default 1;
}
