package markers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** A field that other packages read directly. */
@Target(ElementType.FIELD)
public @interface ExposedField {
}
