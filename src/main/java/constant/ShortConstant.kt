package constant

import util.ModuleDescriptor
import types.BuiltInType

internal class ShortConstant(
    value: Short
) : NumericConstant<Short>(value) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.shortType
    }

    override fun toString(): String {
        // Widened to Int for printing, so 7 renders as "7.toShort()".
        return "${value.toInt()}.toShort()"
    }
}
