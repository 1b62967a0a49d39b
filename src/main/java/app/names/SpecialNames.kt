package app.names

import name.Name

/**
 * Built once when the file loads and shared by all callers.
 */
val firstIdentifier: Name = Name.identifier("getFirst")

val lastIdentifier: Name = Name.identifier("getLast")
