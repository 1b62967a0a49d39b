/*
 * Defines an annotation for fields, methods and parameters that is kept in class files but not at
 * runtime, and is itself marked with Marker.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.Marker;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Marker
public @interface MemberAnnotation {
}
