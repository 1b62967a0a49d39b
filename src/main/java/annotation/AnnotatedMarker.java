/*
 * Declares an empty marker interface annotated with QualifierDefault and TypeMarker.
 */
package annotation;

import markers.TypeMarker;
import qualifiers.QualifierDefault;

@QualifierDefault
@TypeMarker
public interface AnnotatedMarker {
}
