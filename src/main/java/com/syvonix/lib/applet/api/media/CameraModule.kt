package com.syvonix.lib.applet.api.media

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.syvonix.lib.applet.api.ApiBase
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.camera.CameraManager
import com.syvonix.lib.applet.barcode.Camera2
import com.syvonix.lib.applet.media.compress.CompressRequest
import com.syvonix.lib.applet.media.compress.VideoCompressor
import com.syvonix.lib.applet.camera2.CameraFrameRecorder
import com.syvonix.lib.applet.media.retriever.MediaRetrieverUtils
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.ext.firstNonNullOr
import com.syvonix.lib.applet.modules.ext.isFileMissing
import com.syvonix.lib.applet.modules.ext.isNotTrue
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.modules.permission.isPermissionGranted
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max

@Suppress("unused")
class CameraModule(private val host: Host) : ApiBase(host.activity) {

    /**
     * Delivers results from camera and compression callbacks on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the running video compression task so onDestroy can cancel it; onCancel and onFinally
     * clear it.
     */
    private var currentTask: AsyncTask<*, *, *>? = null
    /**
     * Receives every frame passed on by frameCallback; its start and stop calls bracket a
     * frame-listening session.
     */
    private val frameListenerHelper = CameraFrameRecorder(host, "cameraFrameListenerStart")
    private val cameraManager by lazy {
        CameraManager.getInstance(host)
    }
    /**
     * A single lazily built instance is used both for setFrameCallback and removeFrameCallback, so
     * removal targets the same object that was registered.
     */
    private val frameCallback by lazy {
        object : Camera2.FrameCallback {

            override fun onPreviewFrame(camera: Camera2<*>, data: ByteArray, width: Int, height: Int) {
                // Frames are dropped while the manager reports no cameras.
                if (!cameraManager.hasCameras()) {
                    return
                }

                frameListenerHelper.submitFrame(data, width, height)
            }
        }
    }
    /**
     * Both takePhoto and startRecord write their output files into the directory this provider
     * returns.
     */
    private val tempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(context, host.appConfig)
    }

    /**
     * Only this event name is routed to this module; the actual command is read from "cname".
     */
    override fun apis(): Array<String> {
        return arrayOf("cameraContextInvoke")
    }

    /**
     * Cancels a compression still running from stopRecord and ends any frame-listening session.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentTask?.cancel(true)
        currentTask = null
        frameListenerHelper.stop()
    }

    override fun onInvokeAsync(event: String?, param: JSONObject?, callback: InvokeCallback) {
        FLog.d(TAG, "onInvokeAsync event=$event param=$param")
        // A null event or param returns without calling the callback, so the caller gets no reply.
        if (event == null) return
        if (param == null) return
        val cname = param.optString("cname") ?: return

        // optInt yields 0 when webviewId is absent, so such calls act on webview 0.
        val webviewId = param.optInt("webviewId")
        // removeCamera first clears the hidden flag and stored hide params, then still reaches the
        // when block below, which removes the camera layout.
        if (cname == "removeCamera") {
            cameraManager.setHideCamera(webviewId, false)
            cameraManager.removeCameraHideParams(webviewId)
        } else if (cameraManager.isHideCamera(webviewId)) {
            if (cname == "takePhoto" || cname == "startRecord") {
                val result = JSONObject()
                result.put("errMsg", "Not allow to invoke $cname if camera is hidden.")
                callback.onFail(result)
            }
            // Other commands are ignored while the camera is hidden
            return
        }

        // If either scope bean cannot be found, the method returns without replying.
        val scopeManager = AppletScopeManager(context, host.appId)
        val cameraScopeBean = AppletScopeBean.getBean("scope.camera") ?: return
        val recordScopeBean = AppletScopeBean.getBean("scope.record") ?: return
        when (cname) {
            "removeCamera" -> { // 移除该摄像头
                val webviewId = param.optInt("webviewId")
                // Yields null when there is no current page or layout, which counts as a failure;
                // both outcomes are delivered through onSuccess, differing only in errMsg.
                val ret = host.currentPage()?.pageCore?.cameraLayout?.removeCamera(webviewId)
                if (ret == true) {
                    callback.onSuccess(JSONObject().apply {
                        put("errMsg", "removeCamera:ok")
                    })
                } else {
                    callback.onSuccess(JSONObject().apply {
                        put("errMsg", "removeCamera:fail")
                    })
                }
            }
            "takePhoto" -> { // 拍照
                // The scope result is reported to the scope manager before the photo is taken,
                // whether allowed or denied.
                scopeManager.requestScope(host, ScopeRequest().addScope(cameraScopeBean)) { isAllow ->
                    scopeManager.authResultCallback(cameraScopeBean.scope, isAllow)
                    if (isAllow) {
                        takePhoto(param, callback)
                    } else {
                        callback.onFail(apiFail(cname, "camera unauthorized, auth deny"))
                    }
                }
            }
            "startRecord" -> { // 开始录像
                // Both scopes are requested together; on denial, the camera scope is checked
                // first, so the message names camera when both are refused.
                val scopeRequest = ScopeRequest().addScope(cameraScopeBean).addScope(recordScopeBean)
                scopeManager.requestScope(host, scopeRequest) { isAllow ->
                    if (isAllow) {
                        startRecord(cname, param, scopeManager, scopeRequest, callback)
                    } else {
                        if (!scopeManager.isAllowed(cameraScopeBean)) {
                            scopeManager.authResultCallback(cameraScopeBean.scope, false)
                            callback.onFail(apiFail(cname, "camera unauthorized, auth deny"))
                        } else if (!scopeManager.isAllowed(recordScopeBean)) {
                            scopeManager.authResultCallback(recordScopeBean.scope, false)
                            callback.onFail(apiFail(cname, "microphone unauthorized, auth deny"))
                        }
                    }
                }

            }
            "stopRecord" -> { // 停止录像
                // Stopping needs only the camera scope, not the record scope.
                scopeManager.requestScope(host, ScopeRequest().addScope(cameraScopeBean)) { isAllow ->
                    if (isAllow) {
                        stopRecord(param, callback)
                    } else {
                        scopeManager.authResultCallback(cameraScopeBean.scope, false)
                        callback.onFail(apiFail(cname, "camera unauthorized, auth deny"))
                    }
                }
            }
            "setZoom" -> { // 设置camera可视范围
                // No scope request here; setZoom asks only for the runtime camera permission.
                setZoom(param, callback)
            }
            "cameraFrameListenerStart" -> { // 开启相机帧监听
                scopeManager.requestScope(host, ScopeRequest().addScope(cameraScopeBean)) { isAllow ->
                    scopeManager.authResultCallback(cameraScopeBean.scope, isAllow)
                    if (isAllow) {
                        startCameraFrameListener(param, callback)
                    } else {
                        callback.onFail(apiFail(cname, "camera unauthorized, auth deny"))
                    }
                }
            }
            "cameraFrameListenerRemove" -> { // 某个 webview 接受一次下一帧
                // Hands the callback to requestNextFrame; param is not read.
                removeCameraFrameListener(param, callback)
            }
            "cameraFrameListenerStop" -> { // 关闭相机帧监听
                stopCameraFrameListener(param, callback)
            }
            else -> FLog.d(TAG, "invoke event=$event param=$param")
        }
    }

    private fun startCameraFrameListener(param: JSONObject, callback: ICallback?) {
        // A second start while the recorder is active fails without an error message.
        if (frameListenerHelper.isRecording()) {
            callback?.onFail()
            return
        }

        // Throws if webviewId is missing
        val webviewId = param.getInt("webviewId")
        // The recorder is started before the callback is attached. If there is no current camera,
        // success is still reported.
        frameListenerHelper.start()
        cameraManager.getCurrentCamera()?.setFrameCallback(frameCallback)
        callback?.onSuccess(apiOk("startCameraFrameListener"))
    }

    private fun stopCameraFrameListener(param: JSONObject, callback: ICallback?) {
        // Throws if webviewId is missing
        val webviewId = param.getInt("webviewId")
        // Teardown runs in the reverse order of startCameraFrameListener: the callback is detached
        // first, then the recorder is stopped.
        cameraManager.getCurrentCamera()?.removeFrameCallback(frameCallback)
        frameListenerHelper.stop()
        callback?.onSuccess(apiOk("stopCameraFrameListener"))
    }

    private fun removeCameraFrameListener(param: JSONObject, callback: ICallback?) {
        frameListenerHelper.requestNextFrame(callback)
    }

    private fun setZoom(param: JSONObject, callback: ICallback?) {
        // The event string becomes the api name in every reply from this method.
        val event = param.optString("event") ?: ""
        if (!cameraManager.hasCameras()) {
            FLog.d(TAG, "startRecord fail(No working camera)")
            callback?.onFail()
            return
        }

        // Without a "data" object this is null; with "data" but no "zoom" it is 1.0.
        val zoom = param.optJSONObject("data")?.optDouble("zoom", 1.0)?.toFloat()
        // Levels below 1.0 are raised to 1.0, for example 0.5 becomes 1.0, while 2.5 stays 2.5.
        val safeZoom = max(zoom.firstNonNullOr(1.0f), 1.0f)

        // The !! throws if the camera scope bean cannot be found.
        val scopeBean = AppletScopeBean.getBean("scope.camera")!!
        val desc = scopeBean.getDetailDesc(host)
        askForPermissions(context as Activity, desc, Manifest.permission.CAMERA)
            .onGranted {
                val newZoom = cameraManager.getCurrentCamera()?.zoomToLevel(safeZoom)
                // newZoom is null when there is no current camera; org.json's put with a null
                // value removes the key, so the reply then has no "zoom".
                callback?.onSuccess(apiOk(event).put("zoom", newZoom))
            }
            .onDenied {
                if (callback != null) {
                    unauthorized(callback, event, it)
                }
            }
            .onDisallowByApplet {
                if (callback != null) {
                    disableAuthorized(callback, event)
                }
            }
            .go()
    }

    private fun startRecord(apiName : String, param: JSONObject, scopeManager: AppletScopeManager, scopeRequest: ScopeRequest, callback: ICallback?) {
        // Wraps one runtime permission request. On denial or applet disallow it reports the first
        // requested scope, which is camera, as refused, whichever permission failed.
        fun requestPermission(scopeBean: AppletScopeBean, permiss: String, onGrant: () -> Unit) {
            val desc = scopeBean.getDetailDesc(host)

            askForPermissions(context as Activity, desc, permiss)
                .onGranted {
                    onGrant.invoke()
                }
                .onDenied {
                    scopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, false)
                    // The denial message mentions the camera even when the audio permission was
                    // the one refused.
                    callback?.onFail(apiFail(apiName, "camera unauthorized, auth deny"))
                }
                .onDisallowByApplet {
                    scopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, false)
                    if (callback != null) {
                        disableAuthorized(callback, apiName)
                    }
                }
                .go()
        }

        // Checks run in order: no camera, scanCode mode, then an already opened camera; the first
        // that matches ends the call.
        if (!cameraManager.hasCameras()) {
            FLog.d(TAG, "startRecord fail(No working camera)")
            callback?.onFail()
            return
        }

        // A camera in scanCode mode refuses recording.
        if (cameraManager.getCurrentCamera()?.getStatus()?.isScanCodeMode() == true) {
            callback?.onFail(apiFail(apiName, "Not allow to invoke startRecord in 'scanCode' mode"))
            return
        }

        // An opened current camera is treated here as a recording already in progress.
        if (cameraManager.getCurrentCamera()?.isOpened() == true) {
            FLog.d(TAG, "startRecord fail(Already recording)")
            callback?.let { fail(it, "is recording") }
            return
        }

        // The audio request starts only after the camera permission is granted. The scope is
        // reported as allowed only after both are granted.
        requestPermission(AppletScopeBean.getBean("scope.camera")!!, Manifest.permission.CAMERA) {
            requestPermission(AppletScopeBean.getBean("scope.record")!!, Manifest.permission.RECORD_AUDIO) {
                scopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, true)
                val dir = tempDirProvider.getDirForWrite()
                // The file name is the current time in milliseconds, as in "<millis>.mp4", inside
                // the writable temp directory.
                val output = File(dir, "${System.currentTimeMillis()}.mp4")
                cameraManager.getCurrentCamera()?.saveToFile(output, param)
                // Success is reported even when there is no current camera to record.
                callback?.onSuccess(JSONObject().apply { put("errMsg", "startRecord:ok") })
            }
        }
    }

    private fun stopRecord(param: JSONObject, callback: ICallback?) {
        if (!cameraManager.hasCameras()) {
            FLog.d(TAG, "stopRecord fail(No working camera)")
            callback?.onFail()
            return
        }

        if (cameraManager.getCurrentCamera()?.getStatus()?.isScanCodeMode() == true) {
            FLog.d(TAG, "stopRecord fail(ScanMode)")
            callback?.onFail(apiFail("cameraContextInvoke", "Not allow to invoke stopRecord in 'scanCode' mode"))
            return
        }

        if (cameraManager.getCurrentCamera()?.isOpened().isNotTrue()) {
            FLog.d(TAG, "stopRecord fail(Not recording)")
            callback?.let { fail(it, "is not recording") }
            return
        }

        // A missing "data" object, missing "compressed" key or non-boolean value all fall back to
        // false.
        val compressed = try {
            param.getJSONObject("data").getBoolean("compressed")
        } catch (ignored: Throwable) {
            false
        }

        // Builds a thumbnail from the video's first frame, renames the video with a "tmp_" prefix,
        // and posts both paths as the result.
        fun onOutput(output: File) {
            // A vanished output file returns without calling the callback.
            if (output.exists().not()) return

            val mmr = MediaMetadataRetriever()
            val thumbPath = try {
                mmr.setDataSource(output.absolutePath)
                // When no frame can be extracted, thumbPath is null and "tempThumbPath" is left
                // out of the reply.
                mmr.getFrameAtTime(0)?.let { bitmap ->
                    val thumbData = File(output.parentFile, "tmp_thumb_" + output.name.replace(".mp4", ".jpg"))
                    FileOutputStream(thumbData).use { thumbOut ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, thumbOut)
                        thumbOut.flush()
                    }
                    // The bitmap is recycled only after it has been written and the stream closed.
                    bitmap.recycle()
                    "finfile://" + thumbData.name
                }
            } catch (e: Throwable) {
                FLog.d(TAG, "stopRecord fail(${e.message})")
                mainHandler.post { callback?.onFail() }
                return
            } finally {
                // Runs on every path, including the early return from the catch block.
                MediaRetrieverUtils.releaseQuietly(mmr)
            }

            // For example, "cps-123.mp4" becomes "tmp_cps-123.mp4"; the reply path uses this new
            // name.
            val realData = File(output.parentFile, "tmp_${output.name}")
            output.renameTo(realData)
            val realUri = "finfile://" + realData.name
            mainHandler.post {
                callback?.onSuccess(JSONObject().apply {
                    put("errMsg", "stopRecord:ok")
                    thumbPath?.let { put("tempThumbPath", it) }
                    put("tempVideoPath", realUri)
                })
            }
        }

        // The recorded video file arrives through this File callback.
        cameraManager.getCurrentCamera()?.takePicture(object : Camera2.Callback<File> {
            override fun onSuccess(data: File) {
                // A missing output file is reported as a recording that was too short.
                if (data.isFileMissing()) {
                    mainHandler.post {
                        callback?.onFail(apiFail("stopRecord", "record time too short"))
                    }
                    return
                }

                if (compressed) {
                    // The compressed copy sits beside the original with a "cps-" prefix, for
                    // example "cps-123.mp4".
                    val cpsfile = File(data.parentFile, "cps-${data.name}")
                    currentTask = VideoCompressor.compress(
                        context,
                        CompressRequest.compressTo720P(data.absolutePath, cpsfile.absolutePath)
                    )
                        .onSuccess {
                            onOutput(cpsfile)
                        }
                        .onFail {
                            callback?.onFail()
                        }
                        .onCancel {
                            callback?.onFail()
                            currentTask = null
                        }
                        .onFinally {
                            // The uncompressed original is deleted after compression ends, whether
                            // it succeeded or failed.
                            data.delete()
                            currentTask = null
                        }
                        .run()

                    // The return keeps the uncompressed file from also going through onOutput.
                    return
                }

                onOutput(data)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                val msg = e.message
                mainHandler.post {
                    // The camera's "Not recording" error message is mapped to the "record time too
                    // short" failure; every other error gives a bare failure.
                    if (msg != null && msg == "Not recording") {
                        callback?.let { fail(it, "record time too short") }
                    } else {
                        callback?.onFail()
                    }
                }
            }
        })
    }

    private fun takePhoto(param: JSONObject, callback: ICallback?) {
        if (!cameraManager.hasCameras()) {
            callback?.onFail()
            return
        }

        // The permission is only checked here, not requested; the scope step in onInvokeAsync runs
        // first.
        if (!isPermissionGranted(context, Manifest.permission.CAMERA)) {
            callback?.onFail()
            return
        }

        if (cameraManager.getCurrentCamera()?.getStatus()?.isScanCodeMode() == true) {
            callback?.onFail(apiFail("takePhoto", "Not allow to invoke takePhoto in 'scanCode' mode"))
            return
        }

        // getJSONObject and getString throw when "data" or "quality" is missing.
        val quality = param.getJSONObject("data").getString("quality")
        // The directory is resolved before the snapshot, so the callback writes into it directly.
        val dir = tempDirProvider.getDirForWrite()
        cameraManager.getCurrentCamera()?.takeSnapshot(object : Camera2.Callback<Bitmap> {
            override fun onSuccess(data: Bitmap) {
                val temp = File(dir, "tmp_${System.currentTimeMillis()}.jpg")
                // The stream is opened before the try block, so the finally block closes it on
                // both the success and the failure path.
                val fos = FileOutputStream(temp)
                // Maps quality to JPEG quality: "low" gives 20, "high" 80, "original" 100, and any
                // other value, such as "normal", gives 40.
                val mQ = when (quality) {
                    "low" -> 20
                    "high" -> 80
                    "original" -> 100
                    else -> 40
                }
                try {
                    data.compress(Bitmap.CompressFormat.JPEG, mQ, fos)
                    fos.flush()
                } catch (e: Throwable) {
                    mainHandler.post { callback?.onFail() }
                    return
                } finally {
                    fos.close()
                }
                val tempImagePath = "finfile://" + temp.name
                mainHandler.post {
                    callback?.onSuccess(JSONObject().also {
                        it.put("errMsg", "takePhoto:ok")
                        it.put("tempImagePath", tempImagePath)
                    })
                }
            }

            override fun onError(e: Throwable) {
                // Unlike the success path, this failure is not posted through mainHandler.
                callback?.onFail()
            }
        })
    }

    companion object {
        private const val TAG = "CameraModule"
    }
}
