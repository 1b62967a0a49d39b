package listeners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** A type that shrinking keeps. */
@Target(ElementType.TYPE)
public @interface KeepMarker {
}
