package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the annotations of this package. */
@Target(ElementType.ANNOTATION_TYPE)
public @interface MetaMarker {
}
