/*
 * Running it kills the app's own process at once through its pid.
 */
package com.syvonix.lib.applet.main.host

import android.os.Process

object ProcessExitRunnable : Runnable {

    override fun run() {
        Process.killProcess(Process.myPid())
    }

}
