package com.syvonix.lib.applet.api.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.webkit.MimeTypeMap
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.appletdir.AppletUsrDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.getFileExtension
import com.syvonix.lib.applet.modules.ext.getMimeType
import com.syvonix.lib.applet.modules.ext.getMimeTypeForExtension
import com.syvonix.lib.applet.modules.ext.isValidWebUrl
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.runOnUiThread
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.media.MediaItem
import com.syvonix.lib.applet.net.HexConverter
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.service.j2v8.J2V8Engine
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.utils.AsyncTaskRunner
import com.syvonix.lib.applet.utils.DiskUsage
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.utils.UriStreamUtil
import com.syvonix.lib.applet.utils.ZipUtils
import com.syvonix.lib.applet.widget.FinAlertDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.nio.charset.IllegalCharsetNameException
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every path mapping, string lookup and activity launch goes through the context; chooseFile only
 * works when the context is an Activity. The host supplies appConfig, appId and the JS engine.
 */
class FileModuleHandler(private val context: Context, private val host: Host) {

    /**
     * Written by chooseFile from "count" (default 100) and read later by onActivityResult to cap
     * how many picked items are kept. A value of 0 or less means no cap.
     */
    private var maxCount = 0
    /**
     * A single worker thread, so batches from onActivityResult are copied to the temp directory
     * one at a time, in the order they were submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * openDocument lowercases the requested or detected type and fails with "fileType not
     * supported" for anything outside this set.
     */
    private val supportExtensions: Set<String> by lazy {
        setOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf")
    }

    private val appConfig: AppConfig by lazy {
        host.appConfig
    }

    private val usrDirProvider: AppletUsrDirProvider by lazy {
        AppletUsrDirProvider.createByAppConfig(context, appConfig)
    }

