package com.syvonix.lib.applet.utils

import android.os.AsyncTask
import com.syvonix.lib.applet.lifecycle.Lifecycle
import com.syvonix.lib.applet.lifecycle.LifecycleRegistryOwner

/**
 * Runs a piece of work off the main thread and hands its result or failure to the callbacks set
 * on it, on the main thread: onStart before the work, onSuccess or onError after it, onFinish last.
 */
@Suppress("DEPRECATION")
class AsyncTaskRunner<P, R> private constructor(
    private val param: P,
    private val work: (AsyncTaskRunner<P, R>, P) -> R
) {

    private var startBlock: (() -> Unit)? = null
    private var successBlock: ((R) -> Unit)? = null
    private var errorBlock: ((Throwable) -> Unit)? = null
    private var finishBlock: (() -> Unit)? = null

    fun onStart(block: () -> Unit) = apply { startBlock = block }

    fun onSuccess(block: (R) -> Unit) = apply { successBlock = block }

    fun onError(block: (Throwable) -> Unit) = apply { errorBlock = block }

    fun onFail(block: (Throwable) -> Unit) = onError(block)

    fun onFinish(block: () -> Unit) = apply { finishBlock = block }

    fun onFinally(block: () -> Unit) = onFinish(block)

    private var host: LifecycleRegistryOwner? = null

    /** Ties the result to [host] (an applet's host): once it is destroyed, only onFinish runs. */
    fun bindHost(host: LifecycleRegistryOwner) = apply { this.host = host }

    /** Starts the work; the task handed back may be cancelled, and then no callback but onFinish runs. */
    fun execute(): AsyncTask<*, *, *> = Task().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    fun start(): AsyncTask<*, *, *> = execute()

    private inner class Task : AsyncTask<Unit, Unit, Result<R>>() {

        override fun onPreExecute() {
            startBlock?.invoke()
        }

        @Deprecated("AsyncTask")
        override fun doInBackground(vararg params: Unit?): Result<R> = runCatching { work(this@AsyncTaskRunner, param) }

        override fun onPostExecute(result: Result<R>) {
            if (host?.lifecycleRegistry?.currentState != Lifecycle.State.DESTROYED) result.fold({ successBlock?.invoke(it) }, { errorBlock?.invoke(it) })
            finishBlock?.invoke()
        }

        override fun onCancelled() {
            finishBlock?.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun <R> create(work: () -> R): AsyncTaskRunner<Unit, R> = AsyncTaskRunner(Unit) { _, _ -> work() }

        @JvmStatic
        fun <R> from(work: () -> R): AsyncTaskRunner<Unit, R> = create(work)

        @JvmStatic
        fun <R> doAsync(work: () -> R): AsyncTaskRunner<Unit, R> = create(work)

        @JvmStatic
        fun <P, R> withParam(param: P, work: (AsyncTaskRunner<P, R>, P) -> R): AsyncTaskRunner<P, R> = AsyncTaskRunner(param, work)
    }
}
