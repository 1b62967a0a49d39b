/*
 * Handles the "chooseMedia" applet API by letting the user pick images or videos from the gallery
 * or capture them with the camera, then handing back temp-file descriptions as JSON. chooseMedia
 * parses the request, sets the shared fields maxCount, compressAfterChosen and isOriginal, and
 * routes to the gallery path, the camera path or a bottom sheet that offers both. Results arrive
 * either through onActivityResult (system picker and camera) or through the reflective picker
 * handler's callback. Each route ends in handleResult on the single-thread executor, which copies
 * every file into the applet temp dir, compresses it when requested and reports one success or
 * failure to the callback. Because those fields are read when results come back, chooseMedia must
 * run before each result is handled, and onDestroy must come last.
 */
package com.syvonix.lib.applet.api.media

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem

import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.capture.launch.CaptureLauncher
import com.syvonix.lib.applet.capture.result.CaptureResultParser
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.ext.createDirectoryIfMissing
import com.syvonix.lib.applet.modules.ext.compressImageToTargetSize
import com.syvonix.lib.applet.modules.ext.fixImageOrientation
import com.syvonix.lib.applet.modules.ext.getExifRotation
import com.syvonix.lib.applet.modules.ext.getFileExtension
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.PermissionConfig
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.sdk.api.IMediaPickerAppletHandler
import com.syvonix.lib.applet.utils.AsyncTaskRunner
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.MediaPickerUtils
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.media.compress.CompressRequest
import com.syvonix.lib.applet.media.compress.VideoCompressor
import com.syvonix.lib.applet.widget.LoadingDialog

import java.io.File
import java.util.UUID
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves the API names returned by apis() for one Host, and takes its activity, app config and app
 * id from that host.
 */
class MediaModule(private val host: Host) : BaseApi(host.activity) {
    companion object {
        private const val TAG = "MediaModule"
        private const val API_CHOOSE_MEDIA = "chooseMedia"
        /**
         * Equals 409,600. It is passed as the target size to compressImageToTargetSize, and only
         * for png and jpg images.
         */
        private const val IMAGE_MAX_SIZE = 1024 * 400L
        /**
         * onActivityResult tells the two flows apart by these codes. Capture is derived as 1021 +
         * 1 = 1022, so the two codes can never collide.
         */
        private const val REQUEST_CODE_CHOOSE = 1021
        private const val REQUEST_CODE_CAPTURE = REQUEST_CODE_CHOOSE + 1
    }

    private val activity: FragmentActivity = host.activity

    /**
     * Runs the handleResult calls one after another. onDestroy shuts it down, and the Java
     * executor contract makes any later execute call throw a RejectedExecutionException.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val contentResolver: ContentResolver by lazy {
        activity.contentResolver
    }

    /**
     * One retriever is shared by every buildVideoResult call. Each call replaces its data source
     * with setDataSource, and onDestroy releases it.
     */
    private val retriever = MediaMetadataRetriever()
    /**
     * Holds only the latest camera capture. It is read later from the executor task.
     */
    private var selectedFile: FileInfo? = null
    private var dialog: LoadingDialog? = null
    /**
     * Set by each chooseMedia call. handleResult keeps only the first maxCount files when the
     * value is positive and applies no limit at zero or below.
     */
    private var maxCount = 0
    /**
     * Is true unless sizeType is exactly ["original"]. Together with isOriginal, it decides
     * whether images and videos are compressed and which loading tip is shown.
     */
    private var compressAfterChosen = false
    /**
     * Reset to false on every chooseMedia call, and later overwritten by the picker handler's
     * first callback argument. When true, it turns compression off even if compressAfterChosen is
     * set.
     */
    private var isOriginal = false

