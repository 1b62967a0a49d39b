/*
 * Represents a Long constant whose type is the module's built-in Long.
 */
package constant

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant as NumericConstant
import kotlin.reflect.jvm.internal.impl.types.KotlinType as BuiltInType

internal class LongConstant(
    value: Long
) : NumericConstant<Long>(value) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.longType
    }

    /**
     * Renders the value as a conversion call, so 5L gives 5.toLong().
     */
    override fun toString(): String {
        return "${value.toLong()}.toLong()"
    }
}
