/*
 * Represents a String constant whose type is the module's built-in String.
 */
package constant

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType as BuiltInType

internal class StringConstant(
    value: String
) : ConstantValue<String>(value) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.stringType
    }

    /**
     * Wraps the value in double quotes with no escaping, so hi renders as "hi".
     */
    override fun toString(): String {
        return "\"$value\""
    }
}
