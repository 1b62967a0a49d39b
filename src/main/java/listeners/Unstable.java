package listeners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** An API that may still change. */
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface Unstable {
}
