/*
 * Shared base for stages, adding nothing beyond AbsFinAppletState.
 */
package com.syvonix.lib.applet.main.stage

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AbsFinAppletState

abstract class BaseStage(host: Host) : AbsFinAppletState(host)
