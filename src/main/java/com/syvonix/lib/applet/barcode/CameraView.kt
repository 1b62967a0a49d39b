/*
 * Shows a camera preview on a SurfaceView and ties the camera's life to the surface, the page and
 * the view. When the surface is created, it builds a CameraStatus from the start parameters and
 * opens the front or back camera. Status changes are forwarded to a StateCallback. The camera
 * pauses when the surface is destroyed or the page closes, and resumes on page open if it was
 * paused. On attach the camera is registered with the host's camera manager; on destroy-detach it
 * is stopped and removed. The output size is the view size unless setOutputSize has overridden it.
 */
package com.syvonix.lib.applet.barcode

import android.annotation.SuppressLint
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.camera.CameraPreview
import com.syvonix.lib.applet.camera.FinCameraManager
import com.syvonix.lib.applet.camera.realistic.RealisticCamera1
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.PageLifecycleListener
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.utils.CanvasSize

@SuppressLint("ViewConstructor")
internal class CameraView(private val pageCore: PageCore, startParams: CameraParams) : SurfaceView(pageCore.context),
    CameraPreview, ViewLifecycleListener {

    /**
     * Null until setStateCallback is called, and status changes before then are dropped. Set it
     * before the surface is created to receive the first status.
     */
    private var stateCallback: StateCallback? = null

    /**
     * Once set, it replaces the live view size in getOutputSize. This class offers no way to clear
     * it.
     */
    private var customOutputSize: CanvasSize? = null

    override fun getSize(): CanvasSize {
        // Live view dimensions, which are 0×0 before layout.
        return CanvasSize(width, height)
    }
    
    override fun getOutputSize(): CanvasSize {
        return customOutputSize ?: getSize()
    }

    override fun getSurface(): Surface {
        return holder.surface
    }

    private val cameraManager by lazy { FinCameraManager.getInstance(pageCore.host) }

    /**
     * Created on first use, by the surface callback, page listener or attach. The tags carry the
     * camera, webview and page core ids from the start parameters.
     */
    private val camera by lazy {
        RealisticCamera1(context, this).apply {
            setTag(R.id.fin_applet_camera_id, startParams.cameraId)
            setTag(R.id.fin_applet_camera_webview_id, startParams.webviewId)
            setTag(R.id.fin_applet_camera_page_core_id, pageCore.pageCoreId)
        }
    }

    /**
     * Lazy so that the same instance is registered in init and unregistered on destroy. A
     * different object would leave the original registered.
     */
    private val onPageDisplayListener by lazy {
        object : PageLifecycleListener {
            override fun onOpen(openType: String) {
                super.onOpen(openType)
                // Only a paused camera is resumed. A page open while the camera is running leaves
                // it alone.
                if (camera.isPaused()) {
                    camera.resume()
                }
            }

            override fun onClose(closeType: String) {
                super.onClose(closeType)
                camera.pause()
            }
        }

    }

    init {
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener(pageCore) }
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Built from the original start parameters each time a surface is created.
                val status = Camera2.CameraStatus(
                    startParams.resolutionCompat,
                    startParams.mode,
                    startParams.flash,
                    startParams.frameSize
                )
                // Only the exact string "front" selects the front camera. Anything else, including
                // null, uses the back camera.
                val cameraId = if ("front" == startParams.devicePositionCompat) {
                    camera.getStatusProvider().facingFront
                } else {
                    camera.getStatusProvider().facingBack
                }

                camera.open(cameraId, status, object : Camera2.StatusListener {
                    override fun onStatusChanged(status: Camera2.CameraStatus) {
                        // Reads stateCallback on each change, so a callback set after opening
                        // still receives later updates.
                        stateCallback?.onStatusChanged(camera, status)
                    }
                })
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Pause rather than stop keeps the camera registered so that a later page open can
                // resume it.
                camera.pause()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }
        })
        pageCore.registerPageLifecycle(onPageDisplayListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cameraManager.addCamera(camera)
    }

    override fun onDetachedFromWindowByDestroy() {
        // The listener is removed before stopping, so a later page open cannot resume a stopped
        // camera.
        pageCore.unregisterPageLifecycle(onPageDisplayListener)
        camera.stop()
        cameraManager.removeCamera(camera)
    }

    fun setStateCallback(callback: StateCallback) {
        this.stateCallback = callback
    }

    override fun setOutputSize(width: Int, height: Int) {
        customOutputSize = CanvasSize(width, height)
    }

    interface StateCallback {
        fun onStatusChanged(camera: Camera2<*>, status: Camera2.CameraStatus)
    }

}
