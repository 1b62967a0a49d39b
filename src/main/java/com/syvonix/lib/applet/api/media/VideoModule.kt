/*
 * Serves the applet video APIs: choosing a video from an album or the camera, previewing, copying
 * into the public Downloads folder, compressing, reading metadata, leaving picture-in-picture and
 * forwarding player commands to the current page. invoke routes each event name to a private
 * handler. The camera and system-picker flows finish in onActivityResult, which builds a FileInfo
 * and queues prepareVideoFile on a single-thread executor. prepareVideoFile copies or compresses
 * the video into the applet temp directory, saves a cover image and reports paths and sizes while
 * a loading dialog is shown. The shared compressed flag is written when a choose flow starts and
 * read later by prepareVideoFile. Scope checks and runtime permission checks gate capture, album
 * reading and the album save.
 */
package com.syvonix.lib.applet.api.media

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.URLUtil
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.api.file.FileApi
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.capture.launch.CaptureLauncher
import com.syvonix.lib.applet.capture.result.CaptureResultParser
import com.syvonix.lib.applet.media.compress.CompressRequest
import com.syvonix.lib.applet.media.compress.VideoCompressor
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.ext.isEmpty
import com.syvonix.lib.applet.modules.ext.isValidWebUrl
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.ext.withWriteStoragePermissionsCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.modules.permission.PermissionConfig
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.sdk.api.IMediaPickerAppletHandler
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.MediaPickerUtils
import com.syvonix.lib.applet.utils.TaskContext
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.utils.execute
import com.syvonix.lib.applet.widget.LoadingDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Each instance is bound to one Host. The host's activity supplies the context, the content
 * resolver and the target for activity results, and its appConfig resolves applet paths.
 */
class VideoModule(private val host: Host) : BaseApi(host.activity) {

    private val activity = host.activity
    private val contentResolver = activity.contentResolver

    /**
     * Written only by the camera-capture branch of onActivityResult, which reads it back at once
     * when it queues prepareVideoFile.
     */
    private var selectedFile: FileInfo? = null
    /**
     * One worker thread, so prepareVideoFile dispatches from activity results start one at a time,
     * in arrival order. onDestroy calls shutdown, which refuses new work but still lets tasks that
     * are already queued run.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Created on first use and shared by every prepareVideoFile call. Each call points it at a new
     * file with setDataSource before it reads a frame and the duration. getVideoInfo does not use
     * it; that method makes and releases its own retriever.
     */
    private val retriever by lazy {
        MediaMetadataRetriever()
    }

    /**
     * Holds the request's "compressed" option. The camera flow, the custom album picker and the
     * system picker each set it when they start, and prepareVideoFile reads it to choose between
     * compressing and plain copying. Because one field serves all requests, prepareVideoFile sees
     * whatever the most recent choose call stored.
     */
    private var compressed: Boolean = false

    /**
     * Maps the rotation degrees text from METADATA_KEY_VIDEO_ROTATION to a direction name. Any
     * other text, including the "null" that toString gives for missing metadata, misses the map,
     * and getVideoInfo then reports "up".
     */
    private val orientationMap by lazy {
        mapOf(
            "0" to "up",
            "90" to "right",
            "180" to "down",
            "270" to "left"
        )
    }

    private val appConfig by lazy { host.appConfig }

