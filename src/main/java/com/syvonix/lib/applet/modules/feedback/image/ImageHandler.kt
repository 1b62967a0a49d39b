/*
 * Runs an applet's image-choosing request from start to finish. chooseImage checks the parameters
 * and sets the shared fields compressEnabled, compressed and maxCount, then opens the album, opens
 * the camera, or shows a bottom sheet so the user can pick a source. The album tries an external
 * picker loaded by reflection and falls back to the system gallery; the camera first needs the
 * camera scope and then the Android camera permission. Results come back through onActivityResult
 * or the picker's callback and go to handleResult on a single background thread, which copies,
 * optionally compresses, and reports JSON on the UI thread.
 */
package com.syvonix.lib.applet.modules.feedback.image

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiBase
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.capture.launch.CaptureLauncher
import com.syvonix.lib.applet.capture.result.CaptureResultParser
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.ext.compressImageToTargetSize
import com.syvonix.lib.applet.modules.ext.fixImageOrientation
import com.syvonix.lib.applet.modules.ext.getExifRotation
import com.syvonix.lib.applet.modules.ext.fileExtension
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.PermissionConfig
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.sdk.api.IMediaPickerAppletHandler
import com.syvonix.lib.applet.utils.GalleryUtil
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.utils.FileUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Executors

