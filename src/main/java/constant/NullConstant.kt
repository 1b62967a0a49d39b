/*
 * Represents the null constant, whose type is the module's built-in nullable Nothing, the type of
 * a bare null.
 */
package constant

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType as BuiltInType

internal class NullConstant() : ConstantValue<Nothing?>(null) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.nullableNothingType
    }
}
