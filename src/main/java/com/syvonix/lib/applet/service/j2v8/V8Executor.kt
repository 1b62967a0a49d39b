package com.syvonix.lib.applet.service.j2v8

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.service.j2v8.executor.J2V8AndroidExecutor
import com.syvonix.lib.applet.service.j2v8.executor.J2V8Executor
import com.syvonix.lib.applet.service.j2v8.executor.J2V8GameExecutor

/**
 * An executor the async engine drives: besides posting work it delays and cancels it, and execute
 * calls the runtime's registered Java method (handlerName) with the given values as one array, as
 * the engine's MessageHandler reads them. initRuntime is where the engine sets the new runtime up.
 */
interface V8Executor : J2V8Executor {
    fun postDelayed(delay: Long, task: Runnable)

    fun cancel(task: Runnable)

    fun execute(vararg args: Any?)

    fun initRuntime(runtime: V8)
}

/** Hands the values to the runtime's handler function as one array argument. */
private fun V8.callHandler(handlerName: String, args: Array<out Any?>) {
    val values = V8Array(this)
    args.forEach {
        when (it) {
            null -> values.pushNull()
            is Int -> values.push(it)
            is Double -> values.push(it)
            is Boolean -> values.push(it)
            else -> values.push(it.toString())
        }
    }
    val params = V8Array(this).push(values)
    try {
        executeVoidFunction(handlerName, params)
    } finally {
        params.release()
        values.release()
    }
}

/** The runtime on its own handler thread. */
abstract class DefaultV8Executor(context: Context, private val handlerName: String) :
    J2V8AndroidExecutor(context), V8Executor {

    private var runtime: V8? = null

    private val delayHandler: Handler by lazy { Handler(looper) }

    override fun configV8(v8: V8) {
        runtime = v8
        initRuntime(v8)
    }

    override fun postDelayed(delay: Long, task: Runnable) {
        delayHandler.postDelayed(task, delay)
    }

    override fun cancel(task: Runnable) {
        delayHandler.removeCallbacks(task)
    }

    override fun execute(vararg args: Any?) {
        post(Runnable { runtime?.callHandler(handlerName, args) })
    }
}

/** The runtime on the game canvas's thread. */
abstract class GameV8Executor(activity: FragmentActivity, private val handlerName: String) :
    J2V8GameExecutor(activity as FinAppHomeActivity), V8Executor {

    private var runtime: V8? = null

    private val pending = HashMap<Runnable, Runnable>()

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun configV8(v8: V8) {
        runtime = v8
        initRuntime(v8)
    }

    override fun postDelayed(delay: Long, task: Runnable) {
        val posted = Runnable {
            synchronized(pending) { pending.remove(task) }
            post(task)
        }
        synchronized(pending) { pending[task] = posted }
        mainHandler.postDelayed(posted, delay)
    }

    override fun cancel(task: Runnable) {
        synchronized(pending) { pending.remove(task) }?.let { mainHandler.removeCallbacks(it) }
    }

    override fun execute(vararg args: Any?) {
        post(Runnable { runtime?.callHandler(handlerName, args) })
    }
}
