/*
 * Posts the runtime start and the cold_start event to the main handler, so both run after onCreate
 * returns. The activity must be a FinAppHomeActivity.
 */
package com.syvonix.lib.applet.main.stage

import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.MainHandler

/**
 * 冷启动Stage
 */
class ColdStartStage(host: Host) : BaseStage(host) {

    override fun onCreate() {
        super.onCreate()
        MainHandler.getHandler().post {
            AppRuntime.get(activity as FinAppHomeActivity).start()
            eventQueue.sendPageEvent("cold_start", "", null)
        }
    }

}
