/*
 * Thread helpers. runOnUiThread runs a block on the main looper, while submitWeakTask runs a block
 * on BackgroundExecutor with a WeakRefHolder around the receiver as its scope.
 */
package com.syvonix.lib.applet.modules.ext

import android.content.Context
import android.os.Looper
import com.syvonix.lib.applet.utils.MainHandler
import java.lang.ref.WeakReference
import java.util.concurrent.Future

private val onError: (Throwable) -> Unit = { throwable ->
    throwable.printStackTrace()
}

internal inline fun Context.runOnUiThread(crossinline f: Context.() -> Unit) {
    // On the main thread the block runs synchronously. Otherwise it is posted through MainHandler
    // and runs later.
    if (Looper.getMainLooper() == Looper.myLooper()) f()
    else MainHandler.handler.post {
        this.f()
    }
}

@JvmName("runOnUiThreadOf")
internal inline fun runOnUiThread(context: Context, crossinline f: Context.() -> Unit) = context.runOnUiThread(f)

internal inline fun <T> T.submitWeakTask(noinline errorHandler: ((Throwable) -> Unit)? = onError, crossinline task: WeakRefHolder<T>.() -> Unit): Future<Unit> {
    // The task gets the receiver only through a weak reference, not a strong capture.
    val holder = WeakRefHolder(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            holder.task()
        } catch (e: Throwable) {
            // Errors never reach the Future. The default handler prints the stack trace, and
            // passing null discards the error silently.
            errorHandler?.invoke(e)
        }
    }
}
