/*
 * Downloads a J2V8 zip archive picked by CPU architecture and installs it in app storage.
 * download() queues an asynchronous request on the shared OkHttp client and streams the body into
 * a temporary "Downloading" file. Only when that save finishes without an exception does
 * finishDownload() rename the file to its "Downloaded" name and unzip it into the unzip directory.
 * Errors at each step are only logged, and nothing is returned to the caller.
 */
package com.syvonix.lib.applet.service.j2v8.download

import android.content.Context
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.net.FinHttpManager
import com.syvonix.lib.applet.utils.CpuUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File
import java.io.IOException

class J2V8Downloader(private val context: Context) {

    companion object {
        private const val TAG = "J2V8Downloader"

        private const val SUFFIX_Downloading = "Downloading"

        /**
         * The in-progress and finished files differ only by suffix, so a partial download is never
         * left under the finished name.
         */
        private const val FILE_DOWNLOADING = "j2v8${SUFFIX_Downloading}"

        private const val SUFFIX_Downloaded = "Downloaded"

        private const val FILE_DOWNLOADED = "j2v8${SUFFIX_Downloaded}"

    }

    private fun getDownloadUrl(): String {
        // Any architecture not matched below falls back to the arm64-v8a archive.
        return when (CpuUtils.getCPUArch()) {
            "arm64-v8a" -> {
                "https://cdn.example/sdk/j2v8/arm64-v8a01.zip"
            }
            "armeabi-v7a" -> {
                "https://cdn.example/sdk/j2v8/armeabi-v7a.zip"
            }
            "x86" -> {
                "https://cdn.example/sdk/j2v8/x86.zip"
            }
            "x86_64" -> {
                "https://cdn.example/sdk/j2v8/x86_64.zip"
            }
            else -> {
                "https://cdn.example/sdk/j2v8/arm64-v8a01.zip"
            }
        }
    }

    fun download() {
        // download zip

        val url = getDownloadUrl()
        val request = Request.Builder().url(url).build()
        // enqueue returns at once, and both callbacks run later on OkHttp's own thread, so
        // download() returns before any file exists.
        FinHttpManager.instance.getOkhttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                FLog.e(TAG, "J2V8 download failed")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    FLog.e(TAG, "J2V8 download failed httpCode：${response.code()} message: ${response.message()}")
                    // A failed response is closed here because its body is never read on this
                    // path.
                    response.close()
                } else {
                    val dir = StorageUtil.getFileDirPath(context)
                    val dirFile = File(dir)
                    if (!dirFile.exists()) {
                        dirFile.mkdirs()
                    }
                    val fileDownloading = File(dir, FILE_DOWNLOADING)
                    var saved = false
                    var bufferedSink: BufferedSink? = null
                    try {
                        // A leftover partial file from an earlier attempt is removed before
                        // writing starts.
                        if (fileDownloading.exists()) {
                            fileDownloading.delete()
                        }
                        val sink = Okio.sink(fileDownloading)
                        bufferedSink = Okio.buffer(sink)
                        val body = response.body()
                        // With a null body nothing is written, but saved still becomes true and
                        // the empty file goes on to be renamed and unzipped.
                        if (body != null) {
                            bufferedSink.writeAll(body.source())
                        }
                        // Closing here, inside the try, lets a flush failure reach the catch
                        // before saved is set; the finally close covers paths that threw earlier.
                        bufferedSink.close()
                        saved = true
                    } catch (e: Throwable) {
                        FLog.e(TAG, "save j2v8 failed", e)
                    } finally {
                        bufferedSink?.close()
                    }
                    if (saved){
                        finishDownload(fileDownloading)
                    }
                }
            }
        })

    }

    fun finishDownload(fileDownloading: File) {
        // Any existing finished archive is deleted first so the rename can take its name.
        val fileSharedPath = "${StorageUtil.getFileDirPath(context)}$FILE_DOWNLOADED"
        val fileShared = File(fileSharedPath)
        if (fileShared.exists()) {
            fileShared.delete()
        }
        // 下载完成，将后缀处理为downloaded
        fileDownloading.renameTo(fileShared)

        //解压
        val unzipDir = StorageUtil.getUnzipDirPath(context)
        val unzipFile = File(unzipDir)
        if (!unzipFile.exists()) {
            unzipFile.mkdirs()
        }

        // The unzip result only reaches the log through UnzipCallback, and nothing is retried.
        ZipUtils.unzip(sourceFilePath = fileShared.path, targetDir = unzipDir, callback = UnzipCallback())
    }

    class UnzipCallback : com.syvonix.lib.applet.utils.UnzipCallback {
        override fun onSuccess() {
            FLog.d(TAG, "j2v8 unzip success")
        }

        override fun onFailure(message: String?) {
            FLog.d(TAG, "j2v8 unzip failure")
        }
    }
}
