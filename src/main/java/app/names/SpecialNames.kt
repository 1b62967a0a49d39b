/*
 * Holds the identifiers getFirst and getLast as reusable Name constants.
 */
package app.names

import kotlin.reflect.jvm.internal.impl.name.Name

val firstIdentifier: Name = Name.identifier("getFirst")

val lastIdentifier: Name = Name.identifier("getLast")
