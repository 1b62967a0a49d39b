/*
 * Empty interface marked Unstable, with no methods.
 */
package app.timeline;

import listeners.Unstable;

@Unstable
public interface Marker {
}
