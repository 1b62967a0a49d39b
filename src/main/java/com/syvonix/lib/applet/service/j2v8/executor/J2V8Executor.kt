package com.syvonix.lib.applet.service.j2v8.executor

import com.eclipsesource.v8.V8

/**
 * The thread a V8 runtime lives on: start makes the runtime there and hands it to configV8, post
 * runs work on that thread, release ends the runtime and the thread.
 */
interface J2V8Executor {
    fun start()

    fun release()

    fun post(task: Runnable)

    /** Called on the executor's thread once the runtime exists. */
    fun configV8(v8: V8)
}