    /**
     * Gives the directory where handleChooseFileResult copies picked files, under names that start
     * with tmp_.
     */
    private val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(context, appConfig)
    }

    /**
     * Gives the directory where saveFile puts files saved without a filePath, and where
     * getSavedFileList looks.
     */
    private val storeDirProvider: AppletStoreDirProvider by lazy {
        AppletStoreDirProvider.createByAppConfig(context, appConfig)
    }

    /**
     * Runs readFilePair off the caller's thread through AsyncTaskRunner bound to the host. On
     * success the temp URL (third element) wins over the decoded text (second element) as "data";
     * on failure the second element is the error message.
     */
    fun readFile(event: String, param: JSONObject, callback: ICallback) {
        AsyncTaskRunner.withParam(param) { _, input ->
            readFilePair(event, input)
        }.onSuccess { result ->
            if (result.first) {
                callback.onSuccess(apiOk(event).put("data", result.third ?: result.second))
            } else {
                callback.onFail(apiFail(event, result.second.emptyIfNull()))
            }
        }.bindHost(host).execute()
    }

    /**
     * Returns (ok, data or error message, temp URL). It resolves the path, checks position and
     * length against the file size and the size limit, then either returns a temp URL for raw
     * binary access or reads and decodes the bytes. readFile and readFileSync both go through it.
     */
    private fun readFilePair(event: String, param: JSONObject): Triple<Boolean, String?, String?> {
        val filePath = param.getString("filePath")
        FLog.d(TAG, "doReadFile filePath=$filePath")
        // Web URLs are refused before any resolution; only local applet or package paths can be
        // read.
        if (filePath.isValidWebUrl()) {
            return Triple(false, "permission denied, open $filePath", null)
        }

        if (filePath.startsWith("finfile://") && hasParentSegment(filePath)) {
            return Triple(false, "permission denied, open $filePath", null)
        }

        val guessLocalFile = if (filePath.startsWith("finfile://")) {
            appConfig.getLocalFile(context, filePath)
        } else {
            val ftpkgState = FtpkgFiles.isFlagSet(host.appId)
            if (ftpkgState) {
                appConfig.getLocalFile(context, filePath)
            } else {
                appConfig.getMiniAppSourcePendingFile(context, filePath)
            }
        }
        FLog.d(TAG, "doReadFile guessLocalFile=${guessLocalFile?.absolutePath}")
        if (guessLocalFile == null || !guessLocalFile.exists()) {
            return Triple(false, "no such file or directory, open $filePath", null)
        }

        // The Long size is narrowed to Int here; the checks that follow compare it against double
        // values from the JSON.
        val fileSize = guessLocalFile.length().toInt()
        FLog.d(TAG, "doReadFile fileSize=$fileSize")
        // position is read as a double so that fractional or negative JSON numbers can be rejected
        // instead of silently truncated.
        val position = param.optDouble("position", 0.toDouble())
        if (position < 0) {
            return Triple(false, "the value of \"position\" is out of range", null)
        }
        // position must lie inside the file, except that 0 is allowed on an empty file. For a
        // 10-byte file, 10 fails and 9 passes; for a 0-byte file, 0 passes.
        if (position >= fileSize && !(position == 0.toDouble() && fileSize == 0)) {
            return Triple(false, "the value of \"position\" is out of range", null)
        }
        // Fractional offsets such as 2.5 fail here after passing the range checks.
        if (position % 1 != 0.toDouble()) {
            return Triple(false, "the value of \"position\" is out of range", null)
        }

        // By default length is the whole file size, so with no position and no length the whole
        // file is read. A zero length is accepted only for an empty file.
        val length = param.optDouble("length", fileSize.toDouble())
        if (length < 0 || (length == 0.toDouble() && fileSize > 0)) {
            return Triple(false, "the value of \"length\" is out of range", null)
        }
        // The range must end inside the file. For a 10-byte file, position 4 with length 7 gives
        // 11 and fails; length 6 passes.
        if (position + length > fileSize) {
            return Triple(false, "the value of \"length\" is out of range", null)
        }
        if (length % 1 != 0.toDouble()) {
            return Triple(false, "the value of \"length\" is out of range", null)
        }

        // The limit is in bytes and is checked against the requested length, not the file size.
        // The "readFile" event allows 104857600 (100 MiB); any other event name allows 31457280
        // (30 MiB).
        val intLength = length.toInt()
        val sizeLimit = if (event == "readFile") 104857600 else 31457280
        if (intLength > sizeLimit) {
            return Triple(
                false,
                "convert native buffer parameter fail. native buffer exceed size limit",
                null
            )
        }

        // When originalEncoding is "binary", no bytes are read here. A temp URL that carries the
        // path, offset, length and event is returned as the third element for the caller to fetch,
        // and "encoding" is ignored.
        val originalEncoding = param.optString("originalEncoding")
        // Defaults to "utf8" when the key is missing or empty.
        val encoding = param.optString("encoding").orDefault { "utf8" }
        if ("binary" == originalEncoding) {
            val tempUrl = FinFileResourceUtil.createTempUrl(
                guessLocalFile,
                Pair("path", guessLocalFile.absolutePath),
                Pair("position", position.toInt().toString()),
                Pair("length", intLength.toString()),
                Pair("event", event)
            )
            return Triple(true, null, tempUrl)
        }

        // Declared outside the try so the finally block can close the stream however the read
        // ends.
        var fis: FileInputStream? = null
        return try {
            fis = FileInputStream(guessLocalFile)
            // The buffer is exactly the requested length; for an empty file it is empty and
            // decodes to an empty string.
            val bytes = ByteArray(intLength)
            if (position > 0) {
                // Moves past the first position bytes so the read starts at the requested offset.
                fis.skip(position.toLong())
            }
            fis.read(bytes)
            // base64 is produced without line breaks and hex through HexConverter. "binary" builds
            // a String with Kotlin's default UTF-8. Any other name must pass getCharsetByName, so
            // "gbk" throws and comes back as a failure naming IllegalCharsetNameException.
            val data = when (encoding) {
                "base64" -> Base64.encodeToString(bytes, Base64.NO_WRAP)
                "hex" -> HexConverter.bytesToHex(bytes)
                "binary" -> String(bytes)
                else -> {
                    val charset = getCharsetByName(encoding)
                        ?: throw IllegalCharsetNameException("Unknown charset for encoding($encoding)")
                    String(bytes, charset)
                }
            }
            Triple(true, data, null)
        } catch (error: Throwable) {
            error.printStackTrace()
            Triple(false, "${error::class.java.name}(${error.localizedMessage})", null)
        } finally {
            fis?.close()
        }
    }

    /**
     * Returns the JSON of saveFilePair whether it succeeded or failed; callers tell the two apart
     * by the errMsg in the object.
     */
    fun saveFileSync(event: String, param: JSONObject): String {
        return saveFilePair(event, param).second.toString()
    }

    fun saveFile(event: String, param: JSONObject, callback: ICallback) {
        val pair = saveFilePair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    private fun saveFilePair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val tempFilePath = param.optString("tempFilePath")
        if (tempFilePath.isNullOrBlank()) {
            return Pair(false, apiFail(event, "tempFilePath is empty"))
        }
        if (!isTempPath(tempFilePath)) {
            return Pair(false, apiFail(event, "it is not a tempFilePath"))
        }
        var filePath = param.optString("filePath")
        var absTempPath = if (tempFilePath.startsWith("finfile://")) {
            val finFile = AbsAppletDirProvider.convertFinFilePath(context, appConfig, tempFilePath)
            File(finFile).absolutePath
        } else if (tempFilePath.startsWith("file:")) {
            tempFilePath.drop(5)
        } else {
            tempFilePath
        }
        val file = File(absTempPath)
        // The source must exist and be a regular file; a directory at the temp path fails here.
        if (TextUtils.isEmpty(absTempPath) || !file.exists() || !file.isFile) {
            return Pair(false, apiFail(event, "tempFilePath file not exist"))
        }

        val fileName: String
        val savedPath: String
        if (filePath.isNullOrEmpty()) {
            // 默认 使用store目录
            val storeDirPath = getStoreDirPath()
            fileName =
                "store_${FileUtils.getFileHash(file)}${System.currentTimeMillis()}${
                    FileUtils.getFileSuffix(
                        absTempPath
                    )
                }"
            savedPath = storeDirPath + File.separator + fileName
        } else {
            if (!isUsrPath(filePath)) {
                return Pair(false, apiFail(event, "permission denied, open $filePath"))
            }
            if (filePath.endsWith("/") && filePath.length > "finfile://usr/".length) {
                filePath = filePath.substringBeforeLast("/")
            }
            val secondPath = filePath.lastIndexOf("/").let {
                if (it > "finfile://usr/".length) {
                    it
                } else {
                    "finfile://usr/".length
                }
            }
            // Only the segment up to the last slash becomes the folder, so nested paths such as
            // usr/x/y/z.txt produce folder "x/y", which mkdirs creates in full.
            val appletFolder = filePath.substring("finfile://usr/".length, secondPath)
            val savedDirPath = getUsrDirPath() + "/$appletFolder"
            val savedDir = File(savedDirPath)
            if (!savedDir.exists()) {
                savedDir.mkdirs()
            }
            fileName = filePath.substring(secondPath)
            // 保存至user目录
            savedPath = savedDirPath + File.separator + fileName
        }
        // 将文件从temp保存至目标路径
        if (FileUtils.copyFile(absTempPath, savedPath) && File(savedPath).exists()) {
            file.delete()

            try {
                val result = apiOk(event).apply {
                    put(
                        "savedFilePath",
                        if (filePath.isNullOrEmpty()) "finfile://$fileName"
                        else filePath
                    )
                }
                return Pair(true, result)
            } catch (e: Exception) {
                FLog.e(TAG, "saveFile assemble result exception!")
            }
        }
        // Reached when the copy failed or building the result threw.
        return Pair(false, apiFail(event))
    }

    fun getSavedFileList(callback: ICallback) {
        val storeDirPath = getStoreDirPath()
        val storeDir = File(storeDirPath)
        val result = JSONObject()
        val fileList = JSONArray()
        storeDir.listFiles()
            ?.filter { it.isFile }?.forEach { file ->
                fileList.put(
                    JSONObject().put("filePath", getFileUrl(file))
                        .put("size", DiskUsage.getSize(file))
                        .put("createTime", file.lastModified() / 1000)
                )
            }
        try {
            result.put("fileList", fileList)
            callback.onSuccess(result)
        } catch (e: JSONException) {
            FLog.e(TAG, "getSavedFileList assemble result exception!")
            callback.onFail()
        }
    }

    /**
     * No prefix check is made here; any path appConfig can map is reported. size comes from
     * DiskUsage and createTime is lastModified divided by 1000.
     */
    fun getSavedFileInfo(param: JSONObject, callback: ICallback) {
        val filePath = param.optString("filePath")
        if (filePath.isNullOrEmpty()) {
            callback.onFail(apiFail("getSavedFileInfo", "filePath is empty"))
            return
        }
        val localPath = getLocalFilePath(filePath)
        if (!File(localPath).exists()) {
            callback.onFail(apiFail("getSavedFileInfo", "file not exist"))
            return
        }
        try {
            val size = DiskUsage.getSize(File(localPath))
            val createTime = File(localPath).lastModified() / 1000
            val info = JSONObject()
            info.put("size", size)
            info.put("createTime", createTime)
            callback.onSuccess(info)
        } catch (e: Exception) {
            FLog.e(TAG, "getSavedFileInfo assemble result exception!")
            callback.onFail()
        }
    }

    /**
     * Resolves the file, checks its type against supportExtensions and hands it to a system
     * chooser. Success is reported as soon as the chooser is launched, not when an app opens the
     * file.
     */
    fun openDocument(param: JSONObject, callback: ICallback) {
        val filePath = param.optString("filePath")
        if (filePath.isNullOrBlank()) {
            callback.onFail(apiFail("openDocument", "invalid data"))
            return
        }
        val localPath = getLocalFilePath(filePath)
        var file = File(localPath)
        if (!file.exists()) {
            // If the mapped path does not exist, the same path is tried again with every
            // occurrence of "store" replaced by "temp".
            file = File(localPath.replace("store", "temp"))
            if (!file.exists()) {
                callback.onFail(apiFail("openDocument", "invalid data"))
                return
            }
        }
        val typeParam = param.optString("fileType")
        // An explicit fileType wins over the file's own extension; either one is lowercased before
        // the supportExtensions check, so "PDF" passes.
        val fileType = typeParam.let {
            if (it.isNullOrEmpty()) {
                file.getFileExtension()
            } else {
                it
            }
        }
        if (!supportExtensions.contains(fileType.lowercase(Locale.getDefault()))) {
            callback.onFail(apiFail("openDocument", "fileType not supported"))
            return
        }
        // The MIME type is looked up from the raw fileType parameter first and falls back to the
        // file's own MIME type.
        val fileMineType = getMimeTypeForExtension(typeParam) ?: file.getMimeType()
        openWithChooser(file, fileMineType)
        callback.onSuccess(null)
    }

    fun copyFileSync(event: String, param: JSONObject): String {
        return copyFilePair(event, param).second.toString()
    }

    fun copyFile(event: String, param: JSONObject, callback: ICallback) {
        val pair = copyFilePair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * The source may be in usr, temp or store; the destination must be in usr. Identical source
     * and destination strings succeed without touching disk.
     */
    private fun copyFilePair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val srcPath = param.optString("srcPath")
        val destPath = param.optString("destPath")

        if (!isUsrPath(srcPath) && !isTempPath(srcPath) && !isStorePath(srcPath)) {
            return Pair(
                false, apiFail(event, "permission denied, copyFile $srcPath -> $destPath")
            )
        }

        if (!isUsrPath(destPath)) {
            return Pair(
                false, apiFail(event, "permission denied, copyFile $srcPath -> $destPath")
            )
        }

        if (srcPath == destPath) {
            return Pair(true, apiOk(event))
        }

        // An empty mapped path is reported as permission denied rather than as a missing file.
        val srcLocalPath = getLocalFilePath(srcPath)
        if (srcLocalPath.isEmpty()) {
            return Pair(
                false, apiFail(event, "permission denied, copyFile $srcPath -> $destPath")
            )
        }
        val srcFile = File(srcLocalPath)

        val destLocalPath = getLocalFilePath(destPath)
        if (destLocalPath.isEmpty()) {
            return Pair(
                false, apiFail(event, "permission denied, copyFile $srcPath -> $destPath")
            )
        }
        val destFile = File(destLocalPath)

        if (!srcFile.exists()) {
            return Pair(
                false,
                apiFail(event, "no such file or directory, copyFile $srcPath -> $destPath")
            )
        }
        // Only files can be copied; a directory source is refused before any destination work.
        if (srcFile.isDirectory) {
            return Pair(
                false,
                apiFail(event, "illegal operation on a directory, open $srcPath")
            )
        }

        val parentFile = destFile.parentFile
        if (parentFile == null || !parentFile.exists() || !parentFile.isDirectory) {
            return Pair(
                false,
                apiFail(event, "no such file or directory, copyFile $srcPath -> $destPath")
            )
        }
        // An existing destination is removed first because File.copyTo without overwrite throws
        // when the target exists.
        if (destFile.exists()) {
            FileUtils.deleteFile(destFile.absolutePath)
        }
        try {
            srcFile.copyTo(destFile)
            return Pair(true, apiOk(event))
        } catch (e: Exception) {
            e.printStackTrace()
            // A full disk is detected by the IOException message text and reported as the
            // storage-limit error; any other exception passes its own message through.
            if (e is IOException) {
                if (e.message?.contains("No space left on device") == true) {
                    return Pair(
                        false,
                        apiFail(event, "the maximum size of the file storage limit is exceeded")
                    )
                }
            }
            return Pair(false, apiFail(event, e.message ?: "Unknown error"))
        }
    }

    fun makeDirectorySync(event: String, param: JSONObject): String {
        return makeDirectoryPair(event, param).second.toString()
    }

    fun makeDirectory(event: String, param: JSONObject, callback: ICallback) {
        val pair = makeDirectoryPair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * Parses "recursive" from its string form: any value other than "", "false" or "null" turns it
     * on, so true gives "true" and recurses, while a missing key gives "" and does not.
     */
    private fun makeDirectoryPair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val path = param.optString("dirPath")
        val recursiveStr = param.optString("recursive", "")
        val recursive = !("false" == recursiveStr
                || "null" == recursiveStr
                || recursiveStr.isEmpty())
        if (!isUsrPath(path)) {
            return Pair(false, apiFail(event, "permission denied, open $path"))
        }
        val localPath = getLocalFilePath(path)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event))
        }
        val file = File(localPath)
        // Any existing entry at the path, file or directory, fails the call instead of being
        // treated as success.
        if (file.exists()) {
            return Pair(false, apiFail(event, "file already exists $path"))
        }
        try {
            // Recursive mode creates missing parents with mkdirs. Non-recursive mode needs an
            // existing parent and creates one level with mkdir.
            if (recursive) {
                if (file.mkdirs()) {
                    return Pair(true, apiOk(event))
                }
                return Pair(false, apiFail(event))
            }
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                return Pair(false, apiFail(event, "no such file or directory $path"))
            }
            if (file.mkdir()) {
                return Pair(true, apiOk(event))
            }
            return Pair(false, apiFail(event))
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(false, apiFail(event))
        }
    }

    fun readFileAsString(param: JSONObject, callback: ICallback) {
        val url = param.optString("url")
        if (TextUtils.isEmpty(url)
            || !(url.startsWith("finfile://usr/")
                    || url.startsWith("finfile://")
                    || url.startsWith("file:"))
            || (url.startsWith("finfile://") && hasParentSegment(url))
        ) {
            val result = JSONObject()
            result.put("errMsg", "url is empty or invalid")
            callback.onFail(result)
            return
        }
        val path = if (url.startsWith("finfile://")) {
            AbsAppletDirProvider.convertFinFilePath(context, appConfig, url)
        } else {
            url.drop(5)
        }
        val file = File(path)
        val textSource = FileUtils.readFileText(file)
        if (textSource.isNullOrEmpty()) {
            val result = JSONObject()
            result.put("errMsg", "fail")
            callback.onFail(result)
            return
        }
        val result = JSONObject()
        result.put("data", textSource)
        callback.onSuccess(result)
    }

    /**
     * Runs readFilePair on the calling thread. A temp URL or decoded text becomes "data" on
     * success, and the same slot carries the error message on failure; null falls back to an empty
     * string.
     */
    fun readFileSync(event: String, param: JSONObject): String {
        val result = readFilePair(event, param)
        val data = (result.third ?: result.second).emptyIfNull()
        return if (result.first) {
            apiOk(event).put("data", data)
        } else {
            apiFail(event, data)
        }.toString()
    }

    fun renameFileSync(event: String, param: JSONObject): String {
        return renameFilePair(event, param).second.toString()
    }

    fun renameFile(event: String, param: JSONObject, callback: ICallback) {
        val pair = renameFilePair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * Both old and new paths must be in usr. The new path is read from the "fatNewPath" key. The
     * destination's parent must already exist.
     */
    private fun renameFilePair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val oldPath = param.optString("oldPath")
        val newPath = param.optString("fatNewPath")
        if (!isUsrPath(oldPath)) {
            return Pair(false, apiFail(event, "permission denied, rename $oldPath -> $newPath"))
        }
        if (!isUsrPath(newPath)) {
            return Pair(false, apiFail(event, "permission denied, rename $oldPath -> $newPath"))
        }
        val oldLocalPath = getLocalFilePath(oldPath)
        if (oldLocalPath.isEmpty()) {
            return Pair(false, apiFail(event, "permission denied, rename $oldPath -> $newPath"))
        }
        val oldFile = File(oldLocalPath)
        val newLocalPath = getLocalFilePath(newPath)
        if (newLocalPath.isEmpty()) {
            return Pair(false, apiFail(event, "permission denied, rename $oldPath -> $newPath"))
        }
        val newFile = File(newLocalPath)
        if (!oldFile.exists()) {
            return Pair(false, apiFail(event, "no such file or directory, rename $oldPath -> $newPath"))
        }
        val parentFile = newFile.parentFile
        if (parentFile == null || !parentFile.exists()) {
            return Pair(false, apiFail(event, "no such file or directory, rename $oldPath -> $newPath"))
        }
        // 如果newFile存在, 则先删掉
        if (newFile.exists()) {
            FileUtils.deleteFile(newFile.absolutePath)
        }
        try {
            // The existing destination was removed just before, so a rename that returns false
            // leaves no file at the new path and reports a plain failure.
            if (!oldFile.renameTo(newFile)) {
                return Pair(false, apiFail(event))
            }
            return Pair(true, apiOk(event))
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(false, apiFail(event))
        }
    }

    fun removeFileSync(event: String, param: JSONObject): String {
        return removeFilePair(event, param).second.toString()
    }

    fun removeFile(event: String, param: JSONObject, callback: ICallback) {
        val pair = removeFilePair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * Deletes a single file in usr, store or temp. Directories are refused with an unlink error
     * and must go through removeDirectory instead.
     */
    private fun removeFilePair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val path = param.optString("filePath")
        if (!isUsrPath(path) && !isStorePath(path) && !isTempPath(path)) {
            return Pair(false, apiFail(event, "permission denied, open $path"))
        }

        val localPath = getLocalFilePath(path)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event))
        }

        val file = File(localPath)
        if (!file.exists()) {
            return Pair(false, apiFail(event, "no such file or directory $path"))
        }
        if (file.isDirectory) {
            return Pair(
                false,
                apiFail(
                    event,
                    "operation not permitted, unlink $path"
                )
            )
        }
        return if (file.delete()) {
            Pair(true, apiOk(event))
        } else {
            Pair(false, apiFail(event))
        }
    }

    fun writeFileSync(event: String, param: JSONObject): String =
        writeFilePair(event, param).second.toString()

    fun writeFile(event: String, param: JSONObject, callback: ICallback) {
        val pair = writeFilePair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * Creates missing parent directories and the file, then replaces its contents. hex, binary
     * (UTF-8 bytes of the string) and base64 are decoded to bytes; other names must pass
     * getCharsetByName.
     */
    private fun writeFilePair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val filePath = param.optString("filePath")
        val data = param.optString("data")
        // The "utf8" default applies only when the key is absent; an explicit empty string stays
        // empty and ends as "invalid coding".
        val encoding = param.optString("encoding", "utf8")

        if (!isUsrPath(filePath)) {
            return Pair(
                false,
                apiFail(event, "permission denied, open $filePath")
            )
        }

        val localPath = getLocalFilePath(filePath)
        if (localPath.isEmpty()) {
            return Pair(
                false,
                apiFail(event, "permission denied, open $filePath")
            )
        }
        try {
            val file = File(localPath)
            val parentFile = file.parentFile
            // A null parent only happens for a path with no parent component; that case is
            // reported as no such file.
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                // Catches a parent path that exists as a regular file, where mkdirs could not
                // create a directory.
                if (!parentFile.isDirectory) {
                    return Pair(
                        false,
                        apiFail(event, "no such file or directory, open $filePath")
                    )
                }
                if (file.isDirectory) {
                    return Pair(
                        false,
                        apiFail(
                            event,
                            "illegal operation on a directory, open $filePath"
                        )
                    )
                }
                if (!file.exists()) {
                    file.createNewFile()
                }
                when (encoding) {
                    "hex" -> {
                        file.writeBytes(HexConverter.hexToBytes(data))
                    }
                    "binary" -> {
                        file.writeBytes(data.toByteArray())
                    }
                    "base64" -> {
                        file.writeBytes(Base64.decode(data, Base64.NO_WRAP))
                    }
                    else -> {
                        // An unknown charset returns from inside the when branch after
                        // createNewFile, so a file that did not exist is left behind empty.
                        val writeCharset = getCharsetByName(encoding)
                            ?: return Pair(
                                false,
                                apiFail(event, "invalid coding $encoding")
                            )
                        file.writeText(data, writeCharset)
                    }
                }
                return Pair(true, apiOk(event))
            } else {
                return Pair(
                    false,
                    apiFail(event, "no such file or directory, open $filePath")
                )
            }
        } catch (e: Exception) {
            // A full disk is mapped to the storage-limit message by matching the IOException text;
            // other errors return their message or "Unknown error".
            e.printStackTrace()
            if (e is IOException) {
                if (e.message?.contains("No space left on device") == true) {
                    return Pair(
                        false,
                        apiFail(event, "the maximum size of the file storage limit is exceeded")
                    )
                }
            }
            return Pair(false, apiFail(event, e.message ?: "Unknown error"))
        }
    }

    fun appendFileSync(event: String, param: JSONObject): String =
        appendFilePair(event, param).second.toString()

    fun appendFile(event: String, param: JSONObject, callback: ICallback) {
        val pair = appendFilePair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * Unlike writeFilePair, the file must already exist and no parents are created. The same four
     * encoding paths append to the end instead of replacing.
     */
    private fun appendFilePair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val filePath = param.optString("filePath")
        val data = param.optString("data")
        val encoding = param.optString("encoding", "utf8")

        if (!isUsrPath(filePath)) {
            return Pair(
                false,
                apiFail(event, "permission denied, open $filePath")
            )
        }

        val localPath = getLocalFilePath(filePath)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event))
        }
        try {
            val file = File(localPath)
            if (!file.exists()) {
                return Pair(
                    false,
                    apiFail(event, "no such file or directory, open $filePath")
                )
            }
            if (file.isDirectory) {
                return Pair(
                    false,
                    apiFail(
                        event,
                        "illegal operation on a directory, open $filePath"
                    )
                )
            }
            when (encoding) {
                "hex" -> {
                    file.appendBytes(HexConverter.hexToBytes(data))
                }
                "binary" -> {
                    file.appendBytes(data.toByteArray())
                }
                "base64" -> {
                    file.appendBytes(Base64.decode(data, Base64.NO_WRAP))
                }
                else -> {
                    val appendCharset = getCharsetByName(encoding)
                        ?: return Pair(
                            false,
                            apiFail(event, "invalid coding $encoding")
                        )
                    file.appendText(data, appendCharset)
                }
            }
            return Pair(true, apiOk(event))
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                if (e.message?.contains("No space left on device") == true) {
                    return Pair(
                        false,
                        apiFail(event, "the maximum size of the file storage limit is exceeded")
                    )
                }
            }
            return Pair(false, apiFail(event, e.message ?: "Unknown error"))
        }
    }

    fun accessFileSync(event: String, param: JSONObject): String {
        return accessPath(event, param).second.toString()
    }

    fun accessFile(event: String, param: JSONObject, callback: ICallback) {
        val pair = accessPath(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * The three bare roots without a trailing slash are accepted along with prefixed paths.
     * Anything else counts as a package resource: AppResourceUtils when the FtpkgFiles flag is
     * set, otherwise getMiniAppSourcePendingFile. Only existence is checked, so directories pass
     * too.
     */
    private fun accessPath(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val path = param.optString("path")
        val file = when {
            isUsrPath(path) || isTempPath(path) || isStorePath(path) || path == "finfile://usr"
                    || path == "finfile://temp" || path == "finfile://store" -> appConfig.getLocalFile(context, path)
            else -> {
                val ftpkgState = FtpkgFiles.isFlagSet(host.appId)
                if (ftpkgState) {
                    AppResourceUtils.getResourceFile(host, path)
                } else {
                    appConfig.getMiniAppSourcePendingFile(context, path)
                }
            }
        }
        if (!file.exists()) {
            return Pair(false, apiFail(event, "no such file or directory $path"))
        }
        return if (file.exists()) {
            Pair(true, apiOk(event))
        } else {
            Pair(false, apiFail(event, "no such file or directory $path"))
        }
    }

    /**
     * The sync form moves the listing from "files" to "data"; failure objects have no "files" key
     * and are returned unchanged.
     */
    fun listDirectorySync(event: String, param: JSONObject): String {
        val result = listDirectoryPair(event, param).second
        if (result.has("files")) {
            result.put("data", result.opt("files"))
            result.remove("files")
        }
        return result.toString()
    }

    fun listDirectory(event: String, param: JSONObject, callback: ICallback) {
        val pair = listDirectoryPair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * Accepts usr, temp or store paths and their bare roots. Only entry names are returned, not
     * full paths, in whatever order listFiles gives.
     */
    private fun listDirectoryPair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val path = param.optString("dirPath")
        if (!isUsrPath(path) && !isTempPath(path) && !isStorePath(path)
            && path != "finfile://usr" && path != "finfile://temp" && path != "finfile://store"
        ) {
            return Pair(false, apiFail(event, "permission denied, open $path"))
        }
        val localPath = getLocalFilePath(path)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event))
        }
        val file = File(localPath)
        if (!file.exists()) {
            return Pair(false, apiFail(event, "no such file or directory $path"))
        }
        if (!file.isDirectory) {
            return Pair(false, apiFail(event, "not a directory $path"))
        }
        try {
            val fileJsonArray = JSONArray()
            val files = file.listFiles()
            if (files != null) {
                for (subFile in files) {
                    fileJsonArray.put(subFile.name)
                }
            }
            val callbackJsonObj = apiOk(event)
            callbackJsonObj.put("files", fileJsonArray)
            return Pair(true, callbackJsonObj)
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(false, apiFail(event))
        }
    }

    fun unzip(event: String, param: JSONObject, callback: ICallback) {
        val pair = unzipPair(event, param)
        if (pair.first) {
            callback.onSuccess(pair.second)
        } else {
            callback.onFail(pair.second)
        }
    }

    /**
     * The archive may come from usr, temp or store; the target must be in usr or be the usr root
     * with or without a trailing slash.
     */
    private fun unzipPair(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val zipFilePath = param.optString("zipFilePath")
        val targetPath = param.optString("targetPath")

        if (!isUsrPath(zipFilePath) && !isTempPath(zipFilePath) && !isStorePath(zipFilePath)) {
            return Pair(
                false,
                apiFail(event, "permission denied, unzip $zipFilePath -> $targetPath")
            )
        }
        if (!isUsrPath(targetPath) && targetPath != "finfile://usr/" && targetPath != "finfile://usr") {
            return Pair(
                false,
                apiFail(event, "permission denied, unzip $zipFilePath -> $targetPath")
            )
        }

        val zipFilePathPath = getLocalFilePath(zipFilePath)
        val targetPathPath = getLocalFilePath(targetPath)
        if (zipFilePathPath.isEmpty() || targetPathPath.isEmpty()) {
            return Pair(false, apiFail(event))
        }

        val zipFile = File(zipFilePathPath)
        val destFile = File(targetPathPath)
        if (!zipFile.exists()) {
            return Pair(
                false,
                apiFail(event, "no such file or directory, unzip $zipFilePath -> $targetPath")
            )
        }

        // The target's parent must exist; the target directory itself is created with mkdirs just
        // below.
        val parentFile = destFile.parentFile
        if (parentFile == null || !parentFile.exists() || !parentFile.isDirectory) {
            return Pair(
                false,
                apiFail(event, "no such file or directory, unzip $zipFilePath -> $targetPath")
            )
        }

        try {
            destFile.mkdirs()
            ZipFile(zipFile).use { zip ->
                zip.entries().iterator().forEach {
                    // Entries with a null name or a "../" sequence are skipped. If
                    // resolveEntryFile throws, only that entry is skipped and extraction
                    // continues.
                    if (it.name == null || it.name.contains("../")) {
                        return@forEach
                    }
                    val unzipFile = try {
                        ZipUtils.resolveEntryFile(destFile, it)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        return@forEach
                    }
                    // Directory entries become directories. A file entry gets its parents created,
                    // then its whole content is read into memory and written over any existing
                    // file.
                    if (it.isDirectory) {
                        unzipFile.mkdirs()
                    } else {
                        zip.getInputStream(it).use { zipEntryInputStream: InputStream ->
                            val unzipFileParent = unzipFile.parentFile
                            if (unzipFileParent != null && !unzipFileParent.exists()) {
                                unzipFileParent.mkdirs()
                            }
                            unzipFile.createNewFile()
                            FileOutputStream(unzipFile).use { out ->
                                val bytes = zipEntryInputStream.readBytes()
                                out.write(bytes)
                                out.flush()
                            }
                        }
                    }
                }
            }
            return Pair(true, apiOk(event))
        } catch (e: Exception) {
            e.printStackTrace()
            // A ZipException, such as for a corrupt or non-zip file, gets its own message; other
            // failures are generic. Entries written before the error stay on disk.
            if (e is ZipException) {
                return Pair(false, apiFail(event, "Invalid or unsupported zip format"))
            }
            return Pair(false, apiFail(event))
        }
    }

    /**
     * Parses dirPath and recursive exactly as removeDirectory does, and for a usr path returns the
     * JSON string of deleteFileOrDirectory.
     */
    fun getFileStatSync(event: String, param: JSONObject): String {
        val path = param.optString("dirPath")
        val recursiveStr = param.optString("recursive", "")
        val recursive = !("false" == recursiveStr
                || "null" == recursiveStr
                || recursiveStr.isEmpty())
        if (!isUsrPath(path)) {
            return apiFailString(event, "permission denied, open $path")
        }
        return deleteFileOrDirectory(event, path, recursive).second.toString()
    }

    /**
     * A plain file is deleted directly. For a directory, non-recursive mode refuses one with
     * children. Recursive mode calls itself on each child's absolute path, ignoring the child
     * results, and then deletes the directory, which fails if any child is still there.
     */
    private fun deleteFileOrDirectory(
        event: String,
        path: String,
        recursive: Boolean
    ): Pair<Boolean, JSONObject> {
        val localPath = getLocalFilePath(path)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event, "no such file or directory $path"))
        }
        val file = File(localPath)
        if (!file.exists()) {
            return Pair(false, apiFail(event, "no such file or directory $path"))
        }
        if (file.isFile) {
            val status = try {
                file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            return if (status) Pair(true, apiOk(event)) else Pair(
                false,
                apiFail(event)
            )
        }
        if (file.isDirectory) {
            val subFiles = file.listFiles()
            if (!recursive && subFiles != null && subFiles.isNotEmpty()) {
                return Pair(false, apiFail(event, "directory not empty"))
            }
            subFiles?.forEach {
                deleteFileOrDirectory(
                    event,
                    it.absolutePath,
                    recursive
                )
            }
            val status = try {
                file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            return if (status) Pair(true, apiOk(event)) else Pair(
                false,
                apiFail(event)
            )
        }
        // Reached for an entry that exists but is neither a regular file nor a directory.
        return Pair(false, apiFail(event))
    }

    /**
     * Only usr paths are allowed. deleteFileOrDirectory also deletes a plain file found at
     * dirPath, so this succeeds on files as well as directories.
     */
    fun removeDirectory(event: String, param: JSONObject, callback: ICallback) {
        val path = param.optString("dirPath")
        val recursiveStr = param.optString("recursive", "")
        val recursive = !("false" == recursiveStr
                || "null" == recursiveStr
                || recursiveStr.isEmpty())
        if (!isUsrPath(path)) {
            callback.onFail(apiFail(event, "permission denied, open $path"))
            return
        }
        val result = deleteFileOrDirectory(event, path, recursive)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * Every call fails with "not supported"; param is ignored.
     */
    fun notSupported(event: String, param: JSONObject, callback: ICallback) {
        callback.onFail(apiFail(event, "not supported"))
    }

    /**
     * Hashes the file off the calling thread, with "md5" as the default algorithm. MessageDigest
     * lookup ignores case, so "md5" and "MD5" both work, and an unknown name throws into onError.
     * No finfile prefix check is made on filePath.
     */
    fun getFileDigest(event: String, param: JSONObject, callback: ICallback) {
        val filePath = param.optString("filePath")
        var digestAlgorithm = param.optString("digestAlgorithm")
        if (digestAlgorithm.isNullOrBlank()) {
            digestAlgorithm = "md5"
        }
        if (TextUtils.isEmpty(filePath)) {
            fail(callback, "filePath is empty")
            return
        }
        val localPath = getLocalFilePath(filePath)
        val file = File(localPath)
        if (!file.exists()) {
            fail(callback, "file not exists")
            return
        }
        AsyncTaskRunner.from {
            val digest = MessageDigest.getInstance(digestAlgorithm)
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Each byte becomes two lowercase hex digits, with negative bytes taken as unsigned:
            // 0x0f gives "0f" and -1 gives "ff".
            digest.digest().joinToString("") { "%02x".format(it) }
        }.onSuccess { digest ->
            callback.onSuccess(JSONObject().put("data", digest).put("errMsg", "ok"))
        }.onError { error ->
            callback.onFail(apiFail(event, error.localizedMessage ?: ""))
        }.execute()
    }

    /**
     * Only store paths are accepted. Success is reported once the file exists and delete has been
     * called.
     */
    fun removeSavedFile(event: String, param: JSONObject, callback: ICallback) {
        val path = param.optString("filePath")
        if (!isStorePath(path)) {
            callback.onFail(apiFail(event, "not a store filePath"))
            return
        }
        val localPath = getLocalFilePath(path)
        val file = File(localPath)
        if (!file.exists()) {
            callback.onFail(apiFail(event, "file not exists"))
            return
        }
        file.delete()
        callback.onSuccess(apiOk(event))
    }

    /**
     * On the J2V8 engine the entry bytes are read here and injected straight into the engine. With
     * any other engine, only per-entry URLs are returned for the page to fetch later.
     */
    fun readZipEntries(event: String, param: JSONObject, callback: ICallback) {
        val result = if (host.jsEngine is J2V8Engine) {
            readZipFileInEngine(event, param)
        } else {
            readZipFile(event, param)
        }
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * Builds a per-entry result with a fetch URL and reads no entry data. A missing entry gets a
     * "no such file" result. A directory or a name with "../" is dropped from the result. One
     * requested length larger than its entry aborts the whole call.
     */
    private fun readZipFile(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val filePath = param.optString("filePath")
        if (!isUsrPath(filePath) && !isTempPath(filePath) && !isStorePath(filePath)) {
            return Pair(false, apiFail(event, "permission denied, open $filePath"))
        }
        val localPath = getLocalFilePath(filePath)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event, "no such file or directory, open $filePath"))
        }
        val zipFile = File(localPath)
        val zip = try {
            ZipFile(zipFile)
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(false, apiFail(event, "Invalid or unsupported zip format"))
        }
        val result = JSONObject()
        // With an "entries" array, each item carries its own path, encoding (default "binary"),
        // position (default 0) and length (default -1, meaning the whole entry).
        val entries = param.opt("entries")
        if (entries is JSONArray) {
            val size = entries.length()
            for (i in 0 until size) {
                val entryResult = apiOk(event)
                val obj = entries.getJSONObject(i)
                val path = obj.optString("path")
                val encoding = obj.optString("encoding", "binary")
                val position = obj.optInt("position", 0)
                val length = obj.optInt("length", -1)
                val entry = try {
                    zip.getEntry(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    continue
                }
                if (entry == null) {
                    result.put(path, apiFail(event, "fail no such file"))
                    continue
                }
                if (entry.name == null || entry.name.contains("../") || entry.isDirectory) {
                    continue
                }
                // The first entry whose requested length exceeds its size closes the archive and
                // discards the results gathered so far.
                if (length > entry.size.toInt()) {
                    zip.close()
                    return Pair(
                        false,
                        apiFail(event, "readZipEntry:fail the value of \"length\" is out of range")
                    )
                }
                if (!checkZipEntry(event, entryResult, entry, path, position, length)) {
                    result.put(path, entryResult)
                    continue
                }
                entryResult.put("encoding", encoding)
                val url = filePath.replace("finfile://", "https://")
                    .let {
                        "$it?_type=finfile"
                            .plus("&event=$event")
                            .plus("&path=${path}")
                            .plus("&encoding=$encoding")
                            .plus("&position=$position")
                            .plus("&length=$length")
                    }
                entryResult.put(
                    "url", url
                )
                result.put(path, entryResult)
            }
        } else {
            // Without an "entries" array, every file entry is listed with the single top-level
            // encoding and a whole-entry range.
            val encoding = param.optString("encoding", "binary")
            zip.entries().iterator().forEach { entry ->
                if (entry.name == null || entry.name.contains("../")) {
                    return@forEach
                }
                val entryResult = apiOk(event)
                if (entry.isDirectory) {
                    return@forEach
                }
                if (!checkZipEntry(event, entryResult, entry, entry.name, 0, -1)) {
                    result.put(entry.name, entryResult)
                    return@forEach
                }
                entryResult.put("encoding", encoding)
                val url = filePath.replace("finfile://", "https://")
                    .let {
                        "$it?_type=finfile"
                            .plus("&event=$event")
                            .plus("&path=${entry.name}")
                            .plus("&encoding=${encoding}")
                            .plus("&position=0")
                            .plus("&length=-1")
                    }
                entryResult.put(
                    "url", url
                )
                result.put(entry.name, entryResult)
            }
        }
        zip.close()
        val callBackResult = apiOk(event)
        callBackResult.put("entries", result)
        return Pair(true, callBackResult)
    }

    /**
     * Writes errMsg into result and returns false when the read is not allowed. Limit: an explicit
     * length, or the entry size when length is -1, must not exceed 52428800 bytes.
     */
    private fun checkZipEntry(
        event: String,
        result: JSONObject,
        entry: ZipEntry?,
        path: String,
        position: Int,
        length: Int
    ): Boolean {
        if (entry == null) {
            result.put("errMsg", "$event:fail no such file or directory, open $path")
            return false
        }
        // 单次读取上限为 50M
        if (length > 52428800 || (length == -1 && entry.size > 52428800)) {
            result.put("errMsg", "$event:fail the data read is greater than 50M, open $path")
            return false
        }
        // For a 100-byte entry, position 90 with length 20 gives 110 and fails. With length -1 the
        // sum stays below the size whenever position is within it, so whole-entry reads pass this
        // check.
        if (position + length > entry.size) {
            result.put(
                "errMsg",
                "$event:fail the value of \"length\" is out of range, open $path"
            )
            return false
        }
        return true
    }

    /**
     * Applies the same path checks as readZipFile but reads entry bytes and injects them into the
     * J2V8 engine under the caller's id. The JSON result only carries each entry's encoding or
     * errMsg. The archive is closed in finally, on early returns as well.
     */
    private fun readZipFileInEngine(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val filePath = param.optString("filePath")
        if (!isUsrPath(filePath) && !isTempPath(filePath) && !isStorePath(filePath)) {
            return Pair(false, apiFail(event, "permission denied, open $filePath"))
        }
        val localPath = getLocalFilePath(filePath)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event, "no such file or directory, open $filePath"))
        }
        val zipFile = File(localPath)
        val zip = try {
            ZipFile(zipFile)
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(false, apiFail(event, "Invalid or unsupported zip format"))
        }
        val result = JSONObject()
        val entries = param.opt("entries")
        val id = param.optString("id")
        // This local named host is the J2V8 engine, not the class's Host; it hides the property
        // for the rest of the method.
        val host = host.jsEngine as J2V8Engine
        try {
            if (entries is JSONArray) {
                val list = ArrayList<Triple<String, Any, String>>()
                val err = collectZipEntriesToList(
                    result,
                    event,
                    list,
                    zip,
                    entries
                )
                // A non-empty message means a requested length exceeded its entry. The call fails
                // and nothing is injected into the engine.
                if (!TextUtils.isEmpty(err)) {
                    return Pair(false, apiFail(event, err))
                }
                host.injectArrayBufferTriple("readZipEntry", list, id)
            } else {
                val map = mutableMapOf<String, Any>()
                val encoding = param.optString("encoding", "binary")
                collectZipEntries(
                    result,
                    event,
                    map,
                    zip,
                    encoding
                )
                host.injectArrayBufferMap("readZipEntry", map, encoding, id)
            }
        } finally {
            zip.close()
        }
        val callBackResult = apiOk(event)
        callBackResult.put("entries", result)
        return Pair(true, callBackResult)
    }

    /**
     * Reads each requested entry range into list as (path, decoded value, encoding) and records
     * per-entry status in result. Returns an error message, or "" when all lengths were
     * acceptable.
     */
    private fun collectZipEntriesToList(
        result: JSONObject,
        event: String,
        list: MutableList<Triple<String, Any, String>>,
        zip: ZipFile,
        entries: JSONArray
    ): String {
        val size = entries.length()
        for (i in 0 until size) {
            val entryResult = JSONObject()
            val obj = entries.getJSONObject(i)
            val path = obj.optString("path")
            val encoding = obj.optString("encoding", "binary")
            val position = obj.optInt("position", 0)
            val entry = try {
                zip.getEntry(path)
            } catch (e: Exception) {
                e.printStackTrace()
                continue
            }
            if (entry == null) {
                result.put(path, apiFail(event, "fail no such file"))
                continue
            }
            if (entry.isDirectory) {
                continue
            }
            val length = obj.optInt("length", -1)
            if (length > entry.size.toInt()) {
                return "readZipEntry:fail the value of \"length\" is out of range"
            }
            if (!checkZipEntry(event, entryResult, entry, path, position, length)) {
                result.put(
                    path, entryResult
                )
                continue
            }
            val entryLength = entry.size.toInt()
            // The byte count to read is worked out here. With length -1 the whole entry is taken,
            // and an overshoot past the end is subtracted: for a 100-byte entry at position 30,
            // len is 100, end is 130 and total is 100 - 30 = 70.
            val len = if (length == -1) entryLength else length
            val endPosition = position + len
            val total = if (endPosition > entryLength) {
                entryLength - (endPosition - entryLength)
            } else {
                len
            }
            val byteArray = ByteArray(total)
            val chunk = ByteArray(1024)
            var read: Int = 0
            var readSize = 0
            // Skips to position, then reads chunks of up to 1024 bytes until total is reached or
            // the stream ends. For total 2500, the reads are 1024, 1024 and 452.
            zip.getInputStream(entry).use { input ->
                input.skip(position.toLong())
                while (read != -1 && readSize < total) {
                    read = if ((total - readSize) > chunk.size) {
                        input.read(chunk, 0, chunk.size)
                    } else {
                        input.read(chunk, 0, total - readSize)
                    }
                    if (read != -1) {
                        System.arraycopy(chunk, 0, byteArray, readSize, read)
                        readSize += read
                    }
                }
            }
            // "binary" keeps the raw ByteArray for the engine's ArrayBuffer injection; other
            // encodings become strings.
            val actualValue = decodeBytes(byteArray, encoding)
            entryResult.put("encoding", encoding)
            result.put(path, entryResult)
            list.add(Triple(path, actualValue, encoding))
        }
        return ""
    }

    /**
     * Reads every file entry whole into map, keyed by entry name, with one shared encoding.
     * Entries that fail checkZipEntry get an errMsg in result and are left out of map.
     */
    private fun collectZipEntries(
        result: JSONObject,
        event: String,
        map: MutableMap<String, Any>,
        zip: ZipFile,
        encoding: String
    ) {
        zip.entries().iterator().forEach {
            val entryResult = JSONObject()
            if (it.name == null || it.name.contains("../")) {
                return@forEach
            }
            if (it.isDirectory) {
                return@forEach
            }
            if (!checkZipEntry(event, entryResult, it, it.name, 0, -1)) {
                result.put(it.name, entryResult)
                return@forEach
            }
            // The array is sized from the entry's declared size; the loop below fills it from the
            // stream until end of stream.
            val byteArray = ByteArray(it.size.toInt())
            val chunk = ByteArray(1024)
            var read: Int = 0
            var readSize = 0
            zip.getInputStream(it).use { input ->
                while (read != -1) {
                    read = input.read(chunk)
                    if (read != -1) {
                        System.arraycopy(chunk, 0, byteArray, readSize, read)
                        readSize += read
                    }
                }
            }
            entryResult.put("encoding", encoding)
            val actualValue = decodeBytes(byteArray, encoding)
            map[it.name] = actualValue
            result.put(it.name, entryResult)
        }
    }

    /**
     * "binary" returns the ByteArray itself. base64 and hex return strings. Other names go through
     * FinFileResourceUtil.getCharset rather than getCharsetByName, and an unknown charset yields
     * "".
     */
    private fun decodeBytes(byteArray: ByteArray, encoding: String): Any {
        return if (encoding == "binary") {
            byteArray
        } else {
            when (encoding) {
                "base64" -> {
                    Base64.encodeToString(byteArray, Base64.NO_WRAP)
                }
                "hex" -> {
                    HexConverter.bytesToHex(byteArray)
                }
                else -> {
                    FinFileResourceUtil.getCharset(encoding)?.let {
                        String(byteArray, charset = it)
                    } ?: ""
                }
            }
        }
    }

    fun chooseFile(event: String, param: JSONObject, callback: ICallback) {
        if (context !is Activity) {
            callback.onFail(apiFail(event))
            return
        }
        maxCount = param.optInt("count", 100)
        val type = param.optString("type")
        val extensions = param.optJSONArray("extension")
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        val defaultMimeType = if (Build.VERSION.SDK_INT > 28) "*/*" else "application/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        val mimeType = when (type) {
            "file" -> "application/*"
            "image" -> "image/*"
            "video" -> "video/*"
            else -> defaultMimeType
        }
        intent.type = mimeType
        if (type == "file" && extensions != null && extensions.length() > 0) {
            if (extensions.length() == 1) {
                val mime = getMimeTypeForExtension(extensions.getString(0))
                intent.type = mime ?: "*/*"
            } else {
                intent.type = "*/*"
                val list = (0 until extensions.length()).map { extensions.getString(it) }
                val mimeTypeArray = list.mapNotNull { getMimeTypeForExtension(it) }
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypeArray.toTypedArray())
            }
        }
        if (type == "file" && (extensions == null || extensions.length() == 0)) {
            intent.type = "*/*"
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf(
                    "application/*",
                    "text/*",
                    "audio/*",
                    "font/*",
                    "message/*",
                    "model/*",
                    "multipart/*",
                    "x-world/*",
                    "chemical/*",
                    "x-conference/*",
                    "x-epoc/*",
                    "x-music/*",
                    "x-world/*",
                    "x-shader/*",
                    "drawing/*",
                    "example/*",
                    "javascript/*",
                    "xml/*"
                )
            )
        }
        // For multiple selection, a non-cancelable notice showing the count appears first, and the
        // picker starts only after the user confirms.
        if (maxCount > 1) {
            val dialog = FinAlertDialog(context)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setTitleText(context.getString(R.string.finapplet_choose_file_count_notice_title))
            dialog.setContent(
                context.getString(
                    R.string.finapplet_choose_file_count_notice,
                    maxCount
                ), false, ""
            )
            dialog.showSingleButton()
            dialog.setPositiveButton(context.getString(R.string.fin_applet_confirm),
                object : FinAlertDialog.OnButtonClickListener {
                    override fun onClick(
                        content: String?,
                        isChecked: Boolean
                    ) {
                        try {
                            // Request code 1 must match the check in onActivityResult, or the
                            // result is ignored.
                            context.startActivityForResult(intent, 1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback.onFail(apiFail(event))
                        }
                    }
                })
            dialog.show()
            return
        }
        try {
            context.startActivityForResult(intent, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail(apiFail(event))
        }
    }

    /**
     * Results with another request code are ignored without calling back. A non-OK result is
     * reported through cancelAsFail. URIs come from the intent data, or from its extras bundle
     * when none are there.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        if (requestCode != 1) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            cancelAsFail(callback)
            return
        }
        var uriList = MediaItem.getUris(data)
        if (uriList.isNullOrEmpty()) {
            uriList = MediaItem.getUrisFromBundle(data?.extras)
        }
        val fileDataList = MediaItem.fromUris(context, uriList)
        executor.execute {
            // Copying happens on the executor, limited to the first maxCount items, so count 3
            // with 5 picked keeps the first 3.
            val fileArray = if (maxCount > 0) {
                fileDataList.take(maxCount)
            } else {
                fileDataList
            }
            handleChooseFileResult(fileArray, callback)
        }
    }

    /**
     * Copies each picked URI into the temp directory and returns them as tempFiles. It runs on the
     * executor, so every callback is posted to the UI thread. The first item whose copy does not
     * exist ends the whole batch with "file not exist", and items copied before it remain on disk.
     */
    private fun handleChooseFileResult(fileArray: List<MediaItem>, callback: ICallback) {
        try {
            val result = JSONObject()
            val tempFiles = JSONArray()
            fileArray.forEach { fileData ->
                val mimeTypeForUri = fileData.getMimeType(context)
                // Only MIME types starting with image or video get their own type; everything
                // else, including an unknown MIME type, is "file".
                val fileType = when {
                    mimeTypeForUri?.startsWith("image") == true -> "image"
                    mimeTypeForUri?.startsWith("video") == true -> "video"
                    else -> "file"
                }
                val fdg = UriStreamUtil.openInput(context, fileData.getUri(), mimeTypeForUri)
                var fileNameWithoutExt = "tmp_${System.currentTimeMillis()}"
                // The extension comes from MimeTypeMap, falling back to the part of the MIME type
                // after "/", so an unmapped "application/x-foo" gives "x-foo". A null MIME type
                // gives no extension.
                val fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeTypeForUri)
                    .let {
                        if (it.isNullOrBlank()) {
                            mimeTypeForUri?.let { mimeType ->
                                if (mimeType.indexOf("/") >= 0) {
                                    mimeType.substring(mimeType.indexOf("/") + 1)
                                } else {
                                    null
                                }
                            }
                        } else {
                            it
                        }
                    }
                val fileName = fileData.getName(context)
                val ext = fileName.substringAfterLast(".")
                // When the mapped extension is "bin" and the display name has an extension, the
                // display name's extension is used, so "data.csv" becomes tmp_<millis>.csv.
                if (ext.isNotBlank() && fileExt == "bin") {
                    fileNameWithoutExt += ".$ext"
                } else if (!fileExt.isNullOrBlank()) {
                    fileNameWithoutExt += ".$fileExt"
                }
                val savedPath = FileUtils.saveToDir(
                    fdg?.source,
                    tempDirProvider.getDirForWrite().absolutePath,
                    fileNameWithoutExt,
                    mimeTypeForUri
                )
                val savedFile = File(savedPath)
                val isExists = savedFile.exists()
                FLog.e(TAG, "handleChooseFileResult savedFile exists : $isExists")
                if (isExists) {
                    val fileObj = JSONObject().also {
                        it.put("path", "finfile://$fileNameWithoutExt")
                        it.put("size", FileUtils.getFileSize(savedPath))
                        it.put("name", fileName)
                        it.put("type", fileType)
                        // Here time is lastModified in milliseconds, while getSavedFileList
                        // reports createTime in seconds.
                        it.put("time", savedFile.lastModified())
                    }
                    tempFiles.put(fileObj)
                } else {
                    runOnUiThread(context) {
                        callback.onFail(JSONObject().apply { put("errMsg", "file not exist") })
                    }
                    return
                }
            }
            result.put("tempFiles", tempFiles)
            FLog.d(TAG, "handleMessageFileResult : $tempFiles")
            runOnUiThread(context) {
                callback.onSuccess(result.put("errMsg", "ok"))
            }
        } catch (e: Exception) {
            FLog.e(TAG, "handleChooseFileResult : ${e.localizedMessage}")
            runOnUiThread(context) {
                callback.onFail(JSONObject().apply { put("errMsg", "chooseFile error") })
            }
        }

    }

    /**
     * Callers treat an empty return as a path that could not be mapped and fail before touching
     * disk.
     */
    private fun getLocalFilePath(filePath: String): String {
        return appConfig.getLocalFileAbsolutePath(context, filePath)
    }

    private fun getStoreDirPath(): String {
        return storeDirProvider.getDirForWrite().absolutePath
    }

    private fun getUsrDirPath(): String {
        return usrDirProvider.getDirForWrite().absolutePath
    }

    /**
     * The flat form matches the savedFilePath that saveFile returns for store saves, so listed
     * paths pass isStorePath.
     */
    private fun getFileUrl(file: File): String {
        return "finfile://${file.name}"
    }

    private fun isTempPath(path: String): Boolean {
        return (path.startsWith("finfile://temp/")
                || path.startsWith("finfile://tmp_"))
                && !hasParentSegment(path)
    }

    /**
     * The only prefix allowed for writes, renames, directory changes and copy or unzip targets.
     */
    private fun isUsrPath(path: String): Boolean {
        return path.startsWith("finfile://usr/") && !hasParentSegment(path)
    }

    private fun isStorePath(path: String): Boolean {
        return (path.startsWith("finfile://store/")
                || path.startsWith("finfile://store_"))
                && !hasParentSegment(path)
    }

    /**
     * Splits on both slash kinds and matches only a whole ".." segment: "a/../b" and "a\..\b" are
     * true, "a/..b" is false.
     */
    private fun hasParentSegment(path: String): Boolean {
        return path.split('/', '\\').any { it == ".." }
    }

    /**
     * Maps Node-style encoding names to charsets. "latin1", "utf8" and "ascii" are standard Java
     * aliases for Charset.forName. All four UTF-16 spellings map to little-endian UTF-16 with no
     * byte order mark. Any other name, including an empty one, gives null.
     */
    private fun getCharsetByName(encoding: String): Charset? {
        return when (encoding) {
            "latin1",
            "utf8",
            "ascii",
            "utf-8" -> {
                Charset.forName(encoding)
            }
            "utf16le",
            "ucs2",
            "ucs-2",
            "utf-16le" -> {
                Charsets.UTF_16LE
            }
            else -> {
                null
            }
        }
    }

    /**
     * Wraps the file in a URI from FileUtils.getUriForFile and grants read access to the receiving
     * app. FLAG_ACTIVITY_NEW_TASK is added because the context need not be an Activity here.
     */
    private fun openWithChooser(file: File, fileMineType: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri = FileUtils.getUriForFile(context, file)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(uri, fileMineType)
        val chooserIntent = Intent.createChooser(intent, context.getString(R.string.fin_applet_open_file))
        context.startActivity(chooserIntent)
    }

    companion object {

        /**
         * Log tag used for every FLog call in this class.
         */
        private const val TAG = "FileModuleHandler"

    }

}
