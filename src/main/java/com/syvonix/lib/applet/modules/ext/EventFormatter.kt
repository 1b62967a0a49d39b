package com.syvonix.lib.applet.modules.ext

import android.view.MotionEvent

/** A touch event as one log line: its action, pointer count and position. */
object EventFormatter {
    fun format(event: MotionEvent): String =
        "${MotionEvent.actionToString(event.action)} pointers=${event.pointerCount} x=${event.x} y=${event.y}"
}
