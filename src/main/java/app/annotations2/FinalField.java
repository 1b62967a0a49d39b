/*
 * Runtime-retained annotation for fields. It is itself meta-annotated with FieldModifier, which
 * carries Modifier.FINAL.
 */
package app.annotations2;

import com.google.errorprone.annotations.Modifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import modifiers.FieldModifier;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@FieldModifier(modifier = Modifier.FINAL)
public @interface FinalField { }
