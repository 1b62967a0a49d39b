/*
 * Predicate matching used-applet records whose userId equals the given user id exactly.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.db.entity.UsedApplet

internal class ClearUserCacheFilter(private val finalUserId: String) : (UsedApplet) -> Boolean {
    override fun invoke(it: UsedApplet): Boolean {
        return it.userId == finalUserId
    }
}
