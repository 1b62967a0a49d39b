/*
 * Hosts a native camera preview inside the page layout and drives it from JSON commands.
 * openCamera first asks for the camera scope and the runtime permission; insertCamera then parses
 * the parameters, stores the raw JSON per webview id in the CameraManager, and adds a FrameLayout
 * wrapping a CameraView at the requested dp box. updateCamera lets the page's CameraCommandHandler
 * try each command first, and otherwise merges the new fields into the stored JSON and then hides,
 * reshows or moves the preview as the hide flag changed. Results return through
 * CameraCommandHandler.postResult keyed by action id. attach must run before any other call,
 * because the commander, the manager and the lifecycle hook all read pageCore.
 */
package com.syvonix.lib.applet.camera3

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.camera.CameraManager
import com.syvonix.lib.applet.barcode.Camera2
import com.syvonix.lib.applet.barcode.Camera2.CameraStatus
import com.syvonix.lib.applet.barcode.CameraView
import com.syvonix.lib.applet.barcode.CameraView.StateCallback
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.widget.BaseLayout
import com.google.gson.Gson
import org.json.JSONObject

internal class CameraComponent(context: Context) : BaseLayout(context), ViewLifecycleListener {

    companion object {
        private val TAG = CameraComponent::class.java.simpleName
    }

    private lateinit var pageCore: PageCore

    private lateinit var camera: CameraView

    private lateinit var frameLayout: FrameLayout

    /**
     * Resolved through pageCore on every access, so any use before attach fails on the
     * uninitialized lateinit.
     */
    private val cameraCommander: CameraCommandHandler
        get() = pageCore.cameraCommander

    /**
     * Resolved once, on first use, which must come after attach because it needs pageCore.host.
     */
    private val cameraManagerLazy: Lazy<CameraManager> = lazy {
        CameraManager.getInstance(pageCore.host)
    }

    private val cameraManager: CameraManager
        get() = cameraManagerLazy.value

    private val gsonLazy: Lazy<Gson> = lazy { Gson() }

    private val gSon: Gson
        get() = gsonLazy.value

    /**
     * When the page is destroyed while a request is still waiting for its camera status, that
     * request gets a failure result instead of none.
     */
    override fun onDetachedFromWindowByDestroy() {
        actionId?.let {
            cameraCommander.postResult(it, "action fail")
        }
    }

