package qualifiers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Default qualifier for the members of a type. */
@Target(ElementType.TYPE)
public @interface QualifierDefault {
}
