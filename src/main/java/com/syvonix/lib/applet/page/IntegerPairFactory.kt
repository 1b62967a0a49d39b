/*
 * Supplies a new two-element Int array, with both slots null, on each call.
 */
package com.syvonix.lib.applet.page

internal object IntegerPairFactory : () -> Array<Int?> {
    override fun invoke() = arrayOfNulls<Int>(2)
}
