package com.syvonix.lib.applet.modules.applet_scope.callback

import com.syvonix.lib.applet.rest.model.TemplateInfo

/** Told when the subscribe-message dialog closes, with each template's chosen authResult. */
interface AppletSubscribeDialogCallback {
    fun onComplete(finalAuthTemplateList: List<TemplateInfo>)
}
