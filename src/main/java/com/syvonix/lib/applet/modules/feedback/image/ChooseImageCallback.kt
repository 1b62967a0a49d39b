/*
 * Turns a chooseImage result into a list of local image files and hands it to a subclass. getEvent
 * names the request. onSuccess reads the tempFiles array and resolves each entry's path to a local
 * absolute path through the app config. It flags files over the size threshold, then calls
 * notifySuccess with the list and the result's isOverChoose flag. Every failure path, including a
 * result that yields no usable files, ends in notifyFail, so a subclass implements only those two
 * methods.
 */
package com.syvonix.lib.applet.modules.feedback.image

import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.log.FLog
import java.io.File
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

abstract class ChooseImageCallback(private val context: Context, count: Int) : ICallback {

    /**
     * The payload is an empty JSON object, so the request carries no options.
     */
    override fun getEvent(): Event {
        return Event("chooseImage", JSONObject().toString())
    }

    override fun onSuccess(result: JSONObject?) {
        FLog.d("ChooseImageCallBack", "result = $result")
        // A null result, or one without a tempFiles key, counts as a failure and reports an empty
        // JSON object.
        if (result == null || !result.has("tempFiles")) {
            onFail()
            return
        }
        // If tempFiles is present but is not an array, it becomes an empty array; the list then
        // stays empty and the call ends in onFail below.
        var tempFiles = result.optJSONArray("tempFiles")
        if (tempFiles == null) {
            tempFiles = JSONArray()
        }
        // Defaults to false when the key is missing.
        val isOverChoose = result.optBoolean("isOverChoose", false)
        val count = tempFiles.length()
        val imageChooseFileList = ArrayList<ImageChooseFile>()
        for (i in 0 until count) {
            val imageFile = tempFiles.optJSONObject(i)
            // Entries that are not objects or have no path are skipped one by one instead of
            // failing the whole result.
            if (imageFile == null || !imageFile.has("path")) {
                continue
            }
            // Resolve the temp path to a local absolute path
            val imagePath = FinAppEnv.finContext?.appConfig?.getLocalFileAbsolutePath(
                context, imageFile.optString("path")
            )
            // The path is null when FinAppEnv.finContext or its appConfig is null, so every entry
            // is then skipped and the call ends in onFail.
            if (imagePath.isNullOrEmpty()) {
                continue
            }
            val file = File(imagePath)
            // 10 * 1024 * 1024 = 10,485,760 bytes; a larger file is still kept but flagged isOver
            // true, while a missing file has length 0 and counts as not over.
            if (file.length() > 10 * 1024 * 1024) {
                imageChooseFileList.add(ImageChooseFile(file, true))
                continue
            }
            imageChooseFileList.add(ImageChooseFile(file, false))
        }
        // If every entry was skipped, for example two entries without a path, the call reports
        // failure instead of an empty success.
        if (imageChooseFileList.isEmpty()) {
            onFail()
        } else {
            notifySuccess(imageChooseFileList, isOverChoose)
        }
    }

    override fun onFail() {
        notifyFail(JSONObject())
    }

    /**
     * A null result is replaced by an empty object, so notifyFail never receives null.
     */
    override fun onFail(result: JSONObject?) {
        notifyFail(result ?: JSONObject())
    }

    @Deprecated("Deprecated in Java")
    override fun onCancel() {
        // do nothing
    }

    @Deprecated("Deprecated in Java")
    override fun onCancel(result: JSONObject?) {
        // do nothing
    }

    override fun startActivity(intent: Intent?) {
        // do nothing
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        // do nothing
    }

    /**
     * Receives only files whose path resolved, in tempFiles order; isOver is the result's
     * isOverChoose flag, separate from each file's own size flag.
     */
    abstract fun notifySuccess(files: List<ImageChooseFile>, isOver: Boolean)

    abstract fun notifyFail(result: JSONObject)
}
