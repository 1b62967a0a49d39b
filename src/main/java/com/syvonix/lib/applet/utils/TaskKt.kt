package com.syvonix.lib.applet.utils

import android.app.Activity

/** What an applet screen does before its task goes to the back: its soft keyboard is put away. */
fun beforeMoveTaskToBack(activity: Activity) {
    KeyboardUtils.hideSoftInput(activity)
}
