/*
 * Sends both override and inheritance conflicts to one reportConflict call, keeping the argument
 * order. Subclasses therefore implement only reportConflict, plus addFakeOverride from the base
 * class.
 */
package override.strategy

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

abstract class SimpleOverridingStrategy : OverridingStrategy() {

    override fun overrideConflict(first: CallableMemberDescriptor, second: CallableMemberDescriptor) {
        reportConflict(first, second)
    }

    override fun inheritanceConflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor) {
        reportConflict(fromSuper, fromCurrent)
    }

    abstract fun reportConflict(first: CallableMemberDescriptor, second: CallableMemberDescriptor)
}
