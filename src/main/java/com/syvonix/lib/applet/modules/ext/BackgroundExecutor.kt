/*
 * Runs tasks off the calling thread on one shared, process-wide pool with twice as many threads as
 * there are available processors (for example, 4 cores give 8 threads).
 */
package com.syvonix.lib.applet.modules.ext

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

internal object BackgroundExecutor {

    private val executor: ExecutorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2)

    fun <T> submit(task: () -> T): Future<T>
            = executor.submit(task)
}
