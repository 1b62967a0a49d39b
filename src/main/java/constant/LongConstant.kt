package constant

import util.ModuleDescriptor
import types.BuiltInType

internal class LongConstant(
    value: Long
) : NumericConstant<Long>(value) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.longType
    }

    override fun toString(): String {
        // Renders as a Kotlin expression, e.g. 5L becomes "5.toLong()".
        return "${value.toLong()}.toLong()"
    }
}
