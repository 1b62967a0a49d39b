/*
 * Runs a J2V8 runtime on its own HandlerThread named "V8-Async". When the looper is ready, it
 * loads the native library from the StorageUtil path for the CPU architecture, creates the runtime
 * with that same path and passes it to configV8. post() and release() then queue work onto that
 * thread through one Handler.
 */
package com.syvonix.lib.applet.service.j2v8.executor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.CpuUtils
import com.syvonix.lib.applet.utils.StorageUtil

abstract class J2V8AndroidExecutor(private val context: Context) :
        HandlerThread("V8-Async"), J2V8Executor {

    companion object {
        private const val TAG = "J2V8AndroidExecutor"
    }

    /**
     * Lazy because looper is only available after the thread has started; post() or release()
     * before start() cannot build it.
     */
    private val handler: Handler by lazy {
        Handler(looper)
    }

    private lateinit var v8: V8

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    override fun onLooperPrepared() {
        super.onLooperPrepared()
        try {
            System.load(StorageUtil.getJ2V8SoPath(context.applicationContext, CpuUtils.getCPUArch()))
        } catch (e: Throwable) {
            FLog.e(TAG, "load j2v8 so failed", e)
        }
        v8 = V8.createV8Runtime(null,
            StorageUtil.getJ2V8SoPath(context.applicationContext, CpuUtils.getCPUArch()))
        configV8(v8)
    }

    override fun release() {
        // Pending tasks are dropped first. The runtime release is then queued, and quitSafely lets
        // that already-queued message run before the looper stops.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            v8.release(false)
        }
        quitSafely()
    }

    override fun post(task: Runnable) {
        handler.post(task)
    }

}
