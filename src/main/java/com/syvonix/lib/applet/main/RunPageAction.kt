/*
 * A Runnable that calls the page's onRun when it is run.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.page.AppletPage

internal class RunPageAction(private val page: AppletPage): Runnable {
    override fun run() = page.onRun()
}
