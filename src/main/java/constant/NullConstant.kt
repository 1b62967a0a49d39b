package constant

import util.ModuleDescriptor
import types.BuiltInType

/**
 * The null literal; its type is the nullable Nothing type.
 */
internal class NullConstant() : ConstantValue<Nothing?>(null) {
    override fun getType(module: ModuleDescriptor): BuiltInType {
        return module.builtIns.nullableNothingType
    }
}
