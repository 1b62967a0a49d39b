/*
 * Declares an empty interface annotated with KeepMarker.
 */
package download.smooth;

import listeners.KeepMarker;

@KeepMarker
public interface SsMarker {
}
