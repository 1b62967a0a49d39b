/*
 * Runs work on the main thread through one Handler bound to the main Looper. runOnUiThread runs
 * the task inline when already on that thread and posts it otherwise, while postDelayed always
 * queues it.
 */
package app.ui2

import android.os.Handler
import android.os.Looper

fun isMainThread(): Boolean =
    Looper.getMainLooper() == Looper.myLooper() || Looper.getMainLooper().thread == Thread.currentThread()

@JvmField
val handler = Handler(Looper.getMainLooper())

fun Any.runOnUiThread(runnable: Runnable) {
    if (isMainThread()) {
        runnable.run()
    } else {
        handler.post(runnable)
    }
}

fun Any.postDelayed(delay: Long = 0L, runnable: Runnable): Boolean {
    // The result is the Handler's, which is false when the message could not be queued.
    return handler.postDelayed(runnable, delay)
}

/**
 * The same two helpers for callers that name the class: ThreadUtils.runOnUiThread(owner, runnable)
 * and ThreadUtils.postDelayed(owner, delay, runnable).
 */
object ThreadUtils {
    @JvmStatic
    fun runOnUiThread(owner: Any, runnable: Runnable) = owner.runOnUiThread(runnable)

    @JvmStatic
    fun postDelayed(owner: Any, delay: Long, runnable: Runnable): Boolean = owner.postDelayed(delay, runnable)
}
