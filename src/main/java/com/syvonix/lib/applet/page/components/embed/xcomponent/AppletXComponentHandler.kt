/*
 * Defines the base class for a native view embedded in an applet page: a subclass builds the view
 * in createXComponent, may refresh it in updateXComponent, and by default destroyXComponent just
 * detaches it from its parent. The host, xParams and xComponentView fields are lateinit with
 * internal setters, so sendEventToXComponent and updateXComponentViewLayout throw if called before
 * they are assigned. Outgoing events reach the script side through the host's service bridge as
 * one JSON string.
 */
package com.syvonix.lib.applet.page.components.embed.xcomponent

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

@Keep
abstract class AppletXComponentHandler {

    internal lateinit var host: Host
    lateinit var xParams: XComponentParams
        internal set
    lateinit var xComponentView: View
        internal set

    abstract fun createXComponent(xParams: XComponentParams, activity: Activity): View

    open fun updateXComponent(xParams: XComponentParams, activity: Activity, xComponent: View) {
        // Nothing by default.
        FLog.d(TAG, "updateXComponent: xParams = $xParams")
    }

    open fun destroyXComponent(xParams: XComponentParams, activity: Activity, xComponent: View) {
        (xComponent.parent as? ViewGroup)?.removeView(xComponent)
    }

    /**
     * The default only logs and never invokes callback; a subclass overrides this to handle an
     * event and reply through callback.
     */
    open fun receiveXComponentEvent(eventName: String, data: JSONObject, id: String, callback: (JSONObject) -> Unit) {
        FLog.d(TAG, "receiveXComponentEvent: eventName = $eventName, data = $data, id = $id")
    }

    fun sendEventToXComponent(eventName: String, params: JSONObject, id: String) {
        FLog.d(TAG, "sendEventToXComponent: eventName = $eventName, params = $params, id = $id")
        val obj = JSONObject()
        obj.put("eventName", eventName)
        obj.put("params", params)
        obj.put("id", id)
        host.sendToServiceJSBridge("onXComponentEvent", obj.toString())
    }

    /**
     * Only dimensions that differ from the current xParams are converted with dip; for example,
     * width 100 to 120 with an unchanged height rewrites only lp.width. This method does not
     * replace xParams itself.
     */
    internal fun updateXComponentViewLayout(newXParams: XComponentParams) {
        val lp = xComponentView.layoutParams
        var change = false
        if (xParams.style.width != newXParams.style.width) {
            change = true
            lp.width = xComponentView.dip(newXParams.style.width)
        }
        if (xParams.style.height != newXParams.style.height) {
            change = true
            lp.height = xComponentView.dip(newXParams.style.height)
        }
        if (change) {
            FLog.d(TAG, "updateXComponentViewLayout: newXParams = $newXParams")
            // Reassigning layoutParams, rather than only mutating lp, makes the view request a new
            // layout.
            xComponentView.layoutParams = lp
        }
    }

    companion object {
        private const val TAG = "AppletXComponentHandler"
    }

}
