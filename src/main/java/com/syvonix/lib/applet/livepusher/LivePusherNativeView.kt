/*
 * Bridges the applet's live-pusher native view to an ILivePusher implementation that is loaded by
 * class name from the host. onCreateView instantiates that implementation, turns the raw view
 * parameters into LivePusherParams, and hands it a LivePusherCallback so pusher events flow back
 * through the event channel. It also keeps the EventHandler that the pusher creates. onUpdateView,
 * onInvokeNativeViewTask and onDestroyView act only through those two stored fields, so they do
 * nothing until onCreateView has set them.
 */
package com.syvonix.lib.applet.livepusher

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

@Suppress("DEPRECATION")
@Deprecated("已经被废弃了，使用 live 扩展库")
class LivePusherNativeView(
    private val host: Host
) : INativeView {

    companion object

    /**
     * Relays each pusher notification to the event channel under a fixed event name, passing the
     * data unchanged; BGM start and BGM complete carry no data, so they send an empty map.
     */
    class LivePusherCallback(
        private val eventChannel: INativeView.EventChannel
    ) : ILivePusher.Callback {

        override fun onAudioVolumeNotify(params: Map<String, Any?>) {
            eventChannel.send("live_pusher_audiovolumenotify", params)
        }

        override fun onBgmComplete() {
            eventChannel.send("live_pusher_bgmcomplete", mapOf())
        }

        override fun onBgmProgress(params: Map<String, Any?>) {
            eventChannel.send("live_pusher_bgmprogress", params)
        }

        override fun onBgmStart() {
            eventChannel.send("live_pusher_bgmstart", mapOf())
        }

        override fun onError(params: Map<String, Any?>) {
            eventChannel.send("live_pusher_error", params)
        }

        override fun onNetStatus(params: Map<String, Any?>) {
            eventChannel.send("live_pusher_netstatus", params)
        }

        override fun onStateChange(params: Map<String, Any?>) {
            eventChannel.send("live_pusher_statechange", params)
        }

    }

    /**
     * Stays null when the host has no "live-pusher" class name, which turns the other lifecycle
     * methods into no-ops.
     */
    private var livePusher: ILivePusher? = null

    private var eventHandler: ILivePusher.EventHandler? = null

    override fun onCreateView(
        context: Context,
        params: ShowNativeViewParams,
        eventChannel: INativeView.EventChannel
    ): View {
        // If the host has no map or no entry for this key, loading is skipped and a blank View is
        // returned below.
        host.nativeViewClassNames?.get("live-pusher")?.let {
            val clazz = Class.forName(it)
            // Prefer a constructor taking the host, fall back to the no-arg one
            var instance = try {
                clazz.getConstructor(Host::class.java).newInstance(host) as ILivePusher
            } catch (e: Exception) {
                // Any failure on the Host constructor path, including the cast to ILivePusher,
                // selects the no-arg constructor.
                null
            }
            if (instance == null) {
                instance = clazz.newInstance() as ILivePusher
            }
            livePusher = instance
        }

        livePusher?.let {
            val livePusherParams =
                gSon.fromJson(gSon.toJson(params.params), LivePusherParams::class.java)
            val view = it.onCreateLivePusher(context, livePusherParams, params, LivePusherCallback(eventChannel))
            // A null view from the implementation falls through to the blank View below instead of
            // being returned.
            if (view != null) {
                eventHandler = livePusher?.onCreateEventHandler(context, params.nativeViewId, view)
                return view
            }
        }

        val view = View(context)
        // When a pusher is loaded, the handler is built on this placeholder view, so tasks still
        // reach the implementation.
        eventHandler = livePusher?.onCreateEventHandler(context, params.nativeViewId, view)
        return view
    }

    override fun onUpdateView(context: Context, params: ShowNativeViewParams, view: View) {
        livePusher?.let {
            // Missing or empty parameters are passed on as null rather than parsed into a default
            // LivePusherParams.
            val livePusherParams = if (params.params.isNullOrEmpty()) {
                null
            } else {
                gSon.fromJson(gSon.toJson(params.params), LivePusherParams::class.java)
            }
            it.onUpdateLivePusher(context, livePusherParams, params, view)
        }
    }

    override fun onInvokeNativeViewTask(
        context: Context,
        invokeNativeViewTaskParams: InvokeNativeViewTaskParams,
        nativeView: View,
        callback: INativeView.ICallback
    ) {
        // Each known event name calls the EventHandler method of the same name with the task's
        // data and callback. Unknown names, or a null handler, do nothing, and in that case this
        // method never calls the callback.
        when (invokeNativeViewTaskParams.eventName) {
            "livePusherStop" -> eventHandler?.livePusherStop(invokeNativeViewTaskParams.data, callback)
            "livePusherStopPreview" -> eventHandler?.livePusherStopPreview(invokeNativeViewTaskParams.data, callback)
            "livePusherStart" -> eventHandler?.livePusherStart(invokeNativeViewTaskParams.data, callback)
            "livePusherStartPreview" -> eventHandler?.livePusherStartPreview(invokeNativeViewTaskParams.data, callback)
            "livePusherSwitchCamera" -> eventHandler?.livePusherSwitchCamera(invokeNativeViewTaskParams.data, callback)
            "livePusherPlayBGM" -> eventHandler?.livePusherPlayBGM(invokeNativeViewTaskParams.data, callback)
            "livePusherStopBGM" -> eventHandler?.livePusherStopBGM(invokeNativeViewTaskParams.data, callback)
            "livePusherPauseBGM" -> eventHandler?.livePusherPauseBGM(invokeNativeViewTaskParams.data, callback)
            "livePusherResumeBGM" -> eventHandler?.livePusherResumeBGM(invokeNativeViewTaskParams.data, callback)
            "livePusherSetBGMVolume" -> eventHandler?.livePusherSetBGMVolume(invokeNativeViewTaskParams.data, callback)
            "livePusherSetMICVolume" -> eventHandler?.livePusherSetMICVolume(invokeNativeViewTaskParams.data, callback)
            "livePusherSnapshot" -> eventHandler?.livePusherSnapshot(invokeNativeViewTaskParams.data, callback)
            "livePusherToggleTorch" -> eventHandler?.livePusherToggleTorch(invokeNativeViewTaskParams.data, callback)
            "livePusherResume" -> eventHandler?.livePusherResume(invokeNativeViewTaskParams.data, callback)
            "livePusherPause" -> eventHandler?.livePusherPause(invokeNativeViewTaskParams.data, callback)

        }
    }

    override fun onDestroyView(context: Context, nativeViewId: String, view: View) {
        // Only the implementation is notified; the stored livePusher and eventHandler fields are
        // left as they are.
        livePusher?.onDestroyLivePusher(context, nativeViewId, view)
    }
}
