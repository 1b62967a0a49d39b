/*
 * On confirmation, closes the page first and then runs the callback; the entered text and close
 * flag are ignored.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.page.AppletPage
import com.syvonix.lib.applet.widget.AppletDialog

internal class DialogConfirmListener(
    private val page: AppletPage,
    private val callback: () -> Unit
): AppletDialog.OnConfirmListener {
    override fun onConfirmed(text: String?, modifiedCloseText: Boolean) {
        page.close()
        callback()
    }
}
