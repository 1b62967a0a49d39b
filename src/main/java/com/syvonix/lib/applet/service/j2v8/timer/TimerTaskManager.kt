/*
 * Runs tasks on one lazily created Timer thread and indexes them by id, so each can be cancelled
 * alone or all together.
 */
package com.syvonix.lib.applet.service.j2v8.timer

import android.util.SparseArray

import java.util.Timer

class TimerTaskManager {
    private val timer: Timer by lazy {
        Timer()
    }

    private val timerTasks: SparseArray<ScheduledTask> by lazy {
        SparseArray<ScheduledTask>()
    }

    fun scheduleAtFixedRate(timerTask: ScheduledTask) {
        // Stored before scheduling and removed again if scheduling throws; an older
        // task with the same id is replaced without being cancelled.
        timerTasks.put(timerTask.id, timerTask)
        try {
            timer.scheduleAtFixedRate(timerTask, timerTask.delay, timerTask.period)
        } catch (e: Exception) {
            timerTasks.remove(timerTask.id)
            e.printStackTrace()
        }
    }

    /**
     * Runs once after its delay; if scheduling throws, the task is removed again.
     */
    fun scheduleOnce(timerTask: ScheduledTask) {
        timerTasks.put(timerTask.id, timerTask)
        try {
            timer.schedule(timerTask, timerTask.delay)
        } catch (e: Exception) {
            timerTasks.remove(timerTask.id)
            e.printStackTrace()
        }
    }

    fun cancelTask(id: Int) {
        // An unknown id does nothing: cancel is skipped and remove ignores the missing key.
        timerTasks[id]?.cancel()
        timerTasks.remove(id)
    }

    fun cancelAll() {
        // A cancelled Timer cannot be reused, so later schedule calls throw, get caught and store
        // nothing.
        timer.cancel()
        timerTasks.clear()
    }
}
