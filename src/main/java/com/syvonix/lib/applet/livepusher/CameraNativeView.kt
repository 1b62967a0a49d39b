/*
 * Hosts a native "camera" view by loading a camera implementation whose class name the host maps
 * to "camera", then passing each view lifecycle call through to that one instance. onCreateView
 * builds the instance, turns the show params into CameraParams, creates the view and gets an event
 * handler for it. Camera callbacks go back to the page as "camera_*" events. Tasks are routed to
 * the handler, so they take effect only after onCreateView has set it. With no class name
 * configured, a blank View is returned and every later call does nothing.
 */
package com.syvonix.lib.applet.livepusher

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.interfaces.ICamera
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

@Deprecated("已经被废弃了， 已经支持camera标签了")
class CameraNativeView(private val host: Host) : INativeView {

    /**
     * Set only in onCreateView; while null, destroy, update and task calls are all skipped.
     */
    private var camera: ICamera? = null
    private var eventHandler: ICamera.EventHandler? = null

    /**
     * Sends each camera callback under a fixed event name; stop and error carry an empty map,
     * init-done and scan-code pass the camera's map through.
     */
    class CameraEventForwarder(private val eventChannel: INativeView.EventChannel) : ICamera.Callback {
        override fun onStop() {
            eventChannel.send("camera_stop", emptyMap<String, Any?>())
        }

        override fun onError() {
            eventChannel.send("camera_error", emptyMap<String, Any?>())
        }

        override fun onInitDone(params: Map<String, Any?>) {
            eventChannel.send("camera_initdone", params)
        }

        override fun onScanCode(params: Map<String, Any?>) {
            eventChannel.send("camera_scancode", params)
        }
    }

    override fun onCreateView(
        context: Context,
        params: ShowNativeViewParams,
        eventChannel: INativeView.EventChannel
    ): View {
        val cameraClassName = host.nativeViewClassNames?.get("camera")
        if (cameraClassName != null) {
            // Needs a public no-arg constructor; a missing class or a class that is not an ICamera
            // makes this throw out of onCreateView.
            camera = Class.forName(cameraClassName).newInstance() as ICamera
        }
        // Params are serialized to JSON and parsed back as CameraParams; if no camera was loaded,
        // a plain empty View stands in.
        val view = camera?.onCreateCamera(
            context,
            gSon.fromJson(gSon.toJson(params.params), CameraParams::class.java),
            params,
            CameraEventForwarder(eventChannel)
        ) ?: View(context)
        eventHandler = camera?.onCreateEventHandler(context, params.nativeViewId, view)
        return view
    }

    override fun onDestroyView(context: Context, nativeViewId: String, view: View) {
        camera?.onDestroyCamera(context, nativeViewId, view)
    }

    override fun onInvokeNativeViewTask(
        context: Context,
        invokeNativeViewTaskParams: InvokeNativeViewTaskParams,
        nativeView: View,
        callback: INativeView.ICallback
    ) {
        // Names must match exactly and are case-sensitive; an unknown name falls through with the
        // callback never invoked here.
        when (invokeNativeViewTaskParams.eventName) {
            "setCameraZoom" -> eventHandler?.setCameraZoom(invokeNativeViewTaskParams.data, callback)
            "cameraFrameListenerStart" -> eventHandler?.cameraFrameListenerStart(invokeNativeViewTaskParams.data,
                callback)
            "takeCameraPhoto" -> eventHandler?.takeCameraPhoto(invokeNativeViewTaskParams.data, callback)
            "startCameraRecord" -> eventHandler?.startCameraRecord(invokeNativeViewTaskParams.data, callback)
            "cameraFrameListenerStop" -> eventHandler?.cameraFrameListenerStop(invokeNativeViewTaskParams.data,
                callback)
            "stopCameraRecord" -> eventHandler?.stopCameraRecord(invokeNativeViewTaskParams.data, callback)
        }
    }

    override fun onUpdateView(context: Context, params: ShowNativeViewParams, view: View) {
        camera?.onUpdateCamera(context,
            if (params.params.isNullOrEmpty()) {
                null
            } else {
                gSon.fromJson(gSon.toJson(params.params),
                    CameraParams::class.java)
            },
            params,
            view)
    }

}
