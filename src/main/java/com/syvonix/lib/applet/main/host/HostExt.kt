/*
 * Finds the nearest Host: the view itself if it provides one, else the first providing ancestor up
 * the parent chain; null when none does.
 */
package com.syvonix.lib.applet.main.host

import android.view.View
import androidx.annotation.Keep

@Keep
fun View.findHostFromParent(): Host? {
    if (this is Host.HostProvider) {
        return host
    } else {
        var parent = this.parent
        while (parent != null) {
            if (parent is Host.HostProvider) {
                return parent.host
            }
            parent = parent.parent
        }
    }

    return null
}
