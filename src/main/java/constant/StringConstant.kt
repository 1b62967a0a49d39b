package constant

import util.ModuleDescriptor
import types.BuiltInType

internal class StringConstant(
    value: String
) : ConstantValue<String>(value) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.stringType
    }

    override fun toString(): String {
        // Wraps the raw value in double quotes, e.g. abc becomes "abc".
        return "\"$value\""
    }
}
