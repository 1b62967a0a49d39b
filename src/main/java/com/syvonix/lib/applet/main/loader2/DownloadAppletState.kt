package com.syvonix.lib.applet.main.loader2

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AbsFinAppletState

/** The state machine's state while the loader is downloading the applet (FinAppletStateManager.navigateTo). */
class DownloadAppletState(host: Host) : AbsFinAppletState(host)
