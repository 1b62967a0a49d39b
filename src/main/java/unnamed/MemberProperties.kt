/*
 * Reflection checks on an object's values: whether any declared String or Collection field has
 * content, and whether every Kotlin member property is non-null or, more strictly, non-blank and
 * non-zero.
 */
package unnamed

import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

fun Any.hasNonEmptyField(): Boolean {
    // Only the runtime class's own fields are read, not inherited ones; other field types and
    // reads that throw count as empty.
    return javaClass.declaredFields.any { field ->
        try {
            field.isAccessible = true
            val value = field.get(this)
            when (value) {
                is String -> value.isNotBlank()
                is Collection<*> -> value.isNotEmpty()
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }
}
fun Any.allPropertiesNotNull(): Boolean {
    val props = this::class.memberProperties
    return props.all { it.getter.apply { isAccessible = true }.call(this) != null }
}
fun Any.allPropertiesTruthy(): Boolean {
    val props = this::class.memberProperties
    return props.all { property ->
        val value = property.getter.apply { isAccessible = true }.call(this)
        when (value) {
            is String -> value.isNotBlank()
            is Number -> value.toDouble() != 0.0
            else -> value != null
        }
    }
}
