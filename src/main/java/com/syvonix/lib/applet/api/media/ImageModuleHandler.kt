/*
 * Serves an applet's image and media calls: it returns a local image as a data URI, opens the
 * media viewer, lets the user choose images from a picker, the system gallery or the camera, opens
 * the image editor, compresses images and saves an image to the system album. Gallery, camera and
 * editor requests start another activity, and their outcome comes back through onActivityResult,
 * which needs the callback of the call that started them. Chosen files are copied into the applet
 * temp directory by assembleResult on a single background thread, and the reply is posted back on
 * the UI thread. chooseImage and the picker callback store count, compressWhenChoose and
 * isOriginal in fields that assembleResult reads later, so a choose call and its result share that
 * state. destroy sets a flag that compressImage's replies check and shuts the executor down.
 */
package com.syvonix.lib.applet.api.media

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiBase.InvokeCallback
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.appletdir.AppletUsrDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.models.album.entity.Photo
import com.syvonix.lib.applet.feature.camera.capture.CameraBuilder
import com.syvonix.lib.applet.feature.camera.capture.ui.CameraActivity
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.startImageEditeActivityForResult
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.ext.adjustImageOrientation
import com.syvonix.lib.applet.modules.ext.compressToTargetSize
import com.syvonix.lib.applet.modules.ext.getExifRotation
import com.syvonix.lib.applet.modules.ext.getFileExtension
import com.syvonix.lib.applet.modules.ext.getFileName
import com.syvonix.lib.applet.modules.ext.isEmptyJson
import com.syvonix.lib.applet.modules.ext.isFinFileUrl
import com.syvonix.lib.applet.modules.ext.readFileAsBase64
import com.syvonix.lib.applet.modules.ext.requestScopes
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.ImageEditeActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.modules.permission.PermissionConfig
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.process.miniapp.MiniAppProcessHolder
import com.syvonix.lib.applet.sdk.api.IMediaPickerAppletHandler
import com.syvonix.lib.applet.utils.GalleryUtil
import com.syvonix.lib.applet.utils.MediaType
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.utils.compressBitmap
import com.syvonix.lib.applet.utils.copyStreamToFile
import com.syvonix.lib.applet.utils.decodeBase64ToFile
import com.syvonix.lib.applet.utils.getFileSize
import com.syvonix.lib.applet.utils.getFileSuffix
import com.syvonix.lib.applet.utils.getMimeType
import com.syvonix.lib.applet.utils.getPathFromUri
import com.syvonix.lib.applet.utils.getUriForFile
import com.syvonix.lib.applet.utils.isBase64
import com.syvonix.lib.applet.utils.isImageFile
import com.syvonix.lib.applet.utils.md5
import com.syvonix.lib.applet.utils.removeBase64Head
import com.syvonix.lib.applet.utils.saveFileToMediaStore
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONObject

class ImageModuleHandler(private val host: Host) {
    /**
     * Host activity used for starting activities, asking for permissions, reading strings and
     * posting replies with runOnUiThread.
     */
    private val activity: FragmentActivity = host.activity
    private val appId = host.appId
    /**
     * One worker thread, so assembleResult calls run one at a time in the order they were queued.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Set by chooseImage from sizeType. When it is true and isOriginal is false, assembleResult
     * compresses each copied file.
     */
    private var compressWhenChoose = false
    /**
     * Assigned only by the picker callback in chooseMediaWithPermission, so it keeps its last
     * value across later chooses that go through the gallery or the camera.
     */
    private var isOriginal = false
    /**
     * Largest number of results that assembleResult keeps. chooseImage sets it, and a value of 0
     * or less keeps every file.
     */
    private var count = 0
    /**
     * Holds the camera result so that the executor task can read it when it runs.
     */
    private var pendingFileInfo: FileInfo? = null
    /**
     * Set only by destroy. compressImage's UI-thread replies return early once it is true.
     */
    private var destroyed = false

    private val contentResolver: ContentResolver by lazy {
        activity.contentResolver
    }

    private val appConfig: AppConfig by lazy {
        host.appConfig
    }

    /**
     * The three directory providers are built from appConfig on first use. Only the temp provider
     * receives new files. The store provider only supplies the directory passed to the media
     * viewer.
     */
    private val usrDirProvider: AppletUsrDirProvider by lazy {
        AppletUsrDirProvider.createByAppConfig(activity, appConfig)
    }

