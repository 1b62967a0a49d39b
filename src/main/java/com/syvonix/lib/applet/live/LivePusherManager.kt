/*
 * Keeps singleton registries of live pushers and of their holders, each keyed by a string id. A
 * pusher is built by reflection from the class name the host maps to "live-pusher".
 * getOrCreatePusher stores it, getPusher looks it up, and destroyPusher removes and tears it down.
 * createPusherHolder wraps a pusher with its view and page and files the holder under the pusher's
 * native view id. The two maps are independent, so removing a holder leaves the pusher entry in
 * place.
 */
package com.syvonix.lib.applet.live

import android.content.Context
import android.view.View

import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.live.holder.LivePusherHolder
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.PageCore

internal object LivePusherManager {

    /**
     * Pushers keyed by the id given to getOrCreatePusher; an entry leaves only through
     * destroyPusher.
     */
    private val pushers: MutableMap<String, ILivePusher?> = mutableMapOf()
    /**
     * Holders keyed by their pusher's native view id; createPusherHolder fills this map and
     * removePusherHolder empties it.
     */
    private val pusherHolders: MutableMap<String, LivePusherHolder?> = mutableMapOf()

    fun getOrCreatePusher(host: Host, livePusherId: String): ILivePusher? {
        // Each call builds a new instance and overwrites any pusher already stored under this id.
        // A failed build stores nothing and returns null.
        val pusher = instantiatePusher(host) ?: return null
        pushers[livePusherId] = pusher
        return pusher
    }

    fun getPusherHolder(livePusherId: String): LivePusherHolder? {
        return pusherHolders[livePusherId]
    }

    fun removePusherHolder(livePusherId: String): LivePusherHolder? {
        return pusherHolders.remove(livePusherId)
    }

    fun instantiatePusher(host: Host): ILivePusher? {
        try {
            // With no class-name map, or no "live-pusher" entry in it, the host has no pusher, so
            // null is returned without an exception.
            val livePusher = host.nativeViewClassNames?.get("live-pusher") ?: return null

            val pusherClass = Class.forName(livePusher)

            var pusherInstance: ILivePusher? = null

            try {
                // A constructor taking the Host is tried first. If it is missing or throws, the
                // trace is printed and the no-argument constructor is used.
                val constructor = pusherClass.getConstructor(Host::class.java)
                pusherInstance = constructor.newInstance(host) as ILivePusher
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (pusherInstance == null) {
                pusherInstance = pusherClass.newInstance() as ILivePusher
            }

            return pusherInstance
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun getPusher(livePusherId: String): ILivePusher? {
        return pushers[livePusherId]
    }

    fun destroyPusher(context: Context, livePusherId: String, livePusherView: View) {
        // The entry is removed before teardown, so an unknown id, or a second call for the same
        // id, does nothing.
        val instance = pushers.remove(livePusherId)
        instance?.onDestroyLivePusher(context, livePusherId, livePusherView)
    }

    fun createPusherHolder(host: Host, pusher: ILivePusher?, view: View?, attachParams: PageCore?): LivePusherHolder? {
        if (pusher == null) return null

        if (view == null) return null

        val holder = LivePusherHolder(host, pusher, view, attachParams)
        // The key comes from the pusher's own native view id, so getPusherHolder must be asked
        // with that id.
        pusherHolders[pusher.showNativeViewParams.nativeViewId] = holder
        return holder
    }

}
