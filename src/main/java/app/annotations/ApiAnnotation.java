/*
 * Marker annotation that carries no elements. It is kept in class files but not at run time, may
 * go on types, methods, constructors and fields, and is itself tagged with MetaMarker.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE,ElementType.METHOD,ElementType.CONSTRUCTOR,ElementType.FIELD})
@MetaMarker
public @interface ApiAnnotation {
}
