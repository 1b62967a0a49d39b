/*
 * Wraps a name for type T, holds no T value, and prints as that name.
 */
package util

class NamedHolder<T>(val name: String) {
    override fun toString(): String = name
}
