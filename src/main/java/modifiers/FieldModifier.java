package modifiers;

import com.google.errorprone.annotations.Modifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** The modifier that fields carrying the annotated annotation must have. */
@Target(ElementType.ANNOTATION_TYPE)
public @interface FieldModifier {
    Modifier modifier();
}
