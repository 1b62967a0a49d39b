/*
 * Keeps a stack of Camera2 instances for one host, in which the last camera added is the current
 * one and the others stay paused beneath it. addCamera pauses the previous top before pushing the
 * new camera. removeCamera resumes the new top when the removed camera was current. Both notify
 * listeners. A lifecycle observer registered at construction pauses or resumes the current camera
 * along with the host, and stops everything on destroy. Hide flags, hide params and JSON camera
 * params are kept in separate sparse arrays keyed by integer ids that callers manage.
 */
package com.syvonix.lib.applet.camera

import android.Manifest
import androidx.collection.SparseArrayCompat
import com.syvonix.lib.applet.barcode.Camera2
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.CameraHideParams
import com.syvonix.lib.applet.modules.permission.isPermissionGranted
import com.syvonix.lib.applet.utils.ActivityScope
import org.json.JSONObject
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The private constructor means instances come only from getInstance, which looks them up by the
 * host's activity.
 */
internal class CameraManager private constructor(private val host: Host) {

    interface CameraListener {
        fun onCameraAdded(camera: Camera2<*>)

        fun onCameraRemoved(camera: Camera2<*>)
    }

    /**
     * Ordered from bottom to top, so the last element is always the current camera.
     */
    private val cameras = LinkedList<Camera2<*>>()

    private val listeners = CopyOnWriteArrayList<CameraListener>()
    /**
     * Holds only true entries, because clearing a flag removes the key and lookups then fall back
     * to false.
     */
    private val hideCameraFlags: SparseArrayCompat<Boolean> = SparseArrayCompat()
    private val hideCameraParams: SparseArrayCompat<CameraHideParams> = SparseArrayCompat()
    private val cameraParams: SparseArrayCompat<JSONObject> = SparseArrayCompat()

    init {
        host.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                releaseAll()
            }

            override fun onPause() {
                // Both lifecycle callbacks act only when camera permission is granted and at least
                // one camera exists.
                if (isPermissionGranted(host.activity, Manifest.permission.CAMERA) && hasCameras()) {
                    if (getCurrentCamera()?.isOpened() == true) {
                        getCurrentCamera()?.takePicture(null)
                    }
                    if (getCurrentCamera()?.isFrontCamera() == true) {
                        // Only a front camera is paused here; any other current camera is left in
                        // its state.
                        getCurrentCamera()?.pause()
                    }
                }
            }

            override fun onResume() {
                if (isPermissionGranted(host.activity, Manifest.permission.CAMERA) && hasCameras()) {
                    if (getCurrentCamera()?.isPaused() == true) {
                        getCurrentCamera()?.resume()
                        // After resuming, the page is told the camera is ready again and given the
                        // current maximum zoom ratio.
                        host.getCurrentPage()?.pageCore
                            ?.callEvent(
                                "onCameraInitDone",
                                JSONObject().put("maxZoom", getCurrentCamera()!!.getStatus().maxZoomRatio)
                                    .toString()
                            )
                    }
                }
            }
        })
    }

    private fun releaseAll() {
        // Stops the cameras from the top of the stack down, then drops all cameras and listeners
        // so that nothing is notified after destroy.
        for (index in cameras.size - 1 downTo 0) {
            cameras[index].stop()
        }
        cameras.clear()
        listeners.clear()
    }

    fun hasCameras(): Boolean {
        return cameras.isNotEmpty()
    }

    fun getCurrentCamera(): Camera2<*>? {
        return cameras.lastOrNull()
    }

    fun <T : Camera2<*>> getCurrentCameraAs(): T? {
        return getCurrentCamera() as? T
    }

    fun isHideCamera(id: Int): Boolean {
        return hideCameraFlags.get(id, false)
    }

    fun removeCameraHideParams(id: Int) {
        hideCameraParams.remove(id)
    }

    fun setCameraParams(id: Int, params: JSONObject) {
        cameraParams.put(id, params)
    }

    fun removeCamera(camera: Camera2<*>) {
        // This is checked before removal, because afterwards the last element is a different
        // camera. For example, with [A, B], removing B resumes A, while removing A leaves B
        // running untouched.
        val isCurrent = camera == cameras.lastOrNull()
        cameras.remove(camera)
        // The camera below the removed top one becomes active again
        if (isCurrent && cameras.isNotEmpty()) {
            cameras.last().resume()
        }
        for (listener in listeners) {
            listener.onCameraRemoved(camera)
        }
    }

    fun getCameraParams(id: Int): JSONObject? {
        return cameraParams[id]
    }

    fun addCamera(camera: Camera2<*>) {
        // A camera already in the stack is ignored, with no pause, no reordering and no listener
        // call.
        if (camera in cameras) {
            return
        }
        // Only the topmost camera runs; pause the previous one
        if (cameras.isNotEmpty()) {
            cameras.last().pause()
        }
        // For example, with [A], adding B pauses A and gives [A, B], making B current.
        cameras.add(camera)
        for (listener in listeners) {
            listener.onCameraAdded(camera)
        }
    }

    fun getCameraHideParams(id: Int): CameraHideParams {
        // Creates and stores default params on first use, so repeated calls for an id return the
        // same object until removeCameraHideParams drops it.
        var params = hideCameraParams.get(id)
        if (null == params) {
            params = CameraHideParams("")
            hideCameraParams.put(id, params)
        }
        return params
    }

    fun setHideCamera(id: Int, isHideCamera: Boolean) {
        if (isHideCamera) {
            hideCameraFlags.put(id, isHideCamera)
        } else {
            hideCameraFlags.remove(id)
        }
    }

    companion object {
        private val instances = ActivityScope<CameraManager>()
        /**
         * The lookup is keyed by the host's activity, and the lambda supplies a manager bound to
         * this host.
         */
        fun getInstance(host: Host): CameraManager {
            return instances.get(host.activity) { CameraManager(host) }
        }
    }
}
