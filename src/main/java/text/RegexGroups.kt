package text

/**
 * Returns a group with the specified [name], or `null` if no such group is captured.
 *
 * @throws UnsupportedOperationException if this platform doesn't support getting groups by name.
 */
@SinceKotlin("1.2")
public fun MatchGroupCollection.get(name: String): MatchGroup? {
    // Lookup by name works only when the collection also implements MatchNamedGroupCollection; any
    // other collection throws.
    val namedGroups = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedGroups[name]
}
