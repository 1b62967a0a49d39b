/*
 * Matches a UsedApplet whose id equals appId, usable as a (UsedApplet) -> Boolean.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.db.entity.UsedApplet

internal class UsedAppletIdPredicate(private val appId: String) : (UsedApplet) -> Boolean {
    override fun invoke(it: UsedApplet): Boolean {
        return it.id == appId
    }
}
