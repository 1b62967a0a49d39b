/*
 * Keeps a registry of canvas hosts for each home activity. Hosts with a non-empty canvasId go into
 * a weak map keyed by that id, and hosts without an id wait in a list until they get one.
 * getInstance returns the manager that activityScope holds for the activity. Each manager empties
 * both collections when its activity's lifecycle reports destroy, and every mutator is
 * synchronized on the manager.
 */
package com.syvonix.lib.applet.canvas3

import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.utils.ActivityScope
import java.util.LinkedList
import java.util.WeakHashMap

class CanvasHostManager private constructor(
        activity: FinAppHomeActivity
) {
    private val unnamedCanvas by lazy {
        LinkedList<CanvasHost>()
    }
    private val canvasMap by lazy {
        // Keys are held weakly, so an entry can vanish once nothing else strongly references its
        // id string.
        WeakHashMap<String, CanvasHost>()
    }

    init {
        activity.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                clearAll()
            }
        })
    }

    @Synchronized
    fun remove(v8Canvas: CanvasHost) {
        canvasMap.remove(v8Canvas.canvasId)
        unnamedCanvas.remove(v8Canvas)
    }

    /**
     * Promotes a host that has gained an id. If a host is already mapped under that id, it is kept
     * and this host stays in the unnamed list.
     */
    @Synchronized
    fun putIfAbsent(v8Canvas: CanvasHost) {
        if (v8Canvas.canvasId.isEmpty()) {
            return
        }
        if (canvasMap.containsKey(v8Canvas.canvasId)) {
            return
        }
        canvasMap[v8Canvas.canvasId] = v8Canvas
        unnamedCanvas.remove(v8Canvas)
    }

    @Synchronized
    fun register(v8Canvas: CanvasHost) {
        if (v8Canvas.canvasId.isEmpty()) {
            // Checking first keeps a host from being listed twice when it is registered again
            // before it has an id.
            if (!unnamedCanvas.contains(v8Canvas)) {
                unnamedCanvas.add(v8Canvas)
            }
        } else {
            // Unlike putIfAbsent, this replaces any host already mapped to the same id.
            canvasMap[v8Canvas.canvasId] = v8Canvas
        }
    }

    @Synchronized
    private fun clearAll() {
        canvasMap.clear()
        unnamedCanvas.clear()
    }

    companion object {

        private val activityScope by lazy { ActivityScope<CanvasHostManager>() }

        fun getInstance(activity: FinAppHomeActivity): CanvasHostManager {
            return activityScope.get(activity) {
                CanvasHostManager(activity)
            }
        }
    }
}
