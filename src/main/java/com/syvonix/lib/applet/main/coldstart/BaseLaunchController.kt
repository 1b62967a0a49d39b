/*
 * Base launch state that reports the applet start time on creation and gives subclasses a shared
 * launch-start report.
 */
package com.syvonix.lib.applet.main.coldstart

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AbsFinAppletState
import com.syvonix.lib.applet.favorite.AppletFavoriteManager

internal abstract class BaseLaunchController(host: Host) : AbsFinAppletState(host) {
    /**
     * Reports start with the applet's startTime.
     */
    override fun onCreate() {
        super.onCreate()
        // 1. callback appletStart
        hostComponents.report("start", timestamp = finAppInfo.startTime)
    }

    /**
     * Reports launch start at launchTime, then launch done, then fetches the favorite status.
     */
    fun reportLaunchStart() {
        hostComponents.report("launch_applet_start", timestamp = finAppInfo.launchTime)
        // 2. first scene done
        hostComponents.report("launch_applet_done")
        // 加载收藏状态
        AppletFavoriteManager.instance.fetchFavoriteStatus(host)
    }
}
