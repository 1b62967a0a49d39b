package app.enums

/**
 * This body always throws, so any call that runs it fails.
 */
@WasExperimental(kotlin.b_2::class)
@SinceKotlin("2.0")
public inline fun <reified T : Enum<T>> enumEntries(): EnumEntries<T> {
    // No implementation of its own; always throws.
    throw NotImplementedError()
}

/**
 * Creates a new [EnumEntries] instance from an [Array].
 */
@PublishedApi
@SinceKotlin("1.8")
internal fun <T : Enum<T>> enumEntriesOf(entries: Array<T>): EnumEntries<T> {
    // The list keeps this array itself, so later writes to it show through.
    return EnumEntriesList(entries)
}

@PublishedApi
@SinceKotlin("1.8")
internal fun <E : Enum<E>> enumEntriesLazy(entriesProvider: () -> Array<E>): EnumEntries<E> {
    // The provider is called once, right away, and is not stored for later.
    return EnumEntriesList(entriesProvider())
}
