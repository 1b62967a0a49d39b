/*
 * Checks the activity stack for a live MainActivity and combines that with App.needApplyWelcome to
 * decide whether to show the welcome screen.
 */
package com.belvaren.zqzx.util

import com.belvaren.zqzx.App
import com.belvaren.zqzx.ui.main.MainActivity

object ActivityUtils {
    fun isMainActivityAlive(): Boolean {
        var alive = false
        for (activity in app.util2.ActivityUtils.getActivityStack()) {
            // Destroyed instances don't count, and the loop keeps scanning after a match.
            if (activity.javaClass.canonicalName == MainActivity::class.java.name && !activity.isDestroyed) {
                alive = true
            }
        }

        return alive
    }


    fun shouldShowWelcome(): Boolean {
        return !isMainActivityAlive() || App.needApplyWelcome()
    }
}
