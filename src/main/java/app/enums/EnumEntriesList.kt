/*
 * Exposes a fixed array of enum constants as a read-only list. Lookups use each constant's ordinal
 * as its index and then check identity, which relies on the array being in ordinal order. Java
 * serialization goes through a proxy object.
 */
package app.enums

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntriesSerializationProxy

@SinceKotlin("1.8")
internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // element.ordinal may be out of range for an enum from a different class
        return entries.getOrNull(element.ordinal) === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // Returns -1 for an out-of-range ordinal or a different object at that slot.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)

    /**
     * Direct deserialization is refused; only the writeReplace proxy restores the list.
     */
    private fun readObject(ois: ObjectInputStream) {
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }
}
