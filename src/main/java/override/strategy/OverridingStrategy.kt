/*
 * Callbacks used during override resolution. Subclasses decide how fake overrides and both kinds
 * of conflict are handled, while setOverriddenDescriptors by default stores the overridden
 * collection directly on the member.
 */
package override.strategy

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

abstract class OverridingStrategy {

    abstract fun addFakeOverride(member: CallableMemberDescriptor)

    abstract fun overrideConflict(inherited: CallableMemberDescriptor, current: CallableMemberDescriptor)

    abstract fun inheritanceConflict(first: CallableMemberDescriptor, second: CallableMemberDescriptor)

    open fun setOverriddenDescriptors(member: CallableMemberDescriptor, overridden: Collection<CallableMemberDescriptor>) {
        member.setOverriddenDescriptors(overridden)
    }
}
