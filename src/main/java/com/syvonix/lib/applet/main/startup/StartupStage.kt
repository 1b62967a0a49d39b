/*
 * Its initializer calls onCreate, so constructing it runs the inherited creation logic.
 */
package com.syvonix.lib.applet.main.startup

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AbsFinAppletState

class StartupStage(host: Host): AbsFinAppletState(host) {
    init {
        onCreate()
    }
}