    fun attach(pageCore: PageCore, appConfig: AppConfig) {
        this.pageCore = pageCore
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener(pageCore) }
    }

    /**
     * Stays -1 until the first insertCamera finishes, so before that removeCamera only matches a
     * webview id of -1.
     */
    private var currentWebviewId: Int = -1

    /**
     * Id of the latest open or update request, set at the start of each one and read on destroy to
     * fail a request that is still pending.
     */
    private var actionId: String? = null

    /**
     * Null params do nothing and post no result. Failure results are prefixed with eventName, so a
     * reopen from applyUpdate reports them as updateCamera:fail.
     */
    fun openCamera(params: String?, actionId: String?, eventName: String = "insertCamera") {
        FLog.d(TAG, "openCamera params=$params")
        this.actionId = actionId
        if (params != null) {
            val host = pageCore.host
            val appId = host.appId
            val manager = AppletScopeManager(context, appId)
            val request = ScopeRequest()
            // The !! throws if no bean is registered for scope.camera.
            val scopeBean = AppletScopeBean.getBean("scope.camera")!!
            request.addScope(scopeBean)
            manager.requestScope(host, request) {
                if (it) {
                    val msg = scopeBean.getDetailDesc(host)
                    // The cast requires this view to have been created with an Activity context.
                    askForPermissions(context as Activity, msg, Manifest.permission.CAMERA)
                        .onGranted {
                            manager.authResultCallback("scope.camera", true)
                            // insertCamera is called with its default event name here, so its
                            // success result reads insertCamera:ok even when the reopen came from
                            // applyUpdate.
                            insertCamera(params, actionId)
                        }
                        .onDenied {
                            manager.authResultCallback("scope.camera", false)
                            cameraCommander.postResult(actionId, "$eventName:fail unauthorized")
                        }
                        .onDisallowByApplet {
                            manager.authResultCallback("scope.camera", false)
                            cameraCommander.postResult(actionId, "$eventName:fail unauthorized disableauthorized")
                        }
                        .go()
                } else {
                    manager.authResultCallback("scope.camera", false)
                    // Reached when the scope request itself is refused, before any runtime
                    // permission prompt.
                    cameraCommander.postResult(actionId, "$eventName:fail auth deny")
                }
            }
        }
    }

    fun updateCamera(params: String?, actionId: String?) {
        FLog.d(TAG, "updateCamera params=$params")
        this.actionId = actionId
        if (params != null) {
            // Parsed before delegation, so malformed JSON throws here even for commands the
            // handler would have taken.
            val jsonObj = JSONObject(params)
            // Only commands the handler does not claim reach the cname switch.
            if (cameraCommander.handleCameraCommand(params, actionId)) return
            val cname = jsonObj.optString("cname")
            when (cname) {
                "updateCamera" -> {
                    applyUpdate(jsonObj, actionId)
                }
                else -> {
                    FLog.w(TAG, "updateCamera unknown cname:$cname")
                    cameraCommander.postResult(actionId, "updateCamera:fail - unknown cname:$cname")
                }
            }
        }
    }

    private fun insertCamera(params: String?, actionId: String?, eventName: String = "insertCamera") {
        // A parse failure only prints the stack trace and returns, so no result is posted and
        // actionId stays pending until the page is destroyed.
        val cameraParams = try {
            gSon.fromJson(params, CameraParams::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        // The raw JSON is stored rather than the parsed object, so mergeUpdate can later compare
        // and overwrite single keys.
        this.cameraManager.setCameraParams(cameraParams.webviewId, JSONObject(params!!))
        val layoutParams = if (cameraParams.hide) {
            // A hidden camera still gets a view so it can run: a 1x1 pixel box placed one pixel
            // past the top-left corner.
            ViewGroup.MarginLayoutParams(1, 1).apply {
                leftMargin = -1
                topMargin = -1
            }
        } else {
            // Each position value is truncated to Int before the dp conversion, so a width of
            // 100.7 becomes 100 dp; a missing value becomes 0 pixels.
            val width = cameraParams.position.width?.toInt()?.dp2pixels(context) ?: 0
            val height = cameraParams.position.height?.toInt()?.dp2pixels(context) ?: 0
            val leftMargin = cameraParams.position.left?.toInt()?.dp2pixels(context) ?: 0
            val topMargin = cameraParams.position.top?.toInt()?.dp2pixels(context) ?: 0
            ViewGroup.MarginLayoutParams(width, height).apply {
                this.leftMargin = leftMargin
                this.topMargin = topMargin
            }
        }

        frameLayout = FrameLayout(context).also {
            it.tag = cameraParams.cameraId
            // The plain tag carries the camera id, and a second tag under a library key marks this
            // frame as the camera's direct parent.
            it.setTag(R.id.fin_applet_camera_direct_parent, true)
        }
        if (cameraParams.hide && cameraParams.isScanCodeMode) {
            // A hidden scanner shows no preview, so its flash is forced off before the view reads
            // the parameters.
            cameraParams.flash = "off"
        }

        camera = CameraView(pageCore, cameraParams).apply {
            setBackgroundColor(Color.TRANSPARENT)
            //相机id
            tag = cameraParams.cameraId
            // The listener keeps this request's params, actionId and eventName, so its result and
            // its delayed removal use them even after later requests.
            setStateCallback(CameraStateListener(this@apply, this@CameraComponent, cameraParams, actionId, eventName))
        }
        //暂停相机
        setCameraPaused(cameraParams.hide)
        //是否隐藏相机
        cameraManager.setHideCamera(cameraParams.webviewId, cameraParams.hide)
        frameLayout.addView(camera, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(frameLayout, layoutParams)
        // Set last; removeCamera acts only for this id.
        currentWebviewId = cameraParams.webviewId
    }

    /**
     * Acts on the manager's current camera rather than on the CameraView built above, and does
     * nothing when the manager has none.
     */
    private fun setCameraPaused(pause: Boolean) {
        if (pause) {
            cameraManager.getCurrentCamera()?.pause()
        } else {
            cameraManager.getCurrentCamera()?.resume()
        }
    }

    /**
     * update tells whether any field was copied; oldHidden and newHidden are the hide flag before
     * and after, where a missing new hide keeps the old value.
     */
    data class MergeResult(val update: Boolean, val oldHidden: Boolean, val newHidden: Boolean)

    /**
     * Copies each incoming key whose value differs from the stored one into the stored JSON,
     * skipping cname, and skipping position when the result is hidden so the stored box survives
     * for a later reshow. Here oldValue holds the incoming value and newValue the stored one.
     * Example: stored {hide:false, flash:"auto"}, incoming {cname:"updateCamera", flash:"on"}
     * copies flash and returns update=true, oldHidden=false, newHidden=false.
     */
    private fun mergeUpdate(jsonObj: JSONObject): MergeResult {
        var update = false
        val webviewId = jsonObj.optInt("webviewId", 0)
        val oldParams = cameraManager.getCameraParams(webviewId)
        val oldHidden = oldParams?.optBoolean("hide", false) ?: false
        val newHidden = jsonObj.optBoolean("hide", oldHidden)
        val keys = jsonObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (key == "cname") {
                continue
            }

            if (key == "position" && newHidden) {
                continue
            }

            val oldValue = jsonObj.opt(key)
            val newValue = oldParams?.opt(key)
            // With no stored parameters for this webview id, put is skipped but update still turns
            // true for any key present.
            if (oldValue != null && oldValue != newValue) {
                oldParams?.put(key, oldValue)
                update = true
            }
        }
        return MergeResult(update, oldHidden, newHidden)
    }

    /**
     * Returns false and changes nothing on screen when the merge copied no field.
     */
    private fun applyUpdate(jsonObj: JSONObject, actionId: String?): Boolean {
        val webviewId = jsonObj.optInt("webviewId")
        val oldParams = cameraManager.getCameraParams(webviewId)
        // Read before mergeUpdate writes the new position, so the comparison below sees the
        // previous box.
        val oldPosition = oldParams?.optJSONObject("position")
        val result = mergeUpdate(jsonObj)
        if (!result.update) return false
        // Visible to hidden: records the hide for the current webview and takes the CameraView out
        // of its frame.
        if (!result.oldHidden && result.newHidden) {
            cameraManager.setHideCamera(currentWebviewId, true)
            removeCamera(webviewId)
        } else if (result.oldHidden && !result.newHidden) {
            cameraManager.setHideCamera(currentWebviewId, false)
            // Hidden to visible: reopens from the merged stored JSON, which repeats the scope and
            // permission requests and builds a new frame through insertCamera.
            openCamera(oldParams?.toString() ?: "", actionId, eventName = "updateCamera")
        } else if (!result.oldHidden) {
            // not hide  update camera view
            jsonObj.optJSONObject("position")?.let { position ->
                val left = withDefaultZero(position.optDouble("left"))
                val top = withDefaultZero(position.optDouble("top"))
                val width = withDefaultZero(position.optDouble("width"))
                val height = withDefaultZero(position.optDouble("height"))
                // A relayout happens when there is no previous box or any of the four values
                // differs; for example old left 10 and new left 12 moves the frame right by 2 dp.
                if (oldPosition == null || left != oldPosition.optDouble("left") ||
                    top != oldPosition.optDouble("top") || width != oldPosition.optDouble("width") ||
                    height != oldPosition.optDouble("height")
                ) {
                    // Runs on the main thread because it changes view layout; the size and margins
                    // change only if the frame's params are FrameLayout.LayoutParams, otherwise
                    // only requestLayout runs.
                    MainHandler.getInstance().post {
                        val layoutParams = frameLayout.layoutParams as? FrameLayout.LayoutParams

                        layoutParams?.apply {
                            this.width = width.dp2pixels(context)
                            this.height = height.dp2pixels(context)
                            leftMargin = left.dp2pixels(context)
                            topMargin = top.dp2pixels(context)
                        }
                        frameLayout.requestLayout()
                        //noinspection CheckResult
                        MainHandler.getInstance().post {
                            // Posted again so it runs after the queued relayout; the current
                            // camera is opened again only if it reports itself started.
                            if (cameraManager.getCurrentCamera()?.isStarted() == true) {
                                cameraManager.getCurrentCamera()?.open()
                            }
                        }
                    }
                }
            }
        }
        // Also reached when the camera was hidden and stays hidden, where only the stored JSON
        // changed.
        return true
    }

    /**
     * Removes only the CameraView and leaves the empty frame in this layout; returns false when
     * the id differs from the one last inserted.
     */
    fun removeCamera(webviewId: Int): Boolean {
        return if (currentWebviewId == webviewId) {
            frameLayout.removeView(camera)
            true
        } else false
    }

    private class CameraStateListener(
        private val cameraView: CameraView,
        private val component: CameraComponent,
        private val params: CameraParams,
        private val actionId: String?,
        private val eventName: String
    ) : StateCallback {

        /**
         * Each status change posts eventName:ok carrying the camera's maxZoomRatio.
         */
        override fun onStatusChanged(camera: Camera2<*>, status: CameraStatus) {
            component.cameraCommander.postResult(
                actionId, "$eventName:ok"
            ) {
                put("maxZoom", status.maxZoomRatio)
            }
            // Clears the pending id only if no newer request has replaced it, so an older camera's
            // callback leaves a newer request pending.
            if (component.actionId == actionId) {
                component.actionId = null
            }
            if (camera.isDefaultCamera()) {
                // Only the default camera gets a scan result handler bound to this page.
                camera.setScanCallback(ScanResultHandler(component.pageCore))
            }
            if (params.hide) {
                // A hidden camera's view is removed 50 ms after the status change, once its result
                // has been posted.
                cameraView.postDelayed({
                    component.removeCamera(params.webviewId)
                }, 50)
            }
        }
    }

}
