/*
 * Hosts a native "live-player" view by loading a player implementation whose class name the host
 * maps to "live-player", then passing each view lifecycle call through to that instance.
 * onCreateView builds the player, turns the show params into LivePlayerParams via a JSON round
 * trip, creates the view and gets an event handler bound to the view id. Player callbacks go back
 * to the page as "live_player_*" events over the channel given at creation. onInvokeNativeViewTask
 * routes named tasks to the handler, so tasks only work after onCreateView. With no class name
 * configured, a blank View is returned and all later calls do nothing.
 */
package com.syvonix.lib.applet.livepusher

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePlayerParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

@Deprecated("已经被废弃了，使用 live 扩展库")
class LivePlayerNativeView(private val host: Host) : INativeView {

    /**
     * Null until onCreateView finds a configured class; destroy, update and tasks are skipped
     * while null.
     */
    private var livePlayer: ILivePlayer? = null

    /**
     * Created per view from the player; receives every routed task together with its callback.
     */
    private var eventHandler: ILivePlayer.EventHandler? = null

    /**
     * Maps each player callback to a fixed event name; picture-in-picture enter and leave send an
     * empty map, the rest pass the player's map through.
     */
    class LivePlayerEventForwarder(private val eventChannel: INativeView.EventChannel) : ILivePlayer.Callback {

        override fun onAudioVolumeNotify(params: Map<String, Any?>) {
            eventChannel.send("live_player_audiovolumenotify", params)
        }

        override fun onEnterPictureInPicture() {
            eventChannel.send("live_player_enterpictureinpicture", emptyMap<String, Any?>())
        }

        override fun onFullScreenChange(params: Map<String, Any?>) {
            eventChannel.send("live_player_fullscreenchange", params)
        }

        override fun onLeavePictureInPicture() {
            eventChannel.send("live_player_leavepictureinpicture", emptyMap<String, Any?>())
        }

        override fun onNetStatus(params: Map<String, Any?>) {
            eventChannel.send("live_player_netstatus", params)
        }

        override fun onObjectFit(params: Map<String, Any?>) {
            eventChannel.send("live_player_objectfit", params)
        }

        override fun onStateChange(params: Map<String, Any?>) {
            eventChannel.send("live_player_statechange", params)
        }

    }

    override fun onCreateView(
        context: Context,
        params: ShowNativeViewParams,
        eventChannel: INativeView.EventChannel
    ): View {
        val livePlayerClassName = host.nativeViewClassNames?.get("live-player")
        if (livePlayerClassName != null) {
            var livePlayerClass: Class<*> = Class.forName(livePlayerClassName)
            var player: ILivePlayer? = null
            // Prefer a constructor taking the host, fall back to the no-arg constructor
            try {
                // getConstructor finds only a public constructor; any exception here, including
                // one thrown inside the constructor or a failed cast, is swallowed, and the no-arg
                // path below is tried.
                val constructor = livePlayerClass.getConstructor(Host::class.java)
                player = constructor.newInstance(host) as ILivePlayer
            } catch (ignored: Exception) {
            }

            if (player == null) {
                // Without a public no-arg constructor, or if the class is not an ILivePlayer, this
                // throws out of onCreateView.
                player = livePlayerClass.newInstance() as ILivePlayer
            }
            livePlayer = player
        }

        // Same Gson round trip as camera: the params map becomes JSON and is parsed as
        // LivePlayerParams; with no player, a plain View stands in.
        val view = livePlayer?.onCreateLivePlayer(
            context,
            gSon.fromJson(gSon.toJson(params.params), LivePlayerParams::class.java),
            params,
            LivePlayerEventForwarder(eventChannel)
        ) ?: View(context)

        // The handler is tied to this nativeViewId and the returned view, including the blank
        // fallback.
        eventHandler = livePlayer?.onCreateEventHandler(context, params.nativeViewId, view)
        return view

    }

    override fun onDestroyView(context: Context, nativeViewId: String, view: View) {
        livePlayer?.onDestroyLivePlayer(context, nativeViewId, view)
    }

    override fun onInvokeNativeViewTask(
        context: Context,
        invokeNativeViewTaskParams: InvokeNativeViewTaskParams,
        nativeView: View,
        callback: INativeView.ICallback
    ) {
        // Matching is exact and case-sensitive, so "liveplayerPause" and "livePlayerPlay" differ
        // in casing and must be sent as written; unmatched names do nothing and never call back.
        when (invokeNativeViewTaskParams.eventName) {
            "livePlayerExitPictureInPicture" -> {
                eventHandler?.livePlayerExitPictureInPicture(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerPause" -> {
                eventHandler?.liveplayerPause(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerSnapshot" -> {
                eventHandler?.liveplayerSnapshot(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerStop" -> {
                eventHandler?.liveplayerStop(invokeNativeViewTaskParams.data, callback)
            }
            "livePlayerExitFullScreen" -> {
                eventHandler?.livePlayerExitFullScreen(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerResume" -> eventHandler?.liveplayerResume(invokeNativeViewTaskParams.data, callback)
            "livePlayerMute" -> eventHandler?.livePlayerMute(invokeNativeViewTaskParams.data, callback)
            "livePlayerPlay" -> eventHandler?.livePlayerPlay(invokeNativeViewTaskParams.data, callback)
            "liveplayerRequestFullScreen" -> eventHandler?.liveplayerRequestFullScreen(invokeNativeViewTaskParams.data,
                callback)
        }
    }

    override fun onUpdateView(context: Context, params: ShowNativeViewParams, view: View) {
        livePlayer?.onUpdateLivePlayer(
            context,
            if (params.params.isNullOrEmpty()) {
                null
            } else {
                gSon.fromJson(gSon.toJson(params.params), LivePlayerParams::class.java)
            },
            params,
            view
        )
    }

}