    /**
     * Target directory for copied or compressed videos, cover PNGs, camera output and
     * compressVideo output. Files written here are returned to the applet as FINFILE_PREFIX plus
     * the bare file name.
     */
    private val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(activity, appConfig)
    }

    /**
     * Its write directory is handed to the media viewer when previewVideo opens it.
     */
    private val storeDirProvider: AppletStoreDirProvider by lazy {
        AppletStoreDirProvider.createByAppConfig(activity, appConfig)
    }

    /**
     * These are the event names the module claims. invoke has no else branch, so an event outside
     * its when block gets no callback at all.
     */
    override fun apis() = arrayOf(
        "chooseVideo",
        "previewVideo",
        "saveVideoToPhotosAlbum",
        "compressVideo",
        "exitPictureInPicture",
        "getVideoInfo",
        "operateVideoPlayer"
    )

    /**
     * Each branch takes over the callback. Some branches answer synchronously, others only after
     * scope dialogs, permission prompts, activity results or background tasks finish.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event=$event param=$param")
        when (event) {
            "exitPictureInPicture" -> exitPictureInPicture(callback)
            "chooseVideo" -> chooseVideo(event, param, callback)
            "previewVideo" -> previewVideo(param, callback)
            "saveVideoToPhotosAlbum" -> {
                // Saving first asks for the writePhotosAlbum scope. Only when that scope is
                // granted does requestScopeAndRun go on to the storage permission check and the
                // copy.
                val appletScopeManager = AppletScopeManager(context, host.appId)
                val scopeRequest = ScopeRequest()
                scopeRequest.addScope("scope.writePhotosAlbum")

                appletScopeManager.requestScope(host, scopeRequest) {
                    if (it) {
                        requestScopeAndRun(event, param, appletScopeManager, scopeRequest, callback)
                    } else {
                        appletScopeManager.authResultCallback("scope.writePhotosAlbum", false)
                        authDeny(callback, event)
                    }
                }
            }
            "compressVideo" -> compressVideo(param, callback)
            "getVideoInfo" -> getVideoInfo(param, callback)
            "operateVideoPlayer" -> {
                // The JSON is forwarded as a string to the current page's page core. If there is
                // no current page or no page core, the callback is never called.
                host.currentPage()?.pageCore?.operateVideoPlayer(param.toString(), callback)
            }
        }
    }

    /**
     * Receives results for the two request codes this module launches. Any result other than
     * RESULT_OK is reported as a cancellation before the request code is looked at.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
        callback: ICallback
    ) {
        if (resultCode != Activity.RESULT_OK) {
            cancelAsFail(callback)
            return
        }
        when (requestCode) {
            // Result from the system picker that chooseFromSystemPicker launches.
            CHOOSE_IMAGE_REQUEST -> {
                if (intent == null) {
                    callback.onFail()
                    return
                }
                var uri: Uri? = null
                // A multi-select picker can return its items in clipData instead of data. The loop
                // takes the first non-null item. An empty clip list, or one with no usable item,
                // fails.
                val clipData = intent.clipData
                if (clipData != null) {
                    if (clipData.itemCount >= 1) {
                        var clipDataItem: ClipData.Item? = null
                        for (i in 0 until clipData.itemCount) {
                            clipDataItem = clipData.getItemAt(i)
                            if (clipDataItem != null) {
                                break
                            }
                        }
                        if (clipDataItem != null) {
                            uri = clipDataItem.uri
                        } else {
                            callback.onFail()
                            return
                        }
                    } else {
                        callback.onFail()
                        return
                    }
                } else {
                    uri = intent.data
                }
                // The content Uri is turned into a filesystem path. If there is no Uri or no path
                // can be resolved, the request fails.
                var photoPath: String? = FileUtils.getPath(activity, uri)
                if (uri == null || TextUtils.isEmpty(photoPath)) {
                    callback.onFail()
                    return
                }
                // When the resolved path has no dot, the extension from the content resolver is
                // appended so that FileUtils.getSuffix can later give the temp copy a suffix. The
                // check looks at the whole path, so a dot in a directory name also counts as
                // having one.
                if (photoPath?.contains('.') == false) {
                    photoPath += "." + FileUtils.getExtension(activity, uri)
                }
                val fileInfo = FileInfo(uri, photoPath)
                // Copying, compressing and reading frames are kept off the thread that delivered
                // the activity result.
                executor.execute {
                    prepareVideoFile(fileInfo, callback)
                }
            }
            // Result from CaptureLauncher. The parser gives the path of the recorded file, or
            // null, which fails the request.
            CAPTURE_VIDEO_REQUEST -> {
                val photo = CaptureResultParser.parse(intent) ?: run {
                    callback.onFail()
                    return
                }

                val file = File(photo.path)
                // The captured file is wrapped in a Uri so that prepareVideoFile can open it
                // through the content resolver like a picked video.
                val uri = FileUtils.getUriForFile(activity, file)

                selectedFile = FileInfo(uri, file.absolutePath)
                executor.execute {
                    prepareVideoFile(selectedFile!!, callback)
                }
            }
        }
    }

    /**
     * Closes any loading dialog and stops the executor from taking new work.
     */
    override fun onDestroy() {
        dismissDialog()
        executor.shutdown()
    }

    /**
     * At most one dialog is tracked. showLoading dismisses the previous one before it creates a
     * new one, and every async flow clears it in onFinally.
     */
    private var loadingDialog: LoadingDialog? = null

    private fun dismissDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Needs the camera scope, then runtime CAMERA, then RECORD_AUDIO, asked one after another. The
     * scope is reported as granted and the capture is launched only after all three pass. A
     * refusal at any step reports scope.camera as refused and answers with authDeny, unauthorized
     * or disableAuthorized.
     */
    private fun captureVideo(event: String, param: JSONObject, callback: ICallback) {
        val appletScopeManager = AppletScopeManager(activity, host.appId)
        val scopeRequest = ScopeRequest()
        scopeRequest.addScope("scope.camera")

        appletScopeManager.requestScope(host, scopeRequest) {
            if (it) {
                //录像需要相机和录音权限
                fun requestPermission(appletScopeBean: AppletScopeBean, permission: String, permissionGranted: () -> Unit) {
                    askForPermissions(activity, appletScopeBean.getDetailDesc(host), permission)
                        .onGranted {
                            permissionGranted.invoke()
                        }
                        .onDenied {
                            appletScopeManager.authResultCallback("scope.camera", false)
                            unauthorized(callback, event, it)
                        }
                        .onDisallowByApplet {
                            appletScopeManager.authResultCallback("scope.camera", false)
                            disableAuthorized(callback, event)
                        }
                        .go()
                }

                // Nested chaining: RECORD_AUDIO is requested only from inside the CAMERA grant
                // handler, so the two prompts never overlap.
                requestPermission(
                        appletScopeBean = AppletScopeBean.getBean("scope.camera")!!,
                        permission = Manifest.permission.CAMERA,
                        permissionGranted = {
                            requestPermission(appletScopeBean = AppletScopeBean.getBean("scope.record")!!,
                                    permission = Manifest.permission.RECORD_AUDIO,
                                    permissionGranted = {
                                        appletScopeManager.authResultCallback("scope.camera", true)
                                        val camera = param.optString("camera", "back") //"front", "back"
                                        val maxDuration = param.optInt("maxDuration", 60) //60
                                        compressed = param.optBoolean("compressed")
                                        CaptureLauncher(activity).apply {
                                            setCaptureType("VIDEO")
                                            // Receives true only when the request's camera option
                                            // is exactly "front". The default "back", and any
                                            // other value, give false.
                                            setEnabled(camera == "front")
                                            // maxDuration is given in seconds and passed on in
                                            // milliseconds. The default 60 becomes 60000.
                                            setMaxCount(maxDuration * 1000)
                                            // The recording is written into the temp directory.
                                            // prepareVideoFile later makes its own tmp_ copy next
                                            // to it.
                                            setStoredDirPath(tempDirProvider.dirForWrite.absolutePath)
                                        }.launch(host.appId, CAPTURE_VIDEO_REQUEST)
                                    })
                        })
            } else {
                appletScopeManager.authResultCallback("scope.camera", false)
                authDeny(callback, event)
            }
        }
    }

    /**
     * Prefers an optional picker handler that is loaded by class name through reflection. If that
     * class is missing, cannot be built or cast, or any other exception is thrown, the catch falls
     * back to the system picker. The handler is also skipped for the system picker when it reports
     * no image engine delegate.
     */
    private fun chooseFromAlbum(event: String, param: JSONObject, callback: ICallback) {
        try {
            val mediaPickerAppletHandlerClass = "com.syvonix.mop.picker.MediaPickerAppletHandler"
            val mediaPickerAppletHandler =
                Class.forName(mediaPickerAppletHandlerClass).getConstructor()
                    .newInstance() as IMediaPickerAppletHandler

            val hasImageEngineDelegate = mediaPickerAppletHandler.hasImageEngineDelegate()

            val mediaTypeList = listOf("video")

            if (hasImageEngineDelegate.not()) {
                chooseFromSystemPicker(event, param, callback)
                return
            }

            // Read permissions are chosen for the "video" media type only, which matches the list
            // passed to chooseMedia.
            val readPermissions = PermissionConfig.getReadPermissionArray(activity, mediaTypeList)

            askForPermissions(activity, null, *readPermissions)
                .onGranted {

                    mediaPickerAppletHandler.chooseMedia(
                        activity,
                        host.appId,
                        1,
                        false,
                        mediaTypeList,
                        { _, fileInfoList ->
                            if (fileInfoList.isNullOrEmpty()) {
                                // An empty or null selection is a failure, not a cancellation.
                                // Cancellation comes through the separate lambda below.
                                callback.onFail()
                                return@chooseMedia
                            }
                            val fileInfo = fileInfoList.first()
                            // In this path the flag is set only after a file was chosen, just
                            // before prepareVideoFile is queued to read it.
                            compressed = param.optBoolean("compressed")
                            executor.execute {
                                prepareVideoFile(fileInfo, callback)
                            }
                        },
                        {
                            cancelAsFail(callback)
                        },
                        {
                            unauthorized(callback, event, it)
                        }
                    )
                }
                .onDenied {
                    //被拒绝
                    unauthorized(callback, event, it)
                }
                .onDisallowByApplet {
                    //小程序禁止
                    disableAuthorized(callback, event)
                }
                .go()
        } catch (e: Exception) {
            // Reaching here means the custom picker could not be used, so the same request goes to
            // the system picker.
            e.printStackTrace()
            chooseFromSystemPicker(event, param, callback)
        }
    }

    /**
     * The picked video comes back through onActivityResult under CHOOSE_IMAGE_REQUEST. The first
     * lambda stores the compressed option that prepareVideoFile reads later. The second lambda
     * reports an apiFail for the event.
     */
    private fun chooseFromSystemPicker(event: String, param: JSONObject, callback: ICallback) {
        MediaPickerUtils.pickVideo(activity, false, CHOOSE_IMAGE_REQUEST, {
            compressed = param.optBoolean("compressed")
        }, {
            callback.onFail(apiFail(event))
        })
    }

    /**
     * Wraps the album save in the write-storage permission check. Grant, denial and applet-level
     * disallow are each reported against the first scope in the request. invoke builds that
     * request with writePhotosAlbum as its only scope.
     */
    private fun requestScopeAndRun(event: String, param: JSONObject?, appletScopeManager: AppletScopeManager, scopeRequest: ScopeRequest, callback: ICallback) {
        activity.withWriteStoragePermissionsCompat({
            appletScopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, true)

            fun saveVideoToAlbum() {
                if (param == null || param.isEmpty()) {
                    callback.onFail()
                    return
                }
                val src = param.optString("filePath")
                if (TextUtils.isEmpty(src)) {
                    callback.onFail()
                    return
                }
                if (!src.startsWith("finfile://")) {
                    callback.onFail()
                    return
                }
                val sourceFile = appConfig.getLocalFile(activity, src)
                if (!sourceFile.exists()) {
                    callback.onFail()
                    return
                }
                val sourceType = FileUtils.getMimeType(activity, Uri.fromFile(sourceFile))
                if (sourceType == null || sourceType.isEmpty() || !sourceType.startsWith("video/")) {
                    callback.onFail()
                } else {
                    // The copy goes into the public Downloads directory. That directory is created
                    // if it is missing.
                    val targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    if (!targetDir.exists()) {
                        targetDir.mkdirs()
                    }
                    // The target name is the current time in milliseconds followed by whatever
                    // FileUtils.getSuffix returns for src. Two saves in the same millisecond with
                    // the same suffix would get the same name.
                    val targetName = System.currentTimeMillis().toString() + FileUtils.getSuffix(src)
                    val targetFile = FileUtils.copyToPublicDirectory(activity, sourceFile, targetDir.absolutePath, targetName, sourceType)
                    // Success carries no data. It depends only on whether copyToPublicDirectory
                    // returned a file.
                    if (targetFile != null) {
                        callback.onSuccess(null)
                    } else {
                        callback.onFail()
                    }
                }
            }

            saveVideoToAlbum()
        }, {
            appletScopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, false)
            unauthorized(callback, event, it)
        }, {
            appletScopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, false)
            disableAuthorized(callback, event)
        })
    }

    /**
     * sourceType must be a non-empty JSON array. A single entry of "album" opens the album. Any
     * other single value, including "camera" or an unknown word, records video. With more than one
     * entry, a bottom sheet lets the user pick.
     */
    private fun chooseVideo(event: String, param: JSONObject?, callback: ICallback) {
        if (param == null || param.isEmpty()) {
            callback.onFail()
            return
        }
        val sourceTypeArray = param.optJSONArray(PARAM_SOURCE_TYPE)
        if (sourceTypeArray == null) {
            callback.onFail()
            return
        }
        val length = sourceTypeArray.length()
        if (length < 1) {
            callback.onFail()
        } else if (length == 1) {
            if (INTENT_IMAGE_ALBUM == sourceTypeArray.optString(0)) {
                chooseFromAlbum(event, param, callback)
            } else {
                captureVideo(event, param, callback)
            }
        } else {
            // Menu ids are the array indexes, and unknown entries are skipped. For example,
            // ["album","camera"] gives album with id 0, camera with id 1 and cancel with id 2.
            val menuItems = ArrayList<MenuItem>()
            for (i in 0 until length) {
                val sourceType = sourceTypeArray.optString(i)
                if (INTENT_IMAGE_ALBUM == sourceType) {
                    val title = activity.getString(R.string.fin_applet_album)
                    val menuItem = BottomSheetMenuItem(context, i, title, null)
                    menuItems.add(menuItem)
                } else if (INTENT_IMAGE_CAMERA == sourceType) {
                    val title = activity.getString(R.string.fin_applet_camera)
                    val menuItem = BottomSheetMenuItem(context, i, title, null)
                    menuItems.add(menuItem)
                }
            }
            val cancelTitle = activity.getString(R.string.fin_applet_cancel)
            val cancelMenuItem = BottomSheetMenuItem(context, length, cancelTitle, null)
            menuItems.add(cancelMenuItem)

            val bottomSheetStyle = ThemeModeUtil.getBottomSheetStyle(host.finAppConfig.uiConfig, activity)
            BottomSheet.Builder(activity, bottomSheetStyle)
                .setMenuItems(menuItems)
                .setListener(object : BottomSheetListener {
                    // Makes sure the callback is answered once, whether the user picks an item or
                    // dismisses the sheet.
                    private var handled = false

                    override fun onSheetShown(bottomSheet: BottomSheet, theme: Any?) {}

                    override fun onSheetItemSelected(
                        bottomSheet: BottomSheet,
                        menuItem: MenuItem,
                        theme: Any?
                    ) {
                        if (handled) return
                        // The choice is matched by title against the same string resources, not by
                        // the menu id. Anything that is neither title, such as the cancel item,
                        // counts as a cancellation.
                        val title = menuItem.title.toString()
                        if (title == activity.getString(R.string.fin_applet_album)) {
                            chooseFromAlbum(event, param, callback)
                        } else if (title == activity.getString(R.string.fin_applet_camera)) {
                            captureVideo(event, param, callback)
                        } else {
                            cancelAsFail(callback)
                        }
                        // Set after the choice is handled, so that the dismissal that follows does
                        // not report a cancellation as well.
                        handled = true
                    }

                    override fun onSheetDismissed(
                        bottomSheet: BottomSheet,
                        theme: Any?,
                        @BottomSheet.DismissEvent dismissEvent: Int
                    ) {
                        // Closing the sheet without picking an item is a cancellation.
                        if (!handled) {
                            cancelAsFail(callback)
                        }
                    }
                }).show()
        }
    }

    private fun previewVideo(param: JSONObject?, callback: ICallback) {
        if (param == null || param.isEmpty()) {
            callback.onFail()
            return
        }
        var url: String? = param.optString("url", "")
        if (TextUtils.isEmpty(url)) {
            FLog.w(TAG, "urls is null")
            callback.onFail()
            return
        }
        val autoplay = param.optBoolean("autoplay", false)
        if (url!!.startsWith(FINFILE_PREFIX)) {
            // The converted path can be null or point to a missing file. Both cases give the same
            // "url not exist" failure.
            val startPath = AbsAppletDirProvider.convertFinFilePath(activity, appConfig, url!!, true)
            if (startPath == null) {
                callback.onFail(apiFail("previewVideo", "url not exist"))
                return
            }
            val file = File(startPath)
            if (!file.exists()) {
                FLog.d(TAG, "The url($url) is not exists.")
                callback.onFail(apiFail("previewVideo", "url not exist"))
                return
            }
            url = startPath
        } else if (!isValidWebUrl(url!!)) {
            // The applet's own source file takes priority. Only if it does not exist is the value
            // tried as an absolute or relative filesystem path.
            val sourceFile = appConfig.getMiniAppSourcePendingFile(activity, url!!)
            url = if (sourceFile.exists()) {
                sourceFile.absolutePath
            } else {
                val file = File(url!!)
                if (file.exists()) {
                    file.absolutePath
                } else {
                    null
                }
            }
            if (url == null) {
                callback.onFail(apiFail("previewVideo", "url not exist"))
                return
            }
        }

        // The viewer gets a single entry, opened at index 0. Its thumbnail is taken from the video
        // itself.
        val videoMediaViewerData = MediaViewerData(2, url!!).apply {
            this.autoPlay = autoplay
            thumbnailFromVideo = true
        }

        val mediaList = ArrayList<MediaViewerData>()
        mediaList.add(videoMediaViewerData)

        activity.startMediaViewerActivity(host.appId, mediaList, 0, storeDirProvider.dirForWrite.absolutePath)
        callback.onSuccess(null)
    }

    /**
     * The id is a string resource for the dialog message.
     */
    private fun showLoading(id: Int) {
        dismissDialog()
        loadingDialog = LoadingDialog(activity, host.appConfig).setMessage(id)
        loadingDialog?.show()
    }

    /**
     * Accepts only local applet paths: the usr, temp and store paths recognized by FileApi.
     * Network URLs are rejected. On success it returns orientation, MIME type, duration in
     * seconds, size in KB, width, height, fps, bitrate in kbps and errMsg.
     */
    private fun getVideoInfo(param: JSONObject?, callback: ICallback) {
        if (param != null && !param.has("src")) {
            callback.onFail(apiFail("getVideoInfo", "getVideoInfo:fail parameter error: parameter.src should be String instead of Undefined"))
            return
        }
        // opt plus toString turns a non-string src into its text form instead of rejecting it.
        val srcPath = param?.opt("src").toString()
        if (TextUtils.isEmpty(srcPath)) {
            callback.onFail(apiFail("getVideoInfo", "src path not be supported"))
            return
        }
        if (URLUtil.isNetworkUrl(srcPath)) {
            callback.onFail(apiFail("getVideoInfo", "src path not be supported"))
            return
        }
        if (!FileApi.isUsrPath(srcPath) && !FileApi.isTempPath(srcPath) && !FileApi.isStorePath(srcPath)) {
            callback.onFail(apiFail("getVideoInfo", "src path not be supported"))
            return
        }

        val path = appConfig.getLocalFileAbsolutePath(context, srcPath)
        if (path.isEmpty()) {
            callback.onFail(apiFail("getVideoInfo", "src path not be supported"))
            return
        }
        val file = File(path)
        // Both the parent directory and the file itself must exist, or the request fails before
        // any metadata is read.
        if (file.parentFile?.exists() == true && file.exists()) {
            // A fresh retriever for each call. It is released on both the success path and the
            // failure path.
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(path)
                val jsonObj = JSONObject()
                val orientationStr = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toString()
                // A video rotated to the left or right has width and height swapped
                var isNormal = true
                // Rotations of 90 and 270 degrees map to right and left, and for those width and
                // height are swapped. For example, a stored 1920x1080 video with rotation 90 is
                // reported as width 1080 and height 1920.
                if (!TextUtils.isEmpty(orientationStr)) {
                    val orientation = orientationMap[orientationStr]
                    if (orientation == "left" || orientation == "right") {
                        isNormal = false
                    }
                }
                jsonObj.put("orientation", orientationMap[orientationStr] ?: "up")

                jsonObj.put(
                    "type", mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                )
                // Milliseconds are turned into seconds with one decimal. 12345 ms becomes 12.345,
                // which formats to "12.3" and is stored as 12.3. Locale.US keeps the dot as the
                // decimal sign so that toFloat can parse it back. If the key is missing, no
                // duration is added.
                mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toFloat()?.let {
                        val durationStr = "%.1f".format(Locale.US, it / 1000)
                        jsonObj.put("duration", durationStr.toFloat())
                    }

                // Bytes to kilobytes, rounded with ties going up. 1536 bytes is 1.5 KB, which is
                // reported as 2.
                val fileSize = file.length() / 1024f
                jsonObj.put("size", fileSize.roundToInt())
                val height = mediaMetadataRetriever
                    .extractMetadata(
                        if (isNormal) {
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                        } else {
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                        }
                    )
                if (height != null) {
                    jsonObj.put("height", height.toInt())
                } else {
                    jsonObj.put("height", 0)
                }
                val width = mediaMetadataRetriever
                    .extractMetadata(
                        if (isNormal) {
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                        } else {
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                        }
                    )
                if (width != null) {
                    jsonObj.put("width", width.toInt())
                } else {
                    jsonObj.put("width", 0)
                }
                // Looks for a video track that declares a frame rate. If several match, the last
                // one wins. An IOException while reading leaves fps unset, and the fallback below
                // then stores 0.
                val extractor = MediaExtractor()
                try {
                    extractor.setDataSource(path)
                    val trackCount = extractor.trackCount
                    for (i in 0 until trackCount) {
                        val format = extractor.getTrackFormat(i)
                        val mime = format.getString(MediaFormat.KEY_MIME)
                        if (mime?.startsWith("video") == true &&
                            format.containsKey(MediaFormat.KEY_FRAME_RATE)
                        ) {
                            jsonObj.put("fps", format.getInteger(MediaFormat.KEY_FRAME_RATE))
                        }
                    }
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                } finally {
                    extractor.release()
                }
                if (!jsonObj.has("fps")) {
                    jsonObj.put("fps", 0)
                }
                // Bits per second become whole kilobits with integer division. 1500000 becomes
                // 1500. If the key is missing, no bitrate field is added.
                mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                    ?.toInt()?.let {
                        jsonObj.put("bitrate", it / 1000)
                    }
                jsonObj.put(KEY_ERRNO_MSG, "$API_GET_VIDEO_INFO:ok")
                mediaMetadataRetriever.release()
                callback.onSuccess(jsonObj)
            } catch (t: Throwable) {
                mediaMetadataRetriever.release()
                callback.onFail(
                    apiFail(API_GET_VIDEO_INFO, "can‘t get info from video File")
                )
            }
        } else {
            callback.onFail(apiFail(API_GET_VIDEO_INFO, "fail can‘t get info from video File"))
        }
    }

    /**
     * Needs both a Uri and a non-empty path. Otherwise it fails at once without starting a task.
     * The task copies or compresses into a tmp_ file, decodes a cover frame, and returns
     * tempFilePath, coverImagePath, duration, size, width and height. A loading dialog is shown
     * from start to finish.
     */
    private fun prepareVideoFile(fileInfo: FileInfo, callback: ICallback) {
        val videoUri = fileInfo.uri
        val videoPath = fileInfo.path
        if (videoUri != null && !TextUtils.isEmpty(videoPath)) {
            // The video and its cover share one random prefix, the MD5 of a fresh UUID. So one
            // call produces tmp_<prefix> plus the video's suffix, and tmp_<prefix>.png.
            execute { _: TaskContext ->
                val tmpFilePrefix = MD5Utils.md5(UUID.randomUUID().toString())
                //视频
                val tmpFileName = "tmp_${tmpFilePrefix}${FileUtils.getSuffix(videoPath!!)}"
                val tmpFileDir = tempDirProvider.dirForWrite
                val tmpFile = File(tmpFileDir, tmpFileName)

                // compressed is read here, when the task runs, not when it was queued. A missing
                // source stream becomes an IllegalStateException, which reaches onError and fails
                // the request.
                val copied: Boolean = try {
                    if (compressed) {
                        VideoCompressor.compress(
                            context,
                            CompressRequest.fromUri(context, videoUri, tmpFile.absolutePath)
                        ).isSuccess()
                    } else {
                        FileUtils.copyFile(contentResolver.openInputStream(videoUri), tmpFile.absolutePath)
                    }
                } catch (e: FileNotFoundException) {
                    throw IllegalStateException(e)
                }
                // If copying or compressing reports false, the result points at the original file
                // with a "file:" prefix. Metadata is then read from the original path instead of
                // the temp copy.
                val tmpFinFilePath = if (copied) "$FINFILE_PREFIX$tmpFileName" else "file:$videoPath"

                val sourcePath = if (copied) tmpFile.absolutePath else videoPath
                retriever.setDataSource(sourcePath)
                // A negative time asks the retriever for any frame it considers representative. If
                // no frame comes back, width and height fall back to 0 and no bitmap is scaled.
                val bitmap = retriever.getFrameAtTime(-1)
                val width = bitmap?.width.withDefaultZero()
                val height = bitmap?.height.withDefaultZero()

                // The cover is a quarter of the frame size on each side. 1920x1080 becomes
                // 480x270. The width and height reported in the result stay the full frame size.
                val cropBitmap = bitmap?.let {
                    Bitmap.createScaledBitmap(it, width / 4, height / 4,false)
                }

                //封面
                val tmpImageName = "tmp_${tmpFilePrefix}.png"
                val tmpImage = File(tmpFileDir, tmpImageName)
                FileUtils.saveBitmap(tmpImage, cropBitmap, Bitmap.CompressFormat.PNG, 50)

                val tmpImageFinFilePath = "$FINFILE_PREFIX$tmpImageName"

                try {
                    JSONObject().apply {
                        put("tempFilePath", tmpFinFilePath)
                        put("coverImagePath", tmpImageFinFilePath)
                        // Duration is reported in whole seconds with integer division. 12345 ms
                        // becomes 12. A missing or unparsable value becomes 0 through
                        // withDefaultZero or the catch below.
                        put("duration", retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION
                        )?.toInt().withDefaultZero().toInt() / 1000)
                        // Size comes from FileUtils.getFileSize on the file the metadata was read
                        // from: the temp copy, or the original when the copy failed.
                        put("size", FileUtils.getFileSize(sourcePath))
                        put("width", width)
                        put("height", height)
                    }
                } catch (t: Throwable) {
                    throw IllegalStateException(t)
                }
            }.onStart {
                // The dialog text says "compressing" or "loading" depending on the same compressed
                // flag the task reads.
                showLoading(if (compressed) R.string.fin_applet_compress_video_tip else R.string.fin_applet_loading_tip)
            }.onSuccess {
                callback.onSuccess(it)
            }.onError {
                it.printStackTrace()
                // Any error ends in a plain failure with no message.
                callback.onFail()
            }.onFinally {
                // Runs after both success and error, so the dialog never stays open.
                dismissDialog()
            }.start()
        } else {
            callback.onFail()
        }
    }

    private fun compressVideo(param: JSONObject, callback: ICallback) {
        try {
            val src = param.getString("src")
            val quality = param.optString("quality")
            val fileToCompress: File? = if (src.startsWith(FINFILE_PREFIX)) {
                val startPath = AbsAppletDirProvider.convertFinFilePath(context, appConfig, src)
                File(startPath)
            } else {
                null
            }
            if (fileToCompress == null || !fileToCompress.exists()) {
                callback.onFail(apiFail("compressVideo", "src path not be supported"))
                return
            }
            // The output name comes from the MD5 of the source's absolute path plus its extension.
            // Compressing the same source again writes to the same temp name.
            val uuid = MD5Utils.md5(fileToCompress.absolutePath)
            val compressExt = fileToCompress.extension
            val tmpFileName = "tmp_$uuid.$compressExt"
            val tmpFile = File(tempDirProvider.dirForWrite, tmpFileName)

            val compressResult = if (TextUtils.isEmpty(quality)) {
                val bitrate = param.optInt("bitrate", -1)
                val fps = param.optInt("fps", -1)
                val resolution = param.optDouble("resolution", -1.0).toFloat()

                // Only positive values are applied. For example, bitrate 800 becomes 800000 bits
                // per second, and fps or resolution left out keep the builder's defaults.
                if (bitrate > 0 || fps > 0 || resolution > 0.0F) {
                    val compressResultBuilder =
                        CompressRequest.customBuilder(fileToCompress.absolutePath)
                    if (bitrate > 0) {
                        compressResultBuilder.bitrate(bitrate * 1000)
                    }
                    if (fps > 0) {
                        compressResultBuilder.fps(fps)
                    }
                    if (resolution > 0) {
                        compressResultBuilder.resolution(resolution)
                    }
                    compressResultBuilder
                } else if (!param.has("bitrate") && !param.has("fps") && !param.has("resolution")){
                    //不压缩则返回原始
                    JSONObject().apply {
                        val finFilePath = "$FINFILE_PREFIX${fileToCompress.name}"
                        put("tempFilePath", finFilePath)
                        put("size", fileToCompress.length() / 1024)
                    }.run {
                        callback.onSuccess(this)
                    }
                    return
                } else {
                    // This is reached when at least one of the keys is present but none of them is
                    // positive, for example bitrate 0.
                    callback.onFail(apiFail("compressVideo", "Invalid data"))
                    return
                }

            } else {
                // "low" and "medium" have their own presets. Any other non-empty value, including
                // unknown words, gets the 0.8 resolution and 1280000 bps preset.
                when (quality) {
                    "low" -> {
                        CompressRequest.presetBuilder(fileToCompress.absolutePath)
                            .resolution(0.3f)
                            .bitrate(650000)
                            .fps(25)
                    }
                    "medium" -> {
                        CompressRequest.presetBuilder(fileToCompress.absolutePath)
                            .resolution(0.5f)
                            .bitrate(1000000)
                            .fps(25)
                    }
                    else -> {
                        CompressRequest.presetBuilder(fileToCompress.absolutePath)
                            .resolution(0.8f)
                            .bitrate(1280000)
                            .fps(25)
                    }
                }
            }
            // Compression runs asynchronously. The result names the output file in the temp
            // directory and gives its size in whole KB.
            VideoCompressor.compressAsync(context, compressResult.outputPath(tmpFile.absolutePath).build()).onStart {
                showLoading(R.string.fin_applet_compress_video_tip)
            }.onSuccess {
                val jsonObj = JSONObject()
                val finFilePath = "$FINFILE_PREFIX${it.outputFile().name}"
                jsonObj.put("tempFilePath", finFilePath)
                jsonObj.put("size", it.outputFile().length() / 1024)
                callback.onSuccess(jsonObj)
            }.onError {
                callback.onFail(apiFail("compressVideo", it))
            }.onFinally {
                dismissDialog()
            }.start()
        } catch (t: Throwable) {
            // Catches synchronous failures while building the request, such as a missing src or a
            // bad path conversion. Compression errors arrive through onError instead.
            t.printStackTrace()
            callback.onFail(apiFail("compressVideo", t))
        }
    }

    /**
     * Succeeds with errno 0 only when the host is in picture-in-picture mode, after closing every
     * PiP window. Otherwise it fails with the fixed errno and message below.
     */
    private fun exitPictureInPicture(callback: ICallback) {
        val result = JSONObject()

        if (PlayerWindowManager.isInPipMode(host)) {
            PlayerWindowManager.closeAllPipMode(host)
            result.put(KEY_ERRNO_MSG, "exitPictureInPicture:ok")
            result.put(KEY_ERRNO, 0)
            callback.onSuccess(result)
        } else {
            result.put(KEY_ERRNO_MSG, "exitPictureInPicture:fail:not in picture in picture mode now")
            result.put(KEY_ERRNO, 1107007)
            callback.onFail(result)
        }
    }

    companion object {
        private const val TAG = "VideoModule"
        /**
         * Request codes that route onActivityResult. CHOOSE_IMAGE_REQUEST is used by the system
         * video picker, and CAPTURE_VIDEO_REQUEST by the camera capture.
         */
        private const val CHOOSE_IMAGE_REQUEST = 1019
        private const val CAPTURE_VIDEO_REQUEST = 1020
        /**
         * Scheme for applet-visible paths. Results name temp files as this prefix plus the bare
         * file name.
         */
        private const val FINFILE_PREFIX = "finfile://"
        private const val PARAM_SOURCE_TYPE = "sourceType"
        private const val INTENT_IMAGE_ALBUM = "album"
        private const val INTENT_IMAGE_CAMERA = "camera"
        private const val KEY_ERRNO_MSG = "errMsg"
        private const val KEY_ERRNO = "errno"
        private const val API_GET_VIDEO_INFO = "getVideoInfo"
    }

}