internal class ImageHandler(
    mActivity: FragmentActivity,
    private val finContext: FinContext,
    appConfig: AppConfig
) {

    private val activity = mActivity
    /**
     * A single thread runs file copies and compression off the UI thread, one result batch at a
     * time and in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val contentResolver by lazy { activity.contentResolver }

    /**
     * Created on first use; camera captures and copied results are both written into this
     * directory.
     */
    private val tempDirProvider by lazy { AppletTempDirProvider.createByAppConfig(activity, appConfig) }

    /**
     * Holds only the latest camera capture; gallery results do not touch it.
     */
    private var selectedFile: FileInfo? = null

    /**
     * Set by chooseImage from sizeType and read later by handleResult, so chooseImage must run
     * before any result arrives.
     */
    private var compressEnabled = false
    /**
     * Set from the external picker's result. chooseImage resets it.
     */
    private var compressed = false
    /**
     * A value of 0 or below means handleResult neither truncates nor flags an over-selection;
     * chooseImage defaults it to 9.
     */
    private var maxCount = 0

    /**
     * Any result that is not RESULT_OK fails before the request code is checked, so a cancelled
     * camera or gallery reports onFail.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?, callback: ICallback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onFail()
            return
        }
        when (requestCode) {
            //已打开相机
            REQUEST_CODE_CAMERA -> {
                // A missing or unparsable capture result fails the call instead of reaching
                // handleResult.
                val captureResult = CaptureResultParser.parse(intent)
                if (captureResult == null) {
                    callback.onFail()
                    return
                }
                val photo = File(captureResult.path)
                // Converting the path to a Uri lets handleResult read captures through the content
                // resolver, just like gallery items.
                val fileUri = FileUtils.getUriForFile(activity, photo)
                selectedFile = FileInfo(fileUri, photo.absolutePath)
                executor.execute {
                    handleResult(listOf(selectedFile), callback)
                }
            }
            //已选择图片
            REQUEST_CODE_GALLERY -> {
                if (intent == null) {
                    callback.onFail()
                    return
                }
                // A multi-select returns its items in clipData, while a single pick carries only
                // intent.data; a path that cannot be resolved stays null here.
                val photos = intent.clipData?.let {
                    val size = it.itemCount
                    val result = ArrayList<FileInfo?>(size)
                    for (i in 0 until size) {
                        val uri = it.getItemAt(i).uri
                        result.add(FileInfo(uri, FileUtils.getPathFromUri(activity, uri)))
                    }
                    result
                } ?: listOf(FileInfo(intent.data, FileUtils.getPathFromUri(activity, intent.data)))
                executor.execute {
                    handleResult(photos, callback)
                }
            }
            //取消打开图片
            else -> cancelAsFail(callback)
        }
    }

    /**
     * Builds the success payload from each usable input, appending to tempFilePaths and tempFiles
     * in input order.
     */
    private fun handleResult(photos: List<FileInfo?>, callback: ICallback) {
        FLog.d("ImageHandler", "handleResult photos: $photos")
        val tempFilePaths = JSONArray()
        val tempFiles = JSONArray()
        val payloadSize = photos.size
        // For example, maxCount 9 with 12 photos sets isOverChoose to true and processes only the
        // first 9.
        val isOverChoose = maxCount > 0 && payloadSize > maxCount
        val choseImages = if (maxCount > 0) photos.take(maxCount) else photos
        try {
            for (file in choseImages) {
                // Null entries, and entries without a uri or with a blank path, are dropped
                // silently, so the output can be shorter than choseImages.
                if (file == null) continue
                val uri = file.uri
                val path = file.path
                if (uri != null && !path.isNullOrBlank()) {
                    val json = JSONObject()
                    // Hashing a random UUID gives every copy its own name, so repeated picks of
                    // the same image never overwrite each other; the suffix comes from the source
                    // path.
                    val destFileName = "tmp_${MD5Utils.getMD5("${UUID.randomUUID()}")}${FileUtils.getFileSuffix(path)}"
                    val tempFile = File(tempDirProvider.getDirForWrite(), destFileName)
                    // openInputStream can throw for content that is gone or unreadable; the catch
                    // below then fails the whole batch.
                    val copyResult =
                        FileUtils.copyFile(contentResolver.openInputStream(uri), tempFile.absolutePath)
                    FLog.d("ImageHandler", "handleResult copy result=$copyResult")
                    if (copyResult) {
                        val size = tempFile.length()
                        FLog.d("ImageHandler", "handleResult compressWhenChooseImage : $compressEnabled")
                        // Compression is skipped when the external picker reports it already
                        // compressed. The EXIF rotation is read from the copy before compressFile
                        // rewrites it in place, and is then applied to the result.
                        val dstFile = if (compressEnabled && !compressed) {
                            val exifRotation = tempFile.getExifRotation()
                            val compressFile = compressFile(tempFile)
                            fixImageOrientation(compressFile.absolutePath, compressFile.absolutePath, exifRotation)
                            compressFile
                        } else {
                            tempFile
                        }
                        val dstSize = dstFile.length()
                        FLog.d(
                            "ImageHandler",
                            "result: file:${tempFile.absolutePath} dstFile:${dstFile.absolutePath}"
                        )
                        FLog.d("ImageHandler", "result: size:$size dstSize:$dstSize")
                        FLog.d("ImageHandler", "handleResult tempFilePaths1=$tempFilePaths destFile=$dstFile")
                        // A successful copy is reported as LOCAL_PREFIX plus the bare file name,
                        // without the temp directory path.
                        tempFilePaths.put("$LOCAL_PREFIX${dstFile.name}")
                        FLog.d("ImageHandler", "handleResult tempFilePaths2=$tempFilePaths")
                        json.put("path", "$LOCAL_PREFIX${dstFile.name}")
                        json.put("size", FileUtils.getFileSize(dstFile.absolutePath))
                    } else {
                        tempFilePaths.put("$FILE_PREFIX$path")
                        json.put("path", "$FILE_PREFIX$path")
                        json.put("size", FileUtils.getFileSize(path))
                    }
                    tempFiles.put(json)
                }
            }
            val successData = JSONObject()
            successData.put("tempFilePaths", tempFilePaths)
            successData.put("tempFiles", tempFiles)
            successData.put("isOverChoose", isOverChoose)
            // handleResult runs on the executor, so the callback is posted back to the UI thread.
            activity.runOnUiThread {
                callback.onSuccess(successData)
            }
        } catch (e: Exception) {
            FLog.e("ImageHandler", "chooseImage assemble result exception!")
            activity.runOnUiThread {
                callback.onFail()
            }
        }
    }

    //png、jpg、jpeg 压缩到目标大小，其他格式原样返回
    private fun compressFile(file: File): File {
        // Compression writes back to the same path, so the returned File is always the input; the
        // target is 409600 bytes (400 KiB). The extension is matched without regard to case, and a
        // blank or other extension leaves the file untouched.
        val fileExtension = file.name.fileExtension()
        if (fileExtension.isNotBlank()) {
            return when {
                fileExtension.equals("png", ignoreCase = true) -> {
                    compressImageToTargetSize(
                        file.absolutePath,
                        file.absolutePath,
                        Bitmap.CompressFormat.PNG,
                        409600L
                    )
                    file
                }
                fileExtension.equals("jpg", ignoreCase = true) ||
                        fileExtension.equals("jpeg", ignoreCase = true) -> {
                    compressImageToTargetSize(
                        file.absolutePath,
                        file.absolutePath,
                        Bitmap.CompressFormat.JPEG,
                        409600L
                    )
                    file
                }
                else -> {
                    file
                }
            }
        }
        return file
    }

    /**
     * Validates sourceType, stores the sizeType, count and compression state shared with later
     * result handling, then dispatches to a source.
     */
    fun chooseImage(event: String, param: JSONObject, callback: ApiBase.InvokeCallback) {
        val sourceTypeArr = param.optJSONArray("sourceType")
        if (sourceTypeArr == null) {
            callback.onFail()
            return
        }
        val sourceTypeLen = sourceTypeArr.length()
        // An empty sourceType array fails, just like a missing one.
        if (sourceTypeLen < 1) {
            callback.onFail()
            return
        }

        val sizeTypeArr = param.optJSONArray("sizeType")
        // For example, ["original"] gives false, while ["compressed"], ["original","compressed"]
        // or a missing sizeType gives true.
        compressEnabled = sizeTypeArr == null || sizeTypeArr.length() != 1 ||
                sizeTypeArr.get(0) != "original"
        // Reset here so that a compression flag from an earlier picker run cannot skip compression
        // for this request.
        compressed = false
        maxCount = param.optInt("count", 9)
        //is camera, front : back
        val camera = param.optString("camera", "back")
        val appId = param.optString("appId", "")
        // With one source, "album" opens the album and any other value, including unknown strings,
        // opens the camera.
        if (sourceTypeLen == 1) {
            val type = sourceTypeArr.optString(0)
            //打开相册
            if (type == "album") {
                pickMedia(event, callback, appId, sizeTypeArr)
            } else {
                openCamera(event, camera, appId, callback)
            }
            return
        } else {
            val choose = ArrayList<MenuItem>()
            // Each menu item's id is its index in sourceType; unrecognised types get no item, so
            // the menu may hold only the cancel entry.
            for (i in 0 until sourceTypeLen) {
                val type = sourceTypeArr.optString(i)
                if ("album" == type) {
                    val item =
                        BottomSheetMenuItem(activity, i, activity.getString(R.string.fin_applet_album), null)
                    choose.add(item)
                } else if ("camera" == type) {
                    val item =
                        BottomSheetMenuItem(activity, i, activity.getString(R.string.fin_applet_camera), null)
                    choose.add(item)
                }
            }
            // The cancel item's id, sourceTypeLen, is never used by an album or camera item.
            val cancelItem =
                BottomSheetMenuItem(
                    activity, sourceTypeLen, activity.getString(R.string.fin_applet_cancel), null
                )
            choose.add(cancelItem)
            val bottomSheetStyle =
                ThemeModeUtil.getBottomSheetStyle(finContext.finAppConfig.uiConfig, activity)
            BottomSheet.Builder(activity, bottomSheetStyle)
                .setMenuItems(choose)
                .setListener(object : BottomSheetListener {
                    // Lets onSheetDismissed tell a real choice from a plain dismissal, and blocks
                    // a second selection from starting a second source.
                    private var selected = false
                    override fun onSheetDismissed(
                        bottomSheet: BottomSheet,
                        data: Any?,
                        whichItem: Int
                    ) {
                        if (!selected) {
                            // Dismissing without choosing reports apiFail.
                            callback.onFail(event.apiFail())
                        }
                    }

                    override fun onSheetShown(bottomSheet: BottomSheet, data: Any?) {
                    }

                    override fun onSheetItemSelected(
                        bottomSheet: BottomSheet, item: MenuItem, data: Any?
                    ) {
                        if (selected) return
                        // Items are matched by their titles, not their ids; the cancel title falls
                        // through to else and reports apiFail.
                        when (item.title.toString()) {
                            activity.getString(R.string.fin_applet_album) -> pickMedia(
                                event,
                                callback,
                                appId,
                                sizeTypeArr
                            )
                            activity.getString(R.string.fin_applet_camera) -> openCamera(
                                event,
                                camera,
                                appId,
                                callback
                            )
                            else -> callback.onFail(event.apiFail())
                        }
                        // Set after dispatching, so the dismissal that follows a choice does not
                        // also report failure.
                        selected = true
                    }
                }).show()
        }
    }

    /**
     * If the external picker class cannot be loaded or created, or anything else throws here, the
     * catch opens the system gallery instead.
     */
    private fun pickMedia(
        event: String,
        callback: ApiBase.InvokeCallback,
        appId: String,
        sizeTypeArr: JSONArray?
    ) {
        //优先使用外部媒体选择器，不可用时打开系统相册
        try {
            val pickerClass = Class.forName("com.syvonix.mop.picker.MediaPickerAppletHandler")
            val pickerInstance = pickerClass.getConstructor().newInstance() as IMediaPickerAppletHandler
            // Without an image engine delegate, the external picker is bypassed for the system
            // gallery.
            if (pickerInstance.hasImageEngineDelegate()) {
                val acceptMimeTypes = listOf("image")
                val permissionArray = PermissionConfig.getReadPermissionArray(activity, acceptMimeTypes)
                askForPermissions(activity, null, *permissionArray)
                    .onGranted {
                        pickerInstance.chooseMedia(
                            activity,
                            appId,
                            maxCount,
                            sizeTypeArr?.length() == 2,
                            acceptMimeTypes,
                            { compressed, photos ->
                                if (photos != null && photos.isNotEmpty()) {
                                    // The lambda parameter shadows the field, so the qualified
                                    // name is needed; storing it lets handleResult skip
                                    // compressing again.
                                    this@ImageHandler.compressed = compressed
                                    executor.execute {
                                        handleResult(photos, callback)
                                    }
                                } else {
                                    // A null or empty selection is reported as a failure.
                                    callback.onFail()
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
                        unauthorized(callback, event, it)

                        // The toast is shown after the failure has already been reported to the
                        // callback.
                        Toast.makeText(activity, activity.getString(R.string.fin_applet_album_permission_denied), Toast.LENGTH_SHORT).show()
                    }
                    .onDisallowByApplet {
                        disableAuthorized(callback, event)
                    }
                    .go()
            } else {
                openGallery(event, callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            openGallery(event, callback)
        }
    }

    //打开系统相册
    private fun openGallery(event: String, callback: ApiBase.InvokeCallback) {
        // Multiple selection is allowed only when maxCount is above 1; the picked items return
        // through onActivityResult under REQUEST_CODE_GALLERY.
        GalleryUtil.openGallery(
            activity,
            maxCount > 1,
            REQUEST_CODE_GALLERY,
            null
        ) {
            callback.onFail(event.apiFail())
        }
    }

    private fun openCamera(
        event: String,
        camera: String,
        appId: String,
        callback: ApiBase.InvokeCallback
    ) {
        // Access takes two gates: the applet-level "scope.camera" scope first, then the Android
        // CAMERA permission.
        val appletScopeManager = AppletScopeManager(activity, appId)
        val request = ScopeRequest()
        // The non-null assertion throws if no bean is registered for "scope.camera".
        val appletScopeBean = AppletScopeBean.getBean("scope.camera")!!
        request.addScope(appletScopeBean)
        val finAppInfo = finContext.finAppInfo
        val finAppConfig = finContext.finAppConfig
        appletScopeManager.requestScope(activity, finAppInfo, finAppConfig, request) { authorized ->
            if (authorized) {
                // The scope's detail text is passed along with the permission request.
                val detailDesc = appletScopeBean.getDetailDesc(activity, finAppConfig, finAppInfo)
                askForPermissions(activity, detailDesc, Manifest.permission.CAMERA)
                    .onGranted {
                        val captureLauncher = CaptureLauncher(activity).also {
                            it.setCaptureType("IMAGE")
                            // Passes true only for "front"; any other value, including the default
                            // "back", passes false.
                            it.setEnabled(camera == "front")
                            // Captures go to the same temp directory that handleResult copies
                            // into.
                            it.setStoredDirPath(tempDirProvider.getDirForWrite().absolutePath)
                        }
                        // The capture result comes back through onActivityResult under
                        // REQUEST_CODE_CAMERA.
                        captureLauncher.launch(appId, REQUEST_CODE_CAMERA)
                    }
                    .onDenied {
                        unauthorized(callback, event, it)
                    }
                    .onDisallowByApplet {
                        disableAuthorized(callback, event)
                    }
                    .go()
            } else {
                // The scope denial is recorded with the scope manager before authDeny reports it.
                appletScopeManager.authResultCallback("scope.camera", false)
                authDeny(callback, event)
            }
        }
    }

    companion object {
        /**
         * FILE_PREFIX marks an original path that was not copied; LOCAL_PREFIX marks a file name
         * in the applet temp directory.
         */
        private const val FILE_PREFIX = "file:"
        private const val LOCAL_PREFIX = "finfile://"
        /**
         * These codes let onActivityResult tell camera results from gallery results; any other
         * code is treated as a cancellation.
         */
        private const val REQUEST_CODE_CAMERA = 1018
        private const val REQUEST_CODE_GALLERY = 1017
    }
}
