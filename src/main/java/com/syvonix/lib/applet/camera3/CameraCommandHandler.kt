/*
 * Routes camera update commands sent from the page as JSON to the camera registry of the page's
 * host, and answers them through page callbacks. handleCameraCommand reads the target id from
 * "webviewId" and the command from "cname". It stores the normalized setting in that id's
 * parameters and applies it to the current camera only while the id is not hidden. Replies are
 * built and delivered on the main thread by postResult.
 */
package com.syvonix.lib.applet.camera3

import com.syvonix.lib.applet.camera.CameraManager
import com.syvonix.lib.applet.camera.realistic.RealisticCamera1
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONObject

class CameraCommandHandler(private val pageCore: PageCore) {

    /**
     * Deferred, so the registry is looked up on the first command rather than when the handler is
     * built.
     */
    private val cameraManagerLazy = lazy {
        CameraManager.getInstance(pageCore.host)
    }
    private val cameraManager by cameraManagerLazy

    /**
     * Returns false for a null json, an unknown cname or the early exits below, and true
     * otherwise; malformed JSON makes the JSONObject constructor throw a JSONException, which is
     * not caught here.
     */
    fun handleCameraCommand(json: String?, callbackId: String?): Boolean {
        if (null != json) {
            val jsonObject = JSONObject(json)
            val cameraId = jsonObject.optInt("webviewId")
            // 有camera组件，才处理
            if (!cameraManager.hasCameras() && !cameraManager.isHideCamera(cameraId))
                return false

            when (jsonObject.optString("cname")) {
                "devicePosition" -> {
                    // Any value other than "front" or "back" falls back to "back", so "side"
                    // becomes "back".
                    val devicePosition = jsonObject.optString("data", "back")
                            .let { if ("front" == it || "back" == it) it else "back" }
                    cameraManager.getCameraParams(cameraId)?.put("devicePosition", devicePosition)
                    // The position is stored before this check, so a hidden camera keeps it for
                    // later, while the command reports false and posts no reply.
                    if (cameraManager.isHideCamera(cameraId)) return false
                    // Only a current camera of type RealisticCamera1 is switched; with no such
                    // camera, the ok reply is still posted.
                    val camera = cameraManager.getCurrentCameraAs<RealisticCamera1>()
                    if (camera != null) {
                        if ("front" != devicePosition) {
                            camera.switchCamera(camera.getStatusProvider().facingBack)
                        } else {
                            camera.switchCamera(camera.getStatusProvider().facingFront)
                        }
                    }
                    postResult(callbackId, "updateCamera:ok")
                }
                "frameSize" -> {
                    // This command reads the "frameSize" key rather than "data"; an unknown size
                    // becomes "medium".
                    val frameSize = jsonObject.optString("frameSize", "medium")
                            .let { if ("small" == it || "medium" == it || "large" == it) it else "medium" }
                    cameraManager.getCameraParams(cameraId)?.put("frameSize", frameSize)
                    if (cameraManager.isHideCamera(cameraId)) return false
                    if (frameSize.isNotEmpty()) {
                        // The preview size is chosen from the status when the camera opens, so an
                        // open camera is opened again; a paused one takes it when it resumes.
                        cameraManager.getCurrentCamera()?.run {
                            getStatus().frameSize = frameSize
                            if (isOpened()) open()
                        }
                        postResult(callbackId, "updateCamera:ok")
                    }
                }
                "flash" -> {
                    val flash = jsonObject.optString("data", "auto").let {
                        if ("on" == it || "off" == it || "auto" == it || "torch" == it) it else "auto"
                    }
                    // Returns false when there is no current camera or when its id is not an Int.
                    val currentCameraId = cameraManager.getCurrentCamera()?.getCameraId() as? Int ?: return false
                    // The mode is kept in the hide parameters of the current camera and in the
                    // stored parameters of the target id, so it is retained while hidden even
                    // though the reply then says fail.
                    cameraManager.getCameraHideParams(currentCameraId).flash = flash
                    cameraManager.getCameraParams(cameraId)?.put("flash", flash)
                    if (!cameraManager.isHideCamera(cameraId)) {
                        cameraManager.getCurrentCamera()?.setFlashMode(flash)
                        postResult(callbackId, "updateCamera:ok")
                    } else {
                        postResult(callbackId, "updateCamera:fail")
                    }
                }
                "updateTCCamera" -> {
                    // A missing "hide" counts as false and resumes the current camera; no reply is
                    // posted for this command.
                    val hide = jsonObject.optBoolean("hide", false)
                    cameraManager.setHideCamera(cameraId, hide)
                    if (hide) {
                        cameraManager.getCurrentCamera()?.pause()
                    } else {
                        cameraManager.getCurrentCamera()?.resume()
                    }
                }
                else -> return false
            }
            return true
        }
        return false
    }

    /**
     * Builds {"errMsg": errMsg} and lets the optional callback add fields to it; postResult(id,
     * "updateCamera:ok") sends {"errMsg":"updateCamera:ok"} for that id.
     */
    fun postResult(callbackId: String?, errMsg: String, callback: (JSONObject.() -> Unit)? = null) {
        MainHandler.getInstance().post {
            val result = JSONObject()
            result.put("errMsg", errMsg)
            callback?.invoke(result)
            pageCore.sendCallback(callbackId, result.toString())
        }
    }

}
