/*
 * On confirm, closes the page's more-menu and then runs the given action, ignoring the input text
 * and checkbox state; the page must be a MoreMenuController or the cast throws.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.page.PageBase
import com.syvonix.lib.applet.widget.ConfirmDialog

internal class DialogConfirmListener(private val page: PageBase,
                            private val action: () -> Unit) : ConfirmDialog.OnConfirmListener {

    override fun onConfirm(inputText: String, contentChecked: Boolean) {
        (page as MoreMenuController).dismissMenu()
        action()
    }

}
