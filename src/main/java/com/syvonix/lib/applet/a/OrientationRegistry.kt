/*
 * Keeps one OrientationController per BaseActivity in a weak map and drops the entry when the
 * activity's lifecycle reports destroy. observeActivity acts only for FinAppHomeActivity, creating
 * or reusing its controller and subscribing it to lifecycle events.
 */
package com.syvonix.lib.applet.a

import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import java.util.WeakHashMap

internal object OrientationRegistry {

    /**
     * Weak keys let an activity be collected even if its destroy event is never delivered.
     */
    private val controllers = WeakHashMap<BaseActivity, OrientationController>()

    fun getOrCreate(activity: BaseActivity): OrientationController {
        return getOrPutController(activity) { OrientationController(activity) }
    }

    private fun getOrPutController(
        activity: BaseActivity,
        factory: () -> OrientationController
    ): OrientationController {
        // An existing controller is returned early, so the destroy observer is added only once, at
        // creation.
        controllers[activity]?.let { return it }
        val controller = factory()
        controllers[activity] = controller
        // Drop the controller once its activity is destroyed.
        activity.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                controllers.remove(activity)
            }
        })
        return controller
    }

    fun observeActivity(activity: BaseActivity) {
        if (activity !is FinAppHomeActivity) return
        val controller = getOrCreate(activity)
        controller.observeLifecycle()
    }
}
