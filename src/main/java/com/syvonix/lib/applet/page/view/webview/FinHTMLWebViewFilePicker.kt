package com.syvonix.lib.applet.page.view.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Picks files for a web page's file input: it opens the system chooser from [activity] and hands
 * the chosen files to the page's callback when the activity passes the result on.
 */
internal class FinHTMLWebViewFilePicker(
    private val activity: Activity,
    private val appId: String
) {

    private var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    private var singleFileCallback: ValueCallback<Uri?>? = null

    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri?>?>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        cancelPending()
        this.filePathCallback = filePathCallback
        return start(fileChooserParams.createIntent())
    }

    fun openFileChooser(valueCallback: ValueCallback<Uri?>, acceptType: String) {
        cancelPending()
        singleFileCallback = valueCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(acceptType.ifBlank { "*/*" })
        start(intent)
    }

    private fun start(intent: Intent): Boolean = try {
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE)
        true
    } catch (e: ActivityNotFoundException) {
        FLog.e(TAG, "no file chooser for $appId", e)
        cancelPending()
        false
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        singleFileCallback?.onReceiveValue(if (resultCode == Activity.RESULT_OK) data?.data else null)
        filePathCallback = null
        singleFileCallback = null
    }

    /** A chooser still open gets no files: the page may open a new one. */
    private fun cancelPending() {
        filePathCallback?.onReceiveValue(null)
        singleFileCallback?.onReceiveValue(null)
        filePathCallback = null
        singleFileCallback = null
    }

    companion object {
        private const val TAG = "FinHTMLWebViewFilePicker"
        const val REQUEST_CODE = 0x4649
    }
}
