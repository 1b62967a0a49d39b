/*
 * Runs a J2V8 runtime on the thread of the activity's WebCanvasView instead of on its own thread.
 * Construction only loads the native library. start() adds a surface listener through the home
 * delegate. On the first surface creation the listener builds the runtime, binds it to the canvas
 * view, configures it and removes itself. post() forwards each task to the canvas view's task
 * queue, so ordering and threading follow that view; release() does nothing here.
 */
package com.syvonix.lib.applet.service.j2v8.executor

import android.annotation.SuppressLint
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.canvas.context.SurfaceEventHub
import com.syvonix.lib.applet.canvas3.WebCanvasView
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.CpuUtils
import com.syvonix.lib.applet.utils.StorageUtil

@SuppressLint("UnsafeDynamicallyLoadedCode")
abstract class J2V8GameExecutor(private val activity: FinAppHomeActivity) :
        J2V8Executor {

    companion object {
        private const val TAG = "J2V8GameExecutor"
    }

    /**
     * Null until the first onSurfaceCreated; after that it stays set, because release() does not
     * clear it.
     */
    private var v8: V8? = null

    init {
        try {
            System.load(StorageUtil.getJ2V8SoPath(activity.applicationContext, CpuUtils.getCPUArch()))
        } catch (e: Throwable) {
            FLog.e(TAG, "load j2v8 so failed", e)
        }
        FLog.d(TAG, "J2V8GameExecutor init --->")
    }

    /**
     * A getter, so the delegate is looked up again from the activity on each access.
     */
    private val homeDelegate: AppRuntime
        get() = AppRuntime.getHomeDelegate(activity)

    override fun release() {
    }

    override fun start() {
        dispatchToThread {
            it.addSurfaceListener(object : SurfaceEventHub.Listener {
                override fun onThreadCreated() {
                    FLog.d(TAG, "onThreadCreated")
                }

                override fun onSurfaceCreated() {
                    // Create the runtime only once, then stop listening
                    if (v8 == null) {
                        v8 = V8.createV8Runtime(null,
                            StorageUtil.getJ2V8SoPath(activity.applicationContext, CpuUtils.getCPUArch()))
                        // The runtime is bound to the canvas view before configV8 is called on it.
                        it.bindToV8(v8!!)
                        configV8(v8!!)
                        it.removeSurfaceListener(this)
                    }

                }

                override fun onSurfaceDestroyed() {
                    FLog.d(TAG, "onSurfaceDestroyed")
                }

                override fun onThreadDestroyed() {
                    FLog.d(TAG, "onThreadDestroyed")
                }

            })
        }
    }

    override fun post(task: Runnable) {
        dispatchToThread {
            it.postTask(task)
        }
    }

    /**
     * func runs with whatever canvas view runWithCanvasView supplies; start() and post() depend on
     * it for their timing.
     */
    private fun dispatchToThread(func: (WebCanvasView) -> Unit) {
        homeDelegate.runWithCanvasView {
            func(it)
        }
    }
}
