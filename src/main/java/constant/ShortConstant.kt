/*
 * Represents a Short constant whose type is the module's built-in Short.
 */
package constant

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant as NumericConstant
import kotlin.reflect.jvm.internal.impl.types.KotlinType as BuiltInType

internal class ShortConstant(
    value: Short
) : NumericConstant<Short>(value) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.shortType
    }

    /**
     * Kotlin has no Short literal, so the value is written as an Int and converted: 7 gives
     * 7.toShort().
     */
    override fun toString(): String {
        return "${value.toInt()}.toShort()"
    }
}
