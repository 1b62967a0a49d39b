/*
 * Wraps a view that may hold an applet host, forwarding activity results to it and tearing it down
 * before detaching the view on destroy.
 */
package com.syvonix.lib.applet.sdk.component

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.host.AppletHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed

class ComponentHolder(val view: View, val appRunId: String?) {

    /**
     * Returns null unless the hostContainer child is a HostProvider whose host is an AppletHost;
     * callers then skip the host calls.
     */
    private fun findHost(): AppletHost? {
        return ((view.findViewById<View?>(R.id.hostContainer) as? Host.HostProvider)?.host as? AppletHost)
    }

    fun destroy() {
        findHost()?.let {
            // When the activity is finishing or destroyed, this return also skips removing the
            // view from its parent.
            if (it.activity.isFinishingOrDestroyed()) {
                return
            }
            it.onDestroy()
            it.detachHostView()
        }
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        findHost()?.onActivityResult(requestCode, resultCode, data)
    }

}
