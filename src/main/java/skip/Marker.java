/*
 * Interface with no members, so implementing it adds no obligations.
 */
package skip;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.3")
public interface Marker {
}
