package skip;

import om.y0;

/**
 * Declares no members, so implementing it adds no behavior.
 */
@y0(version = "1.3")
public interface Marker {
}
