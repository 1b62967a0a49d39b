package meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a marker annotation. */
@Target(ElementType.ANNOTATION_TYPE)
public @interface Marker {
}
