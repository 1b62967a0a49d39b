/*
 * Embeds a native camera preview in a web page and drives it through the page's lifecycle. The
 * rectangle and surface callbacks supply the preview size and the target surface. Once both are
 * known, requestCameraAuth asks for the camera scope and then the Android camera permission; only
 * a grant leads to startCamera, which registers the camera with the shared CameraManager and opens
 * it. Outcomes reach the page through the ready callback named after the camera id. A page
 * lifecycle listener pauses and resumes the camera, and onDestroy stops and unregisters it if it
 * was started.
 */
package com.syvonix.lib.applet.camera3

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.camera.CameraManager
import com.syvonix.lib.applet.camera.CameraPreview
import com.syvonix.lib.applet.barcode.Camera2
import com.syvonix.lib.applet.camera.realistic.RealisticCamera1
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.PageLifecycleListener
import com.syvonix.lib.applet.embedded.AbsEmbeddedWidgetClient
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.MainHandler
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import org.json.JSONObject

class CameraEmbeddedWidget(pageCore: PageCore, params: Map<String, String>, widget: IEmbeddedWidget) : AbsEmbeddedWidgetClient(pageCore, params, widget), CameraPreview {

    /**
     * Once set, requestCameraAuth returns at once, so a widget asks at most once even when the
     * user refuses.
     */
    private var permissionRequested = false
    private val cameraManagerLazy = lazy {
        CameraManager.getInstance(pageCore.host)
    }
    private val cameraManager: CameraManager by cameraManagerLazy
    private var surface: Surface? = null
    /**
     * Parsed with gSon from the "data" entry of the widget parameters on first use.
     */
    private val cameraParamsLazy = lazy {
        gSon.fromJson(params["data"], CameraParams::class.java)
    }
    private val cameraParams: CameraParams by cameraParamsLazy
    private var cameraStarted = false
    /**
     * Created on first access and tagged with the camera id, the web view id and the page-core id.
     */
    private val cameraLazy = lazy {
        RealisticCamera1(pageContext, this).apply {
            setTag(R.id.fin_applet_camera_id, cameraParams.cameraId)
            setTag(R.id.fin_applet_camera_webview_id, cameraParams.webviewId)
            setTag(R.id.fin_applet_camera_page_core_id, pageCore.pageCoreId)
        }
    }
    private val camera by cameraLazy

    /**
     * previewRect is the size the camera was set up for, in pixels; newRect holds each incoming
     * converted rectangle so it can be compared before anything changes.
     */
    private val previewRect = Rect()
    private val newRect = Rect()

    private val listenerLazy = lazy {
        // Closing the page pauses the camera, and opening it again resumes the camera only if it
        // is paused.
        object : PageLifecycleListener {
            override fun onClose(closeType: String) {
                super.onClose(closeType)
                camera.pause()
            }

            override fun onOpen(openType: String) {
                super.onOpen(openType)
                if (camera.isPaused()) {
                    camera.resume()
                }
            }
        }
    }
    private val onPageCoreDisplayListener by listenerLazy

    private var outputSize: CanvasSize? = null

    private val pageContext: Context
        get() = pageCore.context

    init {
        pageCore.addPageLifecycleListener(onPageCoreDisplayListener)
    }

    override fun getOutputSize(): CanvasSize {
        // Until setOutputSize is called, the output size is the same as the preview size.
        return outputSize ?: getSize()
    }

    override fun getSize(): CanvasSize {
        return CanvasSize(previewRect.width(), previewRect.height())
    }

    override fun getSurface(): Surface {
        // Throws a NullPointerException if called before onSurfaceCreated has delivered a non-null
        // surface.
        return surface!!
    }

    override fun onDestroy() {
        super.onDestroy()
        pageCore.removePageLifecycleListener(onPageCoreDisplayListener)
        // Only a started camera is stopped and removed; a widget whose authorization never
        // succeeded skips this.
        if (cameraStarted) {
            camera.stop()
            cameraManager.removeCamera(camera)
        }
    }

