/*
 * A TimerTask with an id and timing that passes itself to its action whenever it runs.
 */
package com.syvonix.lib.applet.service.j2v8.timer

import java.util.TimerTask

class ScheduledTask(
    val id: Int,
    val type: Int,
    val delay: Long,
    val period: Long,
    private val action: (task: ScheduledTask) -> Unit
) : TimerTask() {
    override fun run() {
        action(this)
    }
}
