package com.syvonix.lib.applet.modules.applet_scope.callback

import com.syvonix.lib.applet.rest.model.TemplateChannelAuthInfo

/** Told when the user checks or unchecks one notice channel. */
interface AppletNoticeAuthTypeCheckCallback {
    fun onCheckChanged(bean: TemplateChannelAuthInfo)
}