    override fun onRectChanged(rect: Rect?) {
        super.onRectChanged(rect)
        if (rect != null) {
            // Each edge is converted from dp to pixels with dp2pixels before any comparison.
            newRect.set(dp2pixels(rect.left, pageContext), dp2pixels(rect.top, pageContext), dp2pixels(rect.right, pageContext), dp2pixels(rect.bottom, pageContext))
            if (cameraStarted) {
                // After start only a change of size counts, not a move: 600x400 at (0,0) followed
                // by 600x400 at (0,100) changes nothing, and previewRect keeps its old position.
                if (!(newRect.width() == previewRect.width() && newRect.height() == previewRect.height())) {
                    previewRect.set(newRect)
                    // After a change of size, only a front-facing camera is opened again.
                    if (camera.isFrontCamera()) {
                        camera.open()
                    }
                }
            } else {
                // Before start, the first rectangle is kept and requestCameraAuth is tried, which
                // still waits for a surface.
                previewRect.set(newRect)
                requestCameraAuth()
            }
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        if (surface != null) {
            // The surface and the rectangle may arrive in either order; both call
            // requestCameraAuth, and the first call that finds both present gets past its guard.
            this.surface = surface
            requestCameraAuth()
        }
    }

    // Asks for the camera scope and permission once both the surface and the preview size are known
    private fun requestCameraAuth() {
        if (null == surface || previewRect.isEmpty || permissionRequested) return
        // The request runs on the main thread; pageContext must be an Activity, or the cast below
        // throws a ClassCastException.
        MainHandler.getInstance().post {
            val host = pageCore.host
            val scopeManager = AppletScopeManager(pageContext, host.appId)
            val request = ScopeRequest()
            val bean = AppletScopeBean.getBean("scope.camera")!!
            request.addScope(bean)
            // The scope comes first and the runtime permission second. Each outcome is reported
            // through authResultCallback. Each refusal posts its own insertCamera:fail errMsg to
            // the ready callback, so the page can tell a user denial, a disallow by the applet and
            // a refused scope apart.
            scopeManager.requestScope(host, request) { granted ->
                if (granted) {
                    val desc = bean.getDetailDesc(host)
                    askForPermissions(pageContext as Activity, desc, Manifest.permission.CAMERA)
                            .onGranted {
                                scopeManager.authResultCallback("scope.camera", true)
                                startCamera()
                            }
                            .onDenied { _ ->
                                scopeManager.authResultCallback("scope.camera", false)
                                pageCore.postToWebView(
                                        EmbeddedManager.getReadyCallbackName(cameraParams.cameraId),
                                        JSONObject().put("errMsg", "insertCamera:fail unauthorized").toString()
                                )
                            }
                            .onDisallowByApplet {
                                scopeManager.authResultCallback("scope.camera", false)
                                pageCore.postToWebView(
                                        EmbeddedManager.getReadyCallbackName(cameraParams.cameraId),
                                        JSONObject().put("errMsg", "insertCamera:fail unauthorized disableauthorized").toString()
                                )
                            }
                            .go()
                } else {
                    scopeManager.authResultCallback("scope.camera", false)
                    pageCore.postToWebView(
                            EmbeddedManager.getReadyCallbackName(cameraParams.cameraId),
                            JSONObject().put("errMsg", "insertCamera:fail auth deny").toString()
                    )
                }
            }
        }
        // Set at once, before the posted block runs, so callbacks arriving in the meantime do not
        // post a second request.
        permissionRequested = true
    }

    private fun startCamera() {
        // Any position other than "front", including a missing one, opens the back-facing camera.
        val cameraId = if ("front" != cameraParams.devicePosition) {
            camera.getStatusProvider().facingBack
        } else {
            camera.getStatusProvider().facingFront
        }
        val initStatus = Camera2.CameraStatus(cameraParams.resolutionCompat, cameraParams.mode, cameraParams.flash, cameraParams.frameSize)
        // Registered with the manager before it is opened; onDestroy removes it again.
        cameraManager.addCamera(camera)
        camera.open(cameraId, initStatus, object : Camera2.StatusListener {
            override fun onStatusChanged(status: Camera2.CameraStatus) {
                // Runs on every status change, so the page can receive insertCamera:ok more than
                // once, each time with the current maxZoom.
                pageCore.postToWebView(
                        EmbeddedManager.getReadyCallbackName(cameraParams.cameraId),
                        JSONObject().put("errMsg", "insertCamera:ok").put("maxZoom", status.maxZoomRatio).toString()
                )
                if (status.isScanCodeMode()) {
                    camera.setScanCallback(ScanResultHandler(pageCore))
                }
                // The hide flag is stored under the web view id, and when it is set, the manager's
                // current camera is paused right after opening.
                cameraManager.setHideCamera(cameraParams.webviewId, cameraParams.hide)
                if (cameraParams.hide) {
                    cameraManager.getCurrentCamera()?.pause()
                }
            }
        })
        // Marked as started as soon as open is called, without waiting for the status callback.
        cameraStarted = true
    }

    override fun setOutputSize(width: Int, height: Int) {
        outputSize = CanvasSize(width, height)
    }

    override fun getViewId(): String {
        // Reading the id creates the camera if it does not exist yet.
        return camera.getCameraId().toString()
    }

}
