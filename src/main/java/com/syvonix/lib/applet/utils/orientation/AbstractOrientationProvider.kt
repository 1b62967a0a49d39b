/*
 * Keeps a list of InputType observers and tells them about two separate changes: the actual
 * configuration orientation, cached from the activity when the object is built, and a requested
 * value that starts at -1. Subclasses feed both through dispatchOrientationChanged, and
 * getOrientation returns only the requested value.
 */
package com.syvonix.lib.applet.utils.orientation

import android.app.Activity
import com.syvonix.lib.applet.modules.ext.forEachCopy
import com.syvonix.lib.applet.page.InputType
import java.util.LinkedList

internal abstract class AbstractOrientationProvider(activity: Activity) : OrientationProvider {

    companion object {
        private const val UNDEFINED = -1
    }

    /**
     * addObserver refuses duplicates, so an observer is told once per change even if it registers
     * twice.
     */
    private val observers: LinkedList<InputType> = LinkedList()
    private var cachedOrientation: Int
    private var requestedOrientation: Int

    init {
        val config = activity.resources.configuration
        cachedOrientation = config.orientation
        requestedOrientation = UNDEFINED
    }

    override fun addObserver(observer: InputType) {
        if (observers.contains(observer)) return
        observers.add(observer)
    }

    override fun removeObserver(observer: InputType) {
        if (!observers.contains(observer)) return
        observers.remove(observer)
    }

    override fun getOrientation(): Int {
        return requestedOrientation
    }

    /**
     * @param current 当前实际的屏幕方向
     * **/
    open fun dispatchOrientationChanged(requested: Int, current: Int, animate: Boolean) {
        // Each branch notifies only when the value differs and then stores it, so repeated calls
        // with the same numbers send nothing; the two-argument callback gets the old cached value
        // before it is overwritten, e.g. 1 then 2 gives (1, 2).
        if (current != cachedOrientation) {
            observers.forEachCopy {
                it.onOrientationChanged(cachedOrientation, current)
            }
            cachedOrientation = current
        }
        if (requestedOrientation != requested) {
            observers.forEachCopy {
                it.onOrientationChanged(requested, current, animate)
            }
            requestedOrientation = requested
        }
    }
}
