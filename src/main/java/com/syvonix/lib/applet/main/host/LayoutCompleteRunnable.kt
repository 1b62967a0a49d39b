/*
 * After layout, refreshes the title of the page, which must be a MoreMenuController, then resolves
 * the listener's path on the host's current page only when the listener's flag is set.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.page.PageBase

internal class LayoutCompleteRunnable(private val page: PageBase,
                             private val listener: Host.HostLayoutListener) : Runnable {

    override fun run() {
        // 设置标题
        (page as MoreMenuController).refreshTitle()
        if (listener.flag) {
            listener.host.appPage?.resolvePath(listener.path)
        }
    }

}
