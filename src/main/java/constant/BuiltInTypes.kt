/*
 * Lists the module's built-in Int, Long, Any and Short types, in that order, taken from its
 * builtIns.
 */
package constant

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal fun ModuleDescriptor.getBuiltInTypes(): Collection<KotlinType> {
    return listOf(
            builtIns.intType,
            builtIns.longType,
            builtIns.anyType,
            builtIns.shortType
    )
}