    /**
     * Lazy, so the provider is built from the host's app config only when a file is first written.
     */
    private val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(activity, host.getAppConfig())
    }

    override fun apis(): Array<String> {
        return arrayOf(API_CHOOSE_MEDIA)
    }

    /**
     * Only API_CHOOSE_MEDIA is routed. Any other event name fails at once without a payload.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event=$event param=$param callback=$callback")
        when (event) {
            API_CHOOSE_MEDIA -> chooseMedia(event, param, callback)
            else -> callback.onFail()
        }
    }

    /**
     * A non-OK result code is reported as a cancellation for both request codes, before the intent
     * is even looked at.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?, callback: ICallback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.cancelAsFail()
            return
        }
        when (requestCode) {
            REQUEST_CODE_CHOOSE -> {
                if (intent == null) {
                    callback.onFail()
                    return
                }
                // When the result carries clipData, every item in it becomes one FileInfo, even if
                // its path cannot be resolved. buildImageResult and buildVideoResult later skip
                // entries whose path is empty.
                intent.clipData?.let { clipData ->
                    val fileList = mutableListOf<FileInfo>()
                    kotlin.repeat(clipData.itemCount) { index ->
                        val item = clipData.getItemAt(index)
                        val uri = item.uri
                        val path = FileUtils.getPathFromUri(activity, uri)
                        fileList.add(FileInfo(uri, path))
                    }
                    executor.execute {
                        handleResult(fileList, callback)
                    }
                } ?: run {
                    val data = intent.data
                    // 路径没有扩展名时补上根据 uri 得到的扩展名
                    val path = FileUtils.getPathFromUri(activity, data)?.let {
                        // This only checks whether the whole path contains a dot, so a dot in a
                        // directory name is enough to skip the fix. For example, "/x/abc" with a
                        // uri extension of "jpg" becomes "/x/abc.jpg".
                        if (!it.contains('.')) "$it." + FileUtils.getExtensionFromUri(activity, data) else it
                    }
                    executor.execute { handleResult(arrayListOf(FileInfo(intent.data, path)), callback) }
                }
            }
            REQUEST_CODE_CAPTURE -> {
                // A null parse result means no capture could be read, so the call fails and
                // nothing is queued.
                val capturedPhoto = CaptureResultParser.parse(intent) ?: run {
                    callback.onFail()
                    return
                }
                // The capture is reported through a uri built from the file and the absolute path
                // of that same file. It is then passed through selectedFile to the executor.
                FileUtils.getUriForFile(activity, File(capturedPhoto.path)).let {
                    selectedFile = FileInfo(it, File(capturedPhoto.path).absolutePath)
                }
                executor.execute {
                    handleResult(arrayListOf(selectedFile), callback)
                }
            }
            else -> callback.cancelAsFail()
        }

    }

    /**
     * The dialog is dismissed first, then the executor stops taking new work, and then the
     * retriever is released.
     */
    override fun onDestroy() {
        dismissDialog()
        executor.shutdown()
        retriever.release()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Returns null when the uri or path is missing, and handleResult then simply leaves that entry
     * out. Otherwise it writes the video into the temp dir, saves a thumbnail next to it, and
     * reads the duration and size back from whichever file was actually used.
     */
    private fun buildVideoResult(fileInfo: FileInfo): JSONObject? {
        val uri = fileInfo.uri
        val path = fileInfo.path
        if (uri == null || TextUtils.isEmpty(path)) {
            return null
        }

        try {
            val uuid = MD5Utils.md5(UUID.randomUUID().toString())
            // The name is "tmp_", then the MD5 of a random UUID, then the source path's suffix
            // appended unchanged. The same uuid is reused for the thumbnail name, so the video and
            // its thumbnail share a stem.
            val destVideoFileName = "tmp_${uuid}${FileUtils.getFileSuffix(path!!)}"
            val destVideoFileParent = tempDirProvider.getDirForWrite()
            val destVideoFile = File(destVideoFileParent, destVideoFileName)
            destVideoFile.parentFile.createDirectoryIfMissing()

            // 如果设置了压缩，则压缩视频文件后保存。压缩后的xxx.mp4名称不变
            val result = if (compressAfterChosen && !isOriginal) {
                VideoCompressor.compress(
                    getContext(),
                    CompressRequest.fromUri(getContext(), uri, destVideoFile.absolutePath)
                ).isSuccess()
            } else {
                // 原视频，则直接拷贝视频
                FileUtils.copyFile(contentResolver.openInputStream(uri), destVideoFile.absolutePath)
            }
            val tempFilePath = if (result) {
                "finfile://${destVideoFileName}"
            } else {
                "file:${path}"
            }

            // Metadata is read from the file that tempFilePath points to, so the width, height,
            // duration and size all describe the same file that is reported.
            retriever.setDataSource(if (result) destVideoFile.absolutePath else path)
            // A negative time lets MediaMetadataRetriever return whatever frame it considers
            // representative, and it may return null.
            val firstFrame = retriever.getFrameAtTime(-1)
            // A null frame gives a width and height of 0, and then no thumbnail bitmap is created.
            val width = (firstFrame?.width).withDefaultZero().toInt()
            val height = (firstFrame?.height).withDefaultZero().toInt()
            // The thumbnail is a quarter of each side. For example, a 1920x1080 frame gives a
            // 480x270 bitmap.
            val thumbnail = firstFrame?.let { Bitmap.createScaledBitmap(it, width / 4, height / 4, false) }
            val thumbnailFileName = "tmp_$uuid.png"
            val thumbnailFile = File(destVideoFileParent, thumbnailFileName)
            FileUtils.saveBitmap(thumbnailFile, thumbnail, Bitmap.CompressFormat.PNG, 50)
            val thumbnailFilePath = "finfile://$thumbnailFileName"

            return JSONObject().apply {
                put("tempFilePath", tempFilePath)
                put("thumbTempFilePath", thumbnailFilePath)
                // Converts the duration metadata from milliseconds to whole seconds by integer
                // division, so 12,345 becomes 12. Missing metadata becomes 0.
                put(
                    "duration",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()
                        .withDefaultZero().toInt() / 1000
                )
                put("size", FileUtils.getFileSize(if (result) destVideoFile.absolutePath else path))
                put("width", width)
                put("height", height)
                put("fileType", "video")
            }

        } catch (e: Exception) {
            FLog.e(TAG, "chooseVideo assemble result exception!")
            throw e
        }
    }

    /**
     * Every option falls back to a default when its key is missing. An explicitly empty array
     * stays empty, which affects the routing below.
     */
    private fun chooseMedia(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "chooseMedia event=$event param=$param")

        /**
         * 最大选择数量
         */
        maxCount = param.optInt("count", 9)


        // Defaults to both kinds when "mediaType" is absent.
        val mediaType = mutableListOf<String>().apply {
            param.optJSONArray("mediaType")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    add(jsonArray.optString(i))
                }
            } ?: run {
                addAll(arrayOf("image", "video"))
            }
        }

        /**
         * 调起渠道，默认支持相册、相机
         */
        val sourceType = mutableListOf<String>().apply {
            param.optJSONArray("sourceType")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    add(jsonArray.optString(i))
                }
            } ?: run {
                addAll(arrayOf("album", "camera"))
            }
        }

        /**
         * 视频最大时长，单位为秒
         * 默认10秒
         */
        val maxDuration = param.optInt("maxDuration", 10)

        /**
         * 所选文件的尺寸类型
         */
        val sizeType = mutableListOf<String>().apply {
            // Stays empty when "sizeType" is absent, and an empty list leads to
            // compressAfterChosen being true.
            param.optJSONArray("sizeType")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    add(jsonArray.optString(i))
                }
            }
        }
        /**
         * 只指定 original 时不压缩
         */
        isOriginal = false
        // Only a list of exactly one element equal to "original" turns compression off. For
        // example, ["original","compressed"] or [] both compress.
        if (sizeType.size == 1 && sizeType[0] == "original") {
            compressAfterChosen = false
        } else {
            compressAfterChosen = true
        }
        /**
         * 拍摄视频或照片使用的摄像头
         */
        val camera = param.optString("camera", "back")
        // With exactly one source, "album" goes to the gallery and any other value opens the
        // camera. Zero or several sources show the bottom sheet, and an empty list shows only the
        // cancel item.
        if (sourceType.size == 1) {
            if (sourceType[0] == "album") {
                checkPermissionAndPick(event, mediaType, callback, sizeType)
            } else {
                openCamera(event, mediaType, maxDuration, camera, callback)
            }
        } else {
            // Each item's id is its index in sourceType, and unknown source strings add no item.
            // The cancel item takes id sourceType.size, so it never clashes with a source index.
            val menuItems = arrayListOf<BottomSheetMenuItem>().apply {
                sourceType.forEachIndexed { index, s ->
                    when (s) {
                        "album" -> {
                            add(
                                BottomSheetMenuItem(
                                    activity,
                                    index,
                                    activity.getString(R.string.fin_applet_album),
                                    null
                                )
                            )
                        }
                        "camera" -> {
                            add(
                                BottomSheetMenuItem(
                                    activity,
                                    index,
                                    activity.getString(R.string.fin_applet_camera),
                                    null
                                )
                            )
                        }
                    }
                }
                add(
                    BottomSheetMenuItem(
                        activity,
                        sourceType.size,
                        activity.getString(R.string.fin_applet_cancel),
                        null
                    )
                )
            }

            // Makes sure the callback gets only one outcome. A selection is acted on once, and
            // dismissing the sheet without a selection reports a cancellation.
            var handled = false

            val style = ThemeModeUtil.getBottomSheetStyle(host.getFinAppConfig().getUiConfig(), activity)

            BottomSheet.Builder(activity, style)
                .setMenuItems(menuItems)
                .setListener(object : BottomSheetListener {
                    override fun onSheetShown(bottomSheet: BottomSheet, o: Any?) {
                    }

                    override fun onSheetItemSelected(bottomSheet: BottomSheet, menuItem: MenuItem, o: Any?) {
                        if (handled) {
                            return
                        }
                        val itemTitle = menuItem.title.toString()
                        // Items are matched by their displayed title rather than their id, so the
                        // titles must stay the same strings used when the items were built.
                        if (itemTitle == activity.getString(R.string.fin_applet_album)) {
                            checkPermissionAndPick(event, mediaType, callback, sizeType)
                        } else if (itemTitle == activity.getString(R.string.fin_applet_camera)) {
                            openCamera(event, mediaType, maxDuration, camera, callback)
                        } else {
                            callback.cancelAsFail()
                        }
                        handled = true
                    }

                    override fun onSheetDismissed(bottomSheet: BottomSheet, o: Any?, i: Int) {
                        if (!handled) {
                            callback.cancelAsFail()
                        }
                    }
                }).show()
        }
    }

    /**
     * Loads the picker handler by reflection. Any exception in this block, whether the class is
     * missing, the cast fails or the permission chain throws synchronously, falls back to the
     * system picker, as does a handler without an image engine delegate.
     */
    private fun checkPermissionAndPick(
        event: String,
        mediaType: List<String>,
        callback: ICallback,
        sizeType: List<String>
    ) {
        // falls back to the system picker if the picker module is not present
        try {
            val iClass = Class.forName("com.syvonix.mop.picker.MediaPickerAppletHandler")
            val newInstance = iClass.getConstructor().newInstance()
            val handler = newInstance as IMediaPickerAppletHandler
            if (!handler.hasImageEngineDelegate()) {
                pickFromGallery(event, mediaType, maxCount, callback)
            } else {
                val ifGroupedPermissions =
                    PermissionConfig.getReadPermissionArray(activity, mediaType)
                activity.askForPermissions(null, *ifGroupedPermissions).onGranted {
                    handler.chooseMedia(
                        activity,
                        host.getAppId(),
                        maxCount,
                        sizeType.size == 2,
                        mediaType,
                        { asGift, photoList ->
                            if (photoList.isNullOrEmpty()) {
                                // The return label leaves only this lambda, so an empty selection
                                // fails without queuing any work.
                                callback.onFail()
                                return@chooseMedia
                            }
                            // The handler's flag is stored before the work is queued, so
                            // handleResult and the loading tip both see it.
                            isOriginal = asGift
                            executor.execute { handleResult(photoList, callback) }
                        },
                        {
                            callback.cancelAsFail()
                        },
                        {
                            callback.unauthorized(event, it)
                        }
                    )
                }.onDenied {
                    callback.unauthorized(event, it)
                }.onDisallowByApplet {
                    callback.disableAuthorized(event)
                }.go()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            pickFromGallery(event, mediaType, maxCount, callback)
        }
    }

    private fun pickFromGallery(
        event: String,
        mediaType: List<String>,
        maxCount: Int,
        callback: ICallback
    ) {
        val mediaTypeArrays = mutableSetOf<String>()
        mediaType.forEach {
            when (it) {
                "image" -> mediaTypeArrays.add("image/*")
                "video" -> mediaTypeArrays.add("video/*")
                "mix" -> mediaTypeArrays.addAll(arrayOf("image/*", "video/*"))
            }
        }

        when (mediaTypeArrays.size) {
            // No recognised kind means there is nothing to pick, so the call fails with apiFail.
            0 -> callback.onFail(event.apiFail())
            in 2..3 -> {
                MediaPickerUtils.pickImageAndVideo(
                    activity, maxCount > 1, REQUEST_CODE_CHOOSE, null,
                    { callback.onFail(event.apiFail()) }
                )
            }
            else -> {
                val mineType = mediaTypeArrays.single()
                if (mineType == "image/*") {
                    MediaPickerUtils.pickImage(
                        activity, maxCount > 1, REQUEST_CODE_CHOOSE, null,
                        { callback.onFail(event.apiFail()) }
                    )
                } else {
                    MediaPickerUtils.pickVideo(
                        activity, maxCount > 1, REQUEST_CODE_CHOOSE, null,
                        { callback.onFail(event.apiFail()) }
                    )
                }
            }
        }
    }

    /**
     * Checks the applet scope "scope.camera" first. It then asks for the CAMERA and RECORD_AUDIO
     * runtime permissions one after the other, and launches the capture screen only after both are
     * granted.
     */
    private fun openCamera(
        event: String,
        mediaType: List<String>,
        duration: Int,
        camera: String,
        callback: ICallback
    ) {
        val appletId = host.getAppId()
        val scopeManager = AppletScopeManager(getContext(), appletId)
        val scopeRequest = ScopeRequest().apply {
            addScope("scope.camera")
        }
        scopeManager.requestScope(host, scopeRequest) { isAuthorized ->
            if (isAuthorized) {
                // A denial at either permission step records "scope.camera" as not authorized, so
                // the scope result follows the runtime outcome and not just the scope dialog.
                fun requestPermission(scopeBean: AppletScopeBean, permission: String, grantedCb: () -> Unit) {
                    val desc = scopeBean.getDetailDesc(host)
                    activity.askForPermissions(desc, permission)
                        .onGranted(grantedCb)
                        .onDenied {
                            scopeManager.authResultCallback("scope.camera", false)
                            callback.unauthorized(event, it)
                        }
                        .onDisallowByApplet {
                            scopeManager.authResultCallback("scope.camera", false)
                            callback.disableAuthorized(event)
                        }
                        .go()
                }
                // The "!!" makes a missing scope bean throw here, before any permission is
                // requested.
                requestPermission(AppletScopeBean.getBean("scope.camera")!!, Manifest.permission.CAMERA) {
                    requestPermission(AppletScopeBean.getBean("scope.record")!!, Manifest.permission.RECORD_AUDIO) {
                        scopeManager.authResultCallback("scope.camera", true)
                        CaptureLauncher(activity).apply {
                            // "&&" binds tighter than "||", so ALL is chosen for both image and
                            // video, or for "mix". Otherwise video alone gives VIDEO, and anything
                            // else, including an empty list, gives IMAGE.
                            if (mediaType.contains("image") && mediaType.contains("video") || mediaType.contains("mix")) {
                                setCaptureType("ALL")
                            } else {
                                if (mediaType.contains("video")) setCaptureType("VIDEO") else setCaptureType("IMAGE")
                            }
                            // Converts maxDuration from seconds to milliseconds, so the default 10
                            // becomes 10000.
                            setMaxCount(duration * 1000)
                            // Is true only for "front". Any other camera value, including the
                            // default "back", passes false.
                            setEnabled(camera == "front")
                            // Captures are stored in the applet temp dir, the same place that
                            // picked files are copied to.
                            setStoredDirPath(tempDirProvider.getDirForWrite().absolutePath)
                        }.launch(appletId, REQUEST_CODE_CAPTURE)
                    }
                }
            }
            else {
                scopeManager.authResultCallback("scope.camera", false)
                callback.authDeny(event)
            }
        }
    }

    /**
     * Keeps at most maxCount files when the limit is positive. For example, 12 picked with count 9
     * keeps the first 9. Null entries are skipped.
     */
    private fun handleResult(fileList: List<FileInfo?>, callback: ICallback) {
        val filtered = if (maxCount > 0)
            fileList.take(maxCount)
        else
            fileList

        val resultData = JSONArray()
        // Records which kinds appeared. It is filled in the background block and read in onSuccess
        // to pick the response type.
        val mediaType = mutableSetOf<String>()
        AsyncTaskRunner.create<JSONArray> {
            filtered.forEach {
                if (it == null) {
                    return@forEach
                }
                // A file counts as video if its path ends with "mp4" or the content resolver
                // reports a MIME type starting with "video". Everything else goes through the
                // image branch.
                if (it.path?.endsWith("mp4") == true ||
                    contentResolver.getType(it.uri!!)?.startsWith("video") == true
                ) {
                    mediaType.add("video")
                    buildVideoResult(it)?.let { videoResult -> resultData.put(videoResult) }
                } else {
                    mediaType.add("image")
                    resultData.buildImageResult(it)
                }
            }
            resultData
        }.onStart {
            // The compress tip is chosen from the same flags that decide compression, so it also
            // appears when only images are being compressed.
            showLoading(
                if (compressAfterChosen && !isOriginal)
                    R.string.fin_applet_compress_video_tip
                else
                    R.string.fin_applet_loading_tip
            )
        }.onSuccess {
            FLog.d(TAG, "handleResult onSuccess thread=${Thread.currentThread().name} compressAfterChosen=$compressAfterChosen")
            // The type is "mix" when both kinds were seen, and otherwise the only kind recorded.
            val type = if (mediaType.size > 1) "mix" else mediaType.elementAt(0)
            val resultResData = JSONObject().apply {
                put("tempFiles", it)
                put("type", type)
            }
            Log.v(TAG, "resultData=$resultResData")
            callback.onSuccess(resultResData)
        }.onError {
            FLog.d(TAG, "handleResult onError thread=${Thread.currentThread().name}")
            it.printStackTrace()
            FLog.e(TAG, "chooseMedia assemble result exception!")
            callback.onFail()
        }.onFinish {
            //finish
            dismissDialog()
        }.execute()
    }

    /**
     * Any earlier dialog is dismissed first, so at most one loading dialog is held in the field.
     */
    private fun showLoading(tipResId: Int) {
        dismissDialog()
        dialog = LoadingDialog(activity, host.getAppConfig()).setMessage(tipResId).apply {
            show()
        }
    }

    /**
     * Appends one image entry to the receiver array. An entry with no uri or a blank path adds
     * nothing.
     */
    private fun JSONArray.buildImageResult(it: FileInfo?) {
        val uri = it?.uri
        val path = it?.path
        if (uri == null || path.isNullOrBlank()) {
            return
        }
        val resultObject = JSONObject()
        // 没有扩展名时根据 mimeType 推断，默认为 jpg
        val ext1: String? = FileUtils.getFileSuffix(path)
        FLog.d(TAG, "handleResult ext: $ext1")
        val ext2 =
            if (ext1.isNullOrBlank()) {
                val mimeType = FileUtils.getMimeType(activity, uri)
                FLog.d(TAG, "handleResult mimeType: $mimeType")
                // For example, a path with no suffix and the MIME type "image/png" gets ".png".
                // Any unlisted MIME type gets ".jpg".
                val ext = when(mimeType) {
                    "image/jpeg" -> ".jpg"
                    "image/png" -> ".png"
                    "image/gif" -> ".gif"
                    "image/x-ico" -> ".ico"
                    "image/svg+xml" -> ".svg"
                    "image/tiff" -> ".tif"
                    "image/bmp" -> ".bmp"
                    "image/webp" -> ".webp"
                    else -> ".jpg"
                }
                FLog.d(TAG, "handleResult ext2: $ext")
                ext
            } else {
                ext1
            }
        // Uses the same random naming as videos, so each copy gets a fresh name in the temp dir.
        val tmpFileName = "tmp_${MD5Utils.md5(UUID.randomUUID().toString())}$ext2"
        val dstFile = File(tempDirProvider.getDirForWrite(), tmpFileName)
        val copyResult = FileUtils.copyFile(contentResolver.openInputStream(uri), dstFile.absolutePath)
        FLog.d(TAG, "handleResult copy result=$copyResult")

        if (copyResult) {
            val srcFile = dstFile
            val size = srcFile.length()
            FLog.d(TAG, "handleResult compressWhenChooseImage : $compressAfterChosen, isOriginal: $isOriginal")
            val dstFile2 = if (compressAfterChosen && !isOriginal) {
                // The EXIF rotation is read before compression because compressImage writes back
                // over this same path. The rotation is then reapplied to the compressed file.
                val orientation = srcFile.getExifRotation()
                val compressedImageFile = compressImage(srcFile)
                compressedImageFile.absolutePath.fixImageOrientation(compressedImageFile.absolutePath, orientation)
                compressedImageFile
            } else {
                dstFile
            }
            // compressImage returns the same File it was given, so dstFile2 is dstFile in both
            // branches. size and dstSize are that file's length before and after compression.
            val dstSize = dstFile2.length()
            FLog.d(TAG, "handleResult: file:${srcFile.absolutePath} dstFile:${dstFile2.absolutePath}")
            FLog.d(TAG, "handleResult: size:$size dstSize:$dstSize")
            resultObject.put("tempFilePath", "finfile://${dstFile2.name}")
            resultObject.put("size", FileUtils.getFileSize(dstFile2.absolutePath))
            resultObject.put("fileType", "image")
        } else {
            // If the copy fails, the entry points at the original path with a "file:" prefix and
            // is never compressed.
            resultObject.put("tempFilePath", "file:$path")
            resultObject.put("size", FileUtils.getFileSize(path))
            resultObject.put("fileType", "image")
        }
        this.put(resultObject)
    }

    /**
     * Compresses in place, and only for png, jpg or jpeg names, with case ignored. Other formats,
     * such as gif or webp, are left untouched, and the same file is always returned.
     */
    private fun compressImage(srcFile: File): File {
        val ext = srcFile.name.getFileExtension()
        if (ext.isNotBlank()) {
            if (ext.equals("png", true)) {
                srcFile.absolutePath.compressImageToTargetSize(srcFile.absolutePath, Bitmap.CompressFormat.PNG, IMAGE_MAX_SIZE)
            } else if (ext.equals("jpg", true) || ext.equals("jpeg", true)) {
                srcFile.absolutePath.compressImageToTargetSize(srcFile.absolutePath, Bitmap.CompressFormat.JPEG, IMAGE_MAX_SIZE)
            }
        }
        return srcFile
    }


}
