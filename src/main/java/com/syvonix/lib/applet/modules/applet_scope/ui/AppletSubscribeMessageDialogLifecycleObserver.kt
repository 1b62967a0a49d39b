package com.syvonix.lib.applet.modules.applet_scope.ui

import com.syvonix.lib.applet.lifecycle.LifecycleObserver

/** Closes the subscribe-message dialog when the activity that shows it is destroyed. */
internal class AppletSubscribeMessageDialogLifecycleObserver(private val dialog: AppletSubscribeMessageDialog) : LifecycleObserver {

    override fun onDestroy() {
        dialog.dismiss()
    }
}
