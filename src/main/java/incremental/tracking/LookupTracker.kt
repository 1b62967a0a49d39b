/*
 * Defines a sink for name lookups, each recorded with file path, position, scope name and scope
 * kind, plus an isEnabled flag callers can check first. NoOpTracker reports itself disabled and
 * discards every record.
 */
package incremental.tracking

import kotlin.reflect.jvm.internal.impl.incremental.components.Position
import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind

interface LookupTracker {

    val isEnabled : Boolean

    fun record(
        filePath : String ,
        position : Position ,
        scopeFqName : String ,
        scopeKind : ScopeKind ,
        name : String
    )

    object NoOpTracker : LookupTracker {

        override val isEnabled: Boolean
            get() = false

        override fun record(
            filePath: String,
            position: Position,
            scopeFqName: String,
            scopeKind: ScopeKind,
            name: String
        ) {

        }
    }
}
