package markers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a type. */
@Target(ElementType.TYPE)
public @interface TypeMarker {
}