    private val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(activity, appConfig)
    }

    private val storeDirProvider: AppletStoreDirProvider by lazy {
        AppletStoreDirProvider.createByAppConfig(activity, appConfig)
    }

    /**
     * Replies with the whole file as a base64 data URI. A blank path or a missing file fails.
     */
    fun getImageData(param: JSONObject, callback: ICallback) {
        val path = param.optString("path")
        if (path.isNullOrBlank()) {
            callback.onFail()
            return
        }

        val file: File = appConfig.getLocalFile(activity, path)
        if (file.exists()) {
            val ext = path.getFileExtension()
            val mime = if (ext.isBlank()) "*" else ext
            callback.onSuccess(JSONObject().put("localData", "data:image/$mime;base64,${file.readFileAsBase64()}"))
            return
        }

        callback.onFail(JSONObject().put("errMsg", "The picture doesn't exist, path:$path"))
    }

    /**
     * 预览图片
     */
    fun previewImage(param: JSONObject, callback: ICallback) {
        // current is compared as an exact string against each url to pick the first page shown. It
        // defaults to "", which matches no non-empty url.
        val current = param.optString("current", "")
        val urls = param.optJSONArray("urls")
        if (urls == null || urls.length() == 0) {
            FLog.w(TAG, "urls is null")
            callback.onFail()
            return
        }

        // This flag is copied into every MediaViewerData entry.
        val showMenu = param.optBoolean("showmenu", true)

        var index = 0
        val len = urls.length()
        val filePaths = ArrayList<String>(len)
        for (i in 0 until len) {
            var path = urls.optString(i)
            if (TextUtils.isEmpty(path)) {
                continue
            }

            // The index is recorded before the path is checked. If the current entry is then
            // dropped, the index points at the next kept entry. For urls [a, b, c] with current b
            // and b missing, filePaths becomes [a, c] and index 1 shows c. When several urls
            // match, the last one wins.
            if (path == current) {
                index = filePaths.size
            }

            when {
                path.startsWith("finfile://usr/") -> {
                    // finfile路径
                    path = appConfig.getLocalFileAbsolutePath(activity, path)
                }
                path.startsWith("finfile://") -> {
                    // 非直接使用的finfile路径如storeDir、docDir等
                    path = AbsAppletDirProvider.convertFinFilePath(activity, appConfig, path)
                }
                // base64图片
                path.isBase64() -> {
                    // The name comes from an md5 of the prefix and the whole data string, so the
                    // same base64 data always decodes to the same temp file.
                    val dstFileName =
                        "tmp_${("previewImage_$path").md5()}"
                    val dstFilePath =
                        File(tempDirProvider.getDirForWrite(), dstFileName).absolutePath
                    // If decoding fails, path becomes null and the entry is skipped by the check
                    // below.
                    path = path.removeBase64Head().decodeBase64ToFile(dstFilePath)?.absolutePath
                }
                // For plain paths the lookup order is: the mini-app source pending file first,
                // then a file extracted from the app resources (only in a mini-app process), then
                // the path taken as a raw file path. When nothing exists, path stays unchanged and
                // is dropped below.
                !path.isFinFileUrl() -> {
                    var pendingFile = appConfig.getMiniAppSourcePendingFile(activity, path)
                    if (pendingFile.exists()) {
                        path = pendingFile.absolutePath
                    } else if (MiniAppProcessHolder.isMiniAppProcess(appId)) {
                        val sourceFile = AppResourceUtils.extractFile(host, path)
                        val file = if (sourceFile.exists()) {
                            sourceFile
                        } else {
                            File(path)
                        }
                        if (file.exists()) {
                            path = file.absolutePath
                        }
                    } else {
                        val pathSourceFile = File(path)
                        if (pathSourceFile.exists()) {
                            path = pathSourceFile.absolutePath
                        }
                    }
                }
            }

            // An entry is kept only if it is a fin file url or an existing file, so the viewer is
            // never given a local path that does not exist.
            if (path != null && (path.isFinFileUrl() || File(path).exists())) {
                filePaths.add(path)
            }
        }

        if (filePaths.isEmpty()) {
            callback.onFail(apiFail("previewImage", "No medias, sources may not exist."))
            return
        }

        val medias = arrayListOf<MediaViewerData>()
        for (source in filePaths) {
            medias.add(MediaViewerData(1, source, showMenu))
        }
        val storeDir = storeDirProvider.getDirForWrite().absolutePath
        // minOf clamps the index when the current entry was the last one and was dropped. For
        // example, with three kept paths and index 3, page 2 is shown.
        activity.startMediaViewerActivity(appId, medias, minOf(index, medias.size - 1), storeDir)
        callback.onSuccess(null)
    }

    /**
     * 支持预览视频
     * 混合预览图片和视频
     */
    fun previewMedia(param: JSONObject, callback: ICallback) {
        // Each source is an object with url, type (default "image") and poster. Elements that are
        // not objects are skipped.
        val sources = param.optJSONArray("sources") ?: run {
            callback.onFail()
            return
        }
        if (sources.length() < 1) {
            callback.onFail()
            return
        }

        val showMenu = param.optBoolean("showmenu", true)
        // The index is clamped against the number of sources, not the number of kept media. For
        // example, current 7 with 3 sources gives 2, and -1 gives 0. A missing current gives 0.
        val current = param.optInt("current")
        val index = when {
            current < 0 -> {
                0
            }
            current > sources.length() - 1 -> {
                sources.length() - 1
            }
            else -> {
                current
            }
        }

        val medias = arrayListOf<MediaViewerData>()
        for (i in 0 until sources.length()) {
            val source = sources[i] as? JSONObject ?: continue

            val prevSource = source.optString("url")
            val type = source.optString("type", "image")
            val poster = source.optString("poster")
            var path: String? = null

            when {
                /*
                * fin文件协议
                * 绝对路径：finfile://usr/xxxx
                * */
                prevSource.startsWith("finfile://") -> {
                    path =
                        AbsAppletDirProvider.convertFinFilePath(activity, appConfig, prevSource)
                }
                /*
                * base64文件转换为视频
                * 生成文件放在临时路径
                * */
                prevSource.isBase64() -> {
                    // The temp name is the md5 of the prefix plus the data, so the same data
                    // reuses one file.
                    val dstFileName =
                        "tmp_${("previewMedia_${prevSource}").md5()}"
                    val dstFilePath =
                        File(tempDirProvider.getDirForWrite(), dstFileName)
                    path = prevSource.removeBase64Head().decodeBase64ToFile(dstFilePath.absolutePath)?.absolutePath
                }
                /*
                 * 非以finfile://协议开头的文件路径
                 * 逻辑参照previewImage
                 * */
                prevSource.isNotEmpty() -> {
                    if (!prevSource.isFinFileUrl()) {
                        var pendingFile = appConfig.getMiniAppSourcePendingFile(activity, prevSource)
                        // Resource extraction is tried only when no pending file exists and this
                        // is a mini-app process. After that, the raw path is the last fallback.
                        if (!pendingFile.exists() && MiniAppProcessHolder.isMiniAppProcess(appId)) {
                            pendingFile = AppResourceUtils.extractFile(host, prevSource)
                        }
                        if (pendingFile.exists()) {
                            path = pendingFile.absolutePath
                        } else {
                            val file = File(prevSource)
                            if (file.exists()) {
                                path = file.absolutePath
                            }
                        }
                    } else {
                        // A fin file url is passed to the viewer unchanged.
                        path = prevSource
                    }
                }
            }

            if (path != null && (path.isFinFileUrl() || File(path).exists())) {
                // The viewer type is 1 for "image" and 2 for any other type value. The poster is
                // passed only in this form.
                medias.add(MediaViewerData(if (type == "image") 1 else 2, path, poster, showMenu))
            }
        }

        if (medias.isEmpty()) {
            callback.onFail(apiFail("previewMedia", "No medias, sources may not exist."))
            return
        }
        val storeDir = storeDirProvider.getDirForWrite().absolutePath
        // The same callback answers success right after the viewer starts. Nothing later reports
        // from the viewer.
        activity.startMediaViewerActivity(appId, medias, index, storeDir)
        callback.onSuccess(null)
    }

    /**
     * Finishes the activities started by chooseFromGallery, openCamera and editImage. The caller
     * must route results here with the callback of that call. Any result other than RESULT_OK, or
     * an unknown request code, is reported as a cancel.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.cancelAsFail()
            return
        }

        when (requestCode) {
            REQUEST_SYSTEM_ALBUM -> {
                if (data == null) {
                    callback.onFail()
                    return
                }

                // With multiple selection the gallery returns clipData. Otherwise the single uri
                // is in data.data. Each uri is paired with the file path that getPathFromUri
                // resolves for it.
                val clipData = data.clipData
                val files = if (clipData == null) {
                    val uri = data.data
                    val path = getPathFromUri(activity, uri)
                    listOf(
                        FileInfo(data.data, path)
                    )
                } else {
                    val itemCount = clipData.itemCount
                    val list = ArrayList<FileInfo>(itemCount)
                    for (i in 0 until itemCount) {
                        val uri = clipData.getItemAt(i).uri
                        val path = getPathFromUri(activity, uri)
                        list.add(FileInfo(uri, path))
                    }
                    list
                }

                // Copying and compressing can be slow, so it runs on the worker thread.
                // assembleResult posts the reply back to the UI thread.
                executor.execute {
                    assembleResult(files, callback)
                }
            }
            REQUEST_CAMERA -> {
                // CameraActivity.onResult extracts the captured photo from the intent. A null
                // photo means nothing was captured.
                val photos: Photo? = CameraActivity.onResult(data)
                if (photos == null) {
                    callback.onFail()
                    return
                }

                val file = File(
                    photos.path
                )

                // A content uri is built for the captured file so that assembleResult can open it
                // through the ContentResolver like a gallery uri.
                val uri = getUriForFile(activity, file)
                pendingFileInfo = FileInfo(uri, file.absolutePath)
                executor.execute {
                    assembleResult(listOf(pendingFileInfo), callback)
                }
            }
            REQUEST_EDITE_IMAGE -> {
                if (data == null) {
                    callback.onFail()
                    return
                }
                // The editor returns its output path under "tempFilePath", and it is handed on
                // without copying.
                val filPath = data.getStringExtra("tempFilePath")
                if (filPath.isNullOrBlank()) {
                    callback.onFail()
                    return
                }
                callback.onSuccess(JSONObject().put("tempFilePath", filPath))
            }
            else -> {
                callback.cancelAsFail()
            }
        }
    }

    /**
     * Runs on the executor. It copies each chosen file into the temp directory under a random
     * name, optionally compresses it, and replies with parallel arrays: tempFilePaths of path
     * strings and tempFiles of {path, size} objects. Entries with a null uri or a blank path are
     * skipped and appear in neither array.
     */
    private fun assembleResult(files: List<FileInfo?>, callback: ICallback) {
        FLog.d(TAG, "handleResult photos: $files")

        val tempFilePaths = JSONArray()
        val tempFiles = JSONArray()
        // Only the first count files are kept. For example, count 9 with 12 selected files keeps
        // 9, and count 0 keeps all.
        val filterFiles = if (count > 0) {
            files.take(count)
        } else {
            files
        }

        try {
            filterFiles.forEach {
                    if (it == null) {
                        return@forEach
                    }
                    val uri = it.uri
                    val path = it.path
                    if (uri != null && !path.isNullOrBlank()) {
                        val obj = JSONObject()

                        // The suffix from the path is preferred. Only when there is none is the
                        // MIME type from the uri mapped to an extension. Unknown or null types
                        // become ".jpg".
                        var ext = getFileSuffix(path)
                        FLog.d(TAG, "handleResult ext: $ext")
                        if (ext.isNullOrBlank()) {
                            val mimeType = getMimeType(activity, uri)
                            FLog.d(TAG, "handleResult mimeType: $mimeType")
                            ext = when (mimeType) {
                                "image/tiff" ->  ".tif"
                                "image/webp" ->  ".webp"
                                "image/bmp" ->  ".bmp"
                                "image/gif" ->  ".gif"
                                "image/png" ->  ".png"
                                "image/svg+xml" ->  ".svg"
                                "image/x-ico" ->  ".ico"
                                else -> ".jpg"
                            }
                        }

                        // An md5 of a random UUID makes each copy a new file, so selecting the
                        // same image twice gives two temp files.
                        val fileName = "tmp_" + UUID.randomUUID().toString().md5() + ext
                        val file = File(tempDirProvider.getDirForWrite(), fileName)
                        // openInputStream may throw, for example when the file cannot be found.
                        // The catch below turns that into onFail for the whole batch.
                        val result = copyStreamToFile(
                            contentResolver.openInputStream(uri),
                            file.absolutePath
                        )
                        FLog.d(TAG, "handleResult copy result=$result")
                        if (result) {
                            val size = file.length()

                            FLog.d(TAG, "handleResult compressWhenChooseImage : $compressWhenChoose, isOriginal: $isOriginal")
                            // Compression runs only when the request allowed compressed output and
                            // the picker did not report original.
                            val destFile = if (compressWhenChoose && !isOriginal) {
                                // 压缩前记录旋转角度，压缩后恢复方向
                                val rotation = getExifRotation(file)
                                val dstFile = compressFile(file)
                                adjustImageOrientation(dstFile.absolutePath, dstFile.absolutePath, rotation)
                                dstFile
                            } else {
                                file
                            }

                            val dstSize = destFile.length()
                            FLog.d(
                                TAG,
                                "handleResult: file:${file.absolutePath} dstFile:${destFile.absolutePath}"
                            )
                            FLog.d(TAG, "handleResult: size:$size dstSize:$dstSize")
                            FLog.d(TAG, "handleResult tempFilePaths1=$tempFilePaths destFile=$destFile")
                            tempFilePaths.put(
                                "finfile://${destFile.name}"
                            )
                            FLog.d(TAG, "handleResult tempFilePaths2=$tempFilePaths")
                            obj.put("path", "finfile://${destFile.name}")
                            obj.put("size", destFile.absolutePath.getFileSize())
                        } else {
                            tempFilePaths.put("file:$path")

                            obj.put("path", "file:$path")
                            obj.put("size", path.getFileSize())
                        }

                        tempFiles.put(obj)
                    }
            }

            val result = JSONObject()
            result.put("tempFilePaths", tempFilePaths)
            result.put("tempFiles", tempFiles)
            // Both the success and the failure reply are posted to the UI thread because this
            // method runs on the executor.
            activity.runOnUiThread {
                callback.onSuccess(result)
            }
        } catch (e: Exception) {
            FLog.e(TAG, "chooseImage assemble result exception!")
            activity.runOnUiThread {
                callback.onFail()
            }
        }
    }

    /**
     * Compresses the file in place to a target of 400 * 1024 bytes. Only names ending in png, jpg
     * or jpeg are compressed, and every other file is returned untouched. It always returns the
     * same File object it was given.
     */
    private fun compressFile(file: File): File {
        val fileExtension = file.name.getFileExtension()

        if (!fileExtension.isBlank()) {
            return if (fileExtension.endsWith("png", ignoreCase = true)){
                compressToTargetSize(file.absolutePath, file.absolutePath, Bitmap.CompressFormat.PNG, 400 * 1024L)
                file
            } else if (fileExtension.endsWith("jpg", ignoreCase = true) ||
                fileExtension.endsWith("jpeg", ignoreCase = true)){
                compressToTargetSize(file.absolutePath, file.absolutePath, Bitmap.CompressFormat.JPEG, 400 * 1024L)
                file
            } else {
                file
            }
        }
        return file
    }

    /**
     * The local count is the number of sourceType entries. this.count is the result limit (default
     * 9). A single source type starts its mode at once, while several source types show a bottom
     * sheet to pick from.
     */
    fun chooseImage(event: String, param: JSONObject, callback: InvokeCallback) {
        val sourceType = param.optJSONArray("sourceType") ?: run {
            callback.onFail()
            return
        }
        val count = sourceType.length()
        if (count < 1) {
            callback.onFail()
            return
        }

        val sizeTypes = param.optJSONArray("sizeType")
        // Compression is on unless sizeType is exactly ["original"]. For example, null gives true,
        // ["original"] gives false, and ["original","compressed"] gives true.
        compressWhenChoose = (sizeTypes == null || (sizeTypes.length() == 1 &&
            "original" == sizeTypes[0]).not())

        this.count = param.optInt("count", 9)
        val camera = param.optString("camera", "back")
        // With one source type, "album" opens the picker or gallery. Any other value, including
        // unknown ones, opens the camera.
        if (count == 1) {
            val firstType = sourceType.optString(0)
            if (ALBUM_MODE == firstType) {
                chooseMediaWithPermission(event, callback, sizeTypes)
            } else {
                openCamera(event, camera, callback)
            }
            return
        }

        // Item ids are the sourceType indexes and the cancel item gets id count. Selection is
        // matched by title below, not by id. Unknown types add no item.
        val menuItems = ArrayList<MenuItem>()
        for (i in 0 until count) {
            val type = sourceType.optString(i)
            if (ALBUM_MODE == type) {
                menuItems.add(
                    BottomSheetMenuItem(
                        activity,
                        i,
                        activity.getString(R.string.fin_applet_album),
                        null
                    )
                )
            } else if (CAMERA_MODE == type) {
                menuItems.add(
                    BottomSheetMenuItem(
                        activity,
                        i,
                        activity.getString(R.string.fin_applet_camera),
                        null
                    )
                )
            }
        }

        menuItems.add(
            BottomSheetMenuItem(
                activity,
                count,
                activity.getString(R.string.fin_applet_cancel),
                null
            )
        )

        val style = ThemeModeUtil.getBottomSheetStyle(host.finAppConfig.uiConfig, activity)

        // The listener answers the callback at most once: hasClicked ignores repeated taps and
        // stops the dismiss from also reporting a cancel.
        BottomSheet.Builder(activity, style).setMenuItems(menuItems)
            .setListener(object : BottomSheetListener {
                private var hasClicked: Boolean = false
                override fun onSheetItemSelected(
                    bottomSheet: BottomSheet,
                    menuItem: MenuItem,
                    `object`: Any?
                ) {
                    if (hasClicked) {
                        return
                    }

                    // Titles are compared with the same string resources used to build the items.
                    // The cancel item, or any other title, reports a cancel.
                    val title = menuItem.title.toString()
                    if (title == activity.getString(R.string.fin_applet_album)) {
                        chooseMediaWithPermission(event, callback, sizeTypes)
                    } else if (title == activity.getString(R.string.fin_applet_camera)) {
                        openCamera(event, camera, callback)
                    } else {
                        callback.cancelAsFail()
                    }

                    // The flag is set after dispatching, so onSheetDismissed, which may follow the
                    // selection, does not call cancelAsFail as well.
                    hasClicked = true
                }

                override fun onSheetShown(bottomSheet: BottomSheet, `object`: Any?) {
                }

                override fun onSheetDismissed(
                    bottomSheet: BottomSheet,
                    `object`: Any?,
                    dismissEvent: Int
                ) {
                    // Dismissing the sheet without choosing an item counts as a cancel.
                    if (!hasClicked) {
                        callback.cancelAsFail()
                    }
                }
            }).show()
    }

    /**
     * Uses the optional picker implementation if it can be loaded by name and reports an image
     * engine delegate. Otherwise, or if loading or the call throws, it falls back to the system
     * gallery.
     */
    private fun chooseMediaWithPermission(
        event: String,
        callback: InvokeCallback,
        sizeTypes: JSONArray?
    ) {
        try {
            // Reflection keeps this class free of a compile-time dependency on the picker. A
            // missing class throws and lands in the catch below.
            val clazz = Class.forName("com.syvonix.mop.picker.MediaPickerAppletHandler")
            val constructor = clazz.getConstructor()
            val handler = constructor.newInstance() as IMediaPickerAppletHandler
            val modes = listOf("image")
            if (handler.hasImageEngineDelegate()) {
                val permissions = PermissionConfig.getReadPermissionArray(activity, modes)
                // Storage read permissions are requested before the picker opens. A denial reports
                // unauthorized, and a disallow by the applet reports disableAuthorized.
                activity.askForPermissions(null, *permissions).onGranted {
                    handler.chooseMedia(
                        activity,
                        appId,
                        count,
                        sizeTypes != null && sizeTypes.length() == 2,
                        modes,
                        { mIsOriginal, photos ->
                            if (photos.isNullOrEmpty()) {
                                // An empty or null selection is reported as a failure, not as a
                                // cancel.
                                callback.onFail()
                            } else {
                                // The picker's original flag is stored before assembleResult runs
                                // so that it decides whether to compress.
                                isOriginal = mIsOriginal
                                executor.execute {
                                    assembleResult(photos, callback)
                                }
                            }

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
            } else {
                chooseFromGallery(event, callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            chooseFromGallery(event, callback)
        }
    }

    /**
     * Opens the system gallery with request code REQUEST_SYSTEM_ALBUM. Multiple selection is
     * allowed when the result limit is above 1. The result comes back through onActivityResult.
     */
    private fun chooseFromGallery(
        event: String,
        callback: InvokeCallback
    ) {
        // Used by GalleryUtil when the gallery cannot be opened, and fails with the event name.
        val eventFail = {
            callback.onFail(apiFail(event))
        }

        GalleryUtil.openGallery(activity, count > 1, REQUEST_SYSTEM_ALBUM, null, eventFail)
    }

    /**
     * Asks first for the applet's camera scope and then for the Android CAMERA permission. Each
     * outcome is reported to scopeMgr before the camera starts or the callback fails. position
     * "front" selects the front camera, and any other value the back camera.
     */
    private fun openCamera(event: String, position: String, callback: InvokeCallback) {
        val scopeMgr = AppletScopeManager(activity, appId)
        val scopeRequest = ScopeRequest()
        // The non-null assertion throws if no bean is registered for SCOPE_CAMERA.
        val bean = AppletScopeBean.getBean(SCOPE_CAMERA)!!
        scopeRequest.addScope(bean)
        scopeMgr.requestScope(host, scopeRequest) {
            if (it) {
                val detail = bean.getDetailDesc(host)
                activity.askForPermissions(
                    detail,
                    Manifest.permission.CAMERA
                ).onGranted {
                    scopeMgr.authResultCallback(SCOPE_CAMERA, true)
                    val cameraBuilder = CameraBuilder(activity)
                    cameraBuilder.setCaptureType("IMAGE")
                    cameraBuilder.setFrontCamera(position == "front")
                    // Captured photos are stored in the temp directory, so the path returned in
                    // onActivityResult is already under it.
                    val dstDir = tempDirProvider.getDirForWrite().absolutePath
                    cameraBuilder.setStoredDirPath(dstDir)
                    // Uses REQUEST_CAMERA so that onActivityResult routes the photo into
                    // assembleResult.
                    cameraBuilder.startCameraActivity(appId, REQUEST_CAMERA)
                }.onDenied {
                    scopeMgr.authResultCallback(SCOPE_CAMERA, false)
                    callback.unauthorized(event, it)
                }.onDisallowByApplet {
                    scopeMgr.authResultCallback(SCOPE_CAMERA, false)
                    callback.disableAuthorized(event)
                }.go()
            } else {
                // A scope refusal is reported as authDeny, which is separate from a runtime
                // permission denial.
                scopeMgr.authResultCallback(SCOPE_CAMERA, false)
                callback.authDeny(event)
            }
        }
    }

    /**
     * 裁剪和编辑图片
     */
    fun editImage(editeMode: String, param: JSONObject, callback: ICallback) {
        // Starts the editor and answers only on failure. On success the callback is answered later
        // by onActivityResult for REQUEST_EDITE_IMAGE. editeMode is passed through, and only
        // "fixedCrop" reads cropScale.
        val imageUrl = param.optString("src")
        if (imageUrl.isEmpty()) {
            callback.onFail(apiFail(callback.getEvent()?.name.orEmpty(), "parameter error: parameter.src should be not empty string"))
            return
        }

        if (imageUrl.isFinFileUrl()) {
            callback.onFail(apiFail(callback.getEvent()?.name.orEmpty(), ":Parse imageUrl fail, maybe imageUrl is illegal?"))
            return
        }

        val filePath = if (imageUrl.startsWith("finfile://")) {
            AbsAppletDirProvider.convertFinFilePath(activity, appConfig, imageUrl)
        } else {
            appConfig.getMiniAppSourcePath(activity) + imageUrl.removePrefix("/")
        }
        // The canonical path must stay under the source directory, so a src such as "../../x" that
        // leaves it is refused.
        if (!imageUrl.startsWith("finfile://") && !isInMiniAppSourceDir(filePath)) {
            callback.onFail(apiFail(callback.getEvent()?.name.orEmpty(), ":Parse imageUrl fail, maybe imageUrl is illegal?"))
            return
        }
        var file = File(filePath)
        // In a mini-app process, a file missing from disk is extracted from the app resources.
        if (!file.exists() && MiniAppProcessHolder.isMiniAppProcess(appId)) {
            file = AppResourceUtils.extractFile(host, filePath)
        }
        if (!file.exists()) {
            callback.onFail(apiFail(callback.getEvent()?.name.orEmpty(), ":Parse imageUrl fail, maybe imageUrl is illegal?"))
            return
        }

        // The image check runs on the resolved path, not on the extracted file.
        if (!filePath.isImageFile()) {
            callback.onFail(apiFail(callback.getEvent()?.name.orEmpty(), "image invalid"))
            return
        }

        FLog.d(TAG, "editImage filePath:$filePath")

        var cropScale = ""
        // cropScale defaults to "1:1" and must be one of the editor's supported fixed ratios.
        // Other modes pass an empty cropScale.
        if (editeMode == "fixedCrop") {
            cropScale = param.optString("cropScale")
            if (cropScale.isNullOrEmpty()) {
                cropScale = "1:1"
            }
            if (!ImageEditeActivity.supportFixedSize.contains(cropScale)) {
                callback.onFail(apiFail(callback.getEvent()?.name.orEmpty(), "invalid cropScale"))
                return
            }
        }

        // The editor writes its output into the temp directory and returns that path under
        // "tempFilePath".
        val storeDir = tempDirProvider.getDirForWrite().absolutePath
        activity.startImageEditeActivityForResult(
            REQUEST_EDITE_IMAGE,
            appId,
            filePath,
            storeDir,
            editeMode,
            cropScale
        )
    }

    /**
     * 压缩指定图片
     */
    fun compressImage(param: JSONObject, callback: ICallback) {
        val src = param.optString("src")

        val filePath = if (src.startsWith("finfile://")) {
            AbsAppletDirProvider.convertFinFilePath(activity, appConfig, src)
        } else {
            appConfig.getMiniAppSourcePath(activity) + src.removePrefix("/")
        }
        if (!src.startsWith("finfile://") && !isInMiniAppSourceDir(filePath)) {
            val obj = JSONObject()
            obj.put("errMsg", "compressImage:fail:file doesn't exist")
            callback.onFail(obj)
            return
        }
        var file = File(filePath)
        if (!file.exists() && MiniAppProcessHolder.isMiniAppProcess(appId)) {
            file = AppResourceUtils.extractFile(host, filePath)
        }
        if (!file.exists()) {
            val obj = JSONObject()
            obj.put("errMsg", "compressImage:fail:file doesn't exist")
            callback.onFail(obj)
            return
        }

        // inJustDecodeBounds reads only the size and MIME type without allocating pixels. A file
        // that cannot be decoded leaves the width or height at 0 or below.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val originalWidth = options.outWidth
        val originalHeight = options.outHeight
        if (originalWidth <= 0 || originalHeight <= 0) {
            FLog.w(TAG, "compressImage error, image width:$originalWidth height:$originalHeight")
            callback.fail("decode image fail")
            return
        }

        // Negative sizes are treated as 0, which means unspecified.
        var width = Math.max(param.optInt("compressedWidth"), 0)
        var height = Math.max(param.optInt("compressedHeight"), 0)
        // If neither size is given, the original size is kept. If both are given, they are used as
        // is and the aspect ratio may change. If only one is given, the other follows the aspect
        // ratio, rounded up. For example, 4000x3000 with compressedWidth 800 gives height
        // ceil(800*3000/4000) = 600.
        if (width == 0 && height == 0) {
            width = originalWidth
            height = originalHeight
        } else if (width > 0 && height > 0) {
        } else if (width > 0) {
            height = ceil(width * originalHeight / originalWidth.toFloat()).toInt()
        } else if (height > 0) {
            width = ceil(height * originalWidth / originalHeight.toFloat()).toInt()
        }

        // Including the current time makes repeated compressions of the same file write separate
        // outputs.
        val name = "tmp_${("compressImage_${filePath}_${System.currentTimeMillis()}").md5()}"
        val mimeType = options.outMimeType?.lowercase(Locale.getDefault())

        // PNG and GIF sources are written as PNG with a ".png" suffix, and everything else as JPEG
        // with ".jpg". Suffix and format are chosen by the same rule so that they always agree.
        val suffix = when (mimeType) {
            "image/png", "image/gif" -> ".png"
            else -> ".jpg"
        }

        val format = when (mimeType) {
            "image/png", "image/gif" -> Bitmap.CompressFormat.PNG
            else -> Bitmap.CompressFormat.JPEG
        }

        val tempFilePath = "$name$suffix"
        val dstFilePath = File(tempDirProvider.getDirForWrite(), tempFilePath).absolutePath
        val resultFilePath = "finfile://${tempFilePath}"
        // The quality defaults to 80 and is passed straight to compressBitmap.
        val quality = param.optInt("quality", 80)

        // The compression runs off the UI thread, and the reply is posted back. No reply is sent
        // once destroy has run.
        submitWeakTask r@{
            var result = false
            result = filePath.compressBitmap(dstFilePath, width, height, format, quality)
            activity.runOnUiThread {
                if (destroyed) {
                    return@runOnUiThread
                }

                // A retry is made only when the failed attempt used a size other than the
                // original, so a failure at the original size fails at once.
                if (result) {
                    callback.onSuccess(JSONObject().put("tempFilePath", resultFilePath))
                } else if (!(width == originalWidth && height == originalHeight)) {
                    // 按指定尺寸压缩失败时，使用原图尺寸重试
                    FLog.d(TAG, "compressImage error, try original width/height compress again")
                    // The retry is submitted through the receiver of the outer task and writes to
                    // the same destination, so resultFilePath still names the output.
                    this@r.submitWeakTask {
                        var tryCompressResult = false
                        tryCompressResult = filePath.compressBitmap(
                            dstFilePath,
                            originalWidth,
                            originalHeight,
                            format,
                            quality
                        )
                        activity.runOnUiThread {
                            if (destroyed) {
                                return@runOnUiThread
                            }

                            if (tryCompressResult) {
                                callback.onSuccess(
                                    JSONObject().put(
                                        "tempFilePath",
                                        resultFilePath
                                    )
                                )
                            } else {
                                callback.fail("decode image fail")
                            }
                        }
                    }
                } else {
                    callback.fail("decode image fail")
                }
            }
        }
    }

    /**
     * Saves an image to the system album once the applet scopes are granted. scopeRequest must
     * contain at least one scope, because first() throws on an empty list. The first scope's
     * outcome is reported to scopeManager in each branch.
     */
    fun requestScopeAndRun(
        event: String,
        param: JSONObject,
        scopeManager: AppletScopeManager,
        scopeRequest: ScopeRequest,
        callback: ICallback
    ) {
        // 将图片保存到系统相册（DCIM/Camera）
        fun saveImageToPhotosAlbum() {
            if (param.isEmptyJson()) {
                callback.onFail()
                return
            }
            val filePath = param.optString("filePath")
            if (filePath.isNullOrBlank()) {
                callback.onFail()
                return
            }
            // filePath is resolved through appConfig to a local file before its type is checked.
            val localFile = appConfig.getLocalFile(activity, filePath)
            if (localFile == null || !localFile.exists()) {
                callback.onFail()
                return
            }
            val mimeType = getMimeType(activity, Uri.fromFile(localFile))
            if (mimeType.isNullOrBlank() || !mimeType.startsWith("image/")) {
                callback.onFail()
                return
            }
            // The DCIM/Camera directory is created when it is missing. The actual save goes
            // through saveFileToMediaStore with DCIM and "Camera".
            val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val cameraDir = File(dcimDir, "/Camera")
            if (!cameraDir.exists()) {
                cameraDir.mkdirs()
            }
            // The new name is the current time in milliseconds plus the source's suffix, so
            // repeated saves of one file do not clash.
            val fileName = System.currentTimeMillis().toString() + getFileSuffix(filePath)
            // A non-null return from saveFileToMediaStore counts as success.
            if (saveFileToMediaStore(
                    localFile,
                    activity,
                    MediaType.IMAGE,
                    fileName,
                    Environment.DIRECTORY_DCIM,
                    "Camera"
                ) != null
            ) {
                callback.onSuccess(null)
            } else {
                callback.onFail()
            }
        }

        // The three lambdas handle granted, denied and disallowed by the applet, in that order.
        activity.requestScopes({
            scopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, true)
            saveImageToPhotosAlbum()
        }, {
            scopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, false)
            callback.unauthorized(event, it)
        }, {
            scopeManager.authResultCallback(scopeRequest.requestScopeList.first().scope, false)
            callback.disableAuthorized(event)
        })
    }

    /**
     * Called when the host goes away. After this, compressImage replies are dropped.
     */
    fun destroy() {
        destroyed = true
        // shutdown lets queued assembleResult tasks finish, but any later execute call, such as
        // one from onActivityResult, throws RejectedExecutionException.
        executor.shutdown()
    }

    /**
     * Checks containment on canonical paths, so ".." segments and symlinks are resolved first. The
     * base is compared with a trailing separator: for base /a/src, the path /a/src/x passes but
     * /a/src2/x does not.
     */
    private fun isInMiniAppSourceDir(filePath: String): Boolean {
        val basePath = File(appConfig.getMiniAppSourcePath(activity)).canonicalFile.path
        val targetPath = File(filePath).canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }

    companion object {
        private const val TAG = "ImageModuleHandler"

        private const val ALBUM_MODE = "album"

        private const val CAMERA_MODE = "camera"

        private const val SCOPE_CAMERA = "scope.camera"

        /**
         * The request codes tell onActivityResult which flow a result belongs to. The camera and
         * editor codes are public so that callers can route those results here.
         */
        private const val REQUEST_SYSTEM_ALBUM = 1017

        const val REQUEST_CAMERA = 1018

        const val REQUEST_EDITE_IMAGE = 1019
    }
}
