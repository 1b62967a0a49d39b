/*
 * Supplies a comparator ordering applets most recently used first, ties broken by higher
 * numberUsed.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.db.entity.FinApplet

internal object FinAppletComparator : () -> Comparator<FinApplet> {

    override fun invoke(): Comparator<FinApplet> {
        return compareByDescending<FinApplet> {
            it.timeLastUsed
        }.thenByDescending {
            it.numberUsed
        }
    }

}
