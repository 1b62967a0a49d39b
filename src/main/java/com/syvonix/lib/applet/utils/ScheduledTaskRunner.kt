package com.syvonix.lib.applet.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Runs repeating background work on one scheduler thread of the runtime. */
object ScheduledTaskRunner {

    private val executor: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }

    /**
     * Runs [task] after [initialDelayMillis], then every [periodMillis]; each run is handed the
     * period and the scheduler.
     */
    fun schedule(task: (Long, ScheduledExecutorService) -> Unit, initialDelayMillis: Long, periodMillis: Long): ScheduledFuture<*> =
        executor.scheduleAtFixedRate({ task(periodMillis, executor) }, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS)
}
