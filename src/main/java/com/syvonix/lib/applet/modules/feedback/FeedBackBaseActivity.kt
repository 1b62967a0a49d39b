/*
 * Base activity for the feedback screens. Each instance adds itself to a shared companion list in
 * onCreate and removes itself in onDestroy, so finishAll can finish every live screen that is not
 * already finishing.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import com.syvonix.lib.applet.modules.base.AppletBaseActivity

open class FeedBackBaseActivity : AppletBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activities.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    companion object {

        // Feedback screens currently alive, so the whole flow can be closed at once
        private val activities: MutableList<FeedBackBaseActivity> = ArrayList()

        fun finishAll() {
            for (activity in getActivities()) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }

        /**
         * Returns the live backing list itself, not a copy.
         */
        fun getActivities(): List<FeedBackBaseActivity> {
            return activities
        }

    }
}
