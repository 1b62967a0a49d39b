/*
 * Runs one worker inside a web view that loads a generated page. The page holds the framework
 * worker script and the worker's own source script, resolved against the mini app source
 * directory. Construction starts the load immediately. onPageFinished invokes the ReadyCallback,
 * marks the page ready, and drains any messages that postMessage queued before then. Outgoing
 * messages are delivered by calling WorkerBridge.subscribeHandler in the page. Messages the page
 * posts back through the JS bridge are tagged with workerId and sent to the service layer as
 * onWorkerMessage. Resource requests are intercepted so that framework files and ftpkg resources
 * can be served locally.
 */
package com.syvonix.lib.applet.api.worker

import android.content.Context
import android.text.TextUtils
import android.webkit.WebResourceResponse

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.jsbridge.JSBridgeBase
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.tbs.IWebView
import com.syvonix.lib.applet.webview.WebViewClient

import org.json.JSONObject

import java.io.File
import java.util.Collections
import java.util.LinkedList

class WorkerSession(
    private val host: Host,
    private val workerId: Long,
    source: String,
    val callback: ReadyCallback
) {

    private val activity = host.activity

    /**
     * This is first read in initWebView during construction, so in practice the web view is built
     * together with the session.
     */
    private val webView by lazy {
        WorkerWebView(activity, host.finAppConfig, host.finAppInfo)
    }
    private var pageReady = false

    // Messages posted before the worker page has finished loading
    private val postWorkerMsgTasks by lazy {
        // Each access to the list is synchronized on the list itself.
        Collections.synchronizedList(LinkedList<Runnable>())
    }

    // Forwards messages posted by the worker page to the service layer
    private val jsBridge = object : JSBridgeBase() {

        override val bridgeTag = "Worker"

        // appId carries the message name here, and only postWorkerMessage is handled. A malformed
        // msg makes the JSONObject constructor throw JSONException. The method returns null, so
        // the page's sync call gets no value back.
        override fun handleSync(appId: String?, msg: String?): String? {
            if (msg != null) {
                when (appId) {
                    "postWorkerMessage" -> {
                        val json = JSONObject(msg)
                        json.put("workerId", workerId)
                        host.sendToServiceJSBridge("onWorkerMessage", json.toString(), null, null)
                    }
                }
            }
            return null
        }

    }

    // language="HTML"
    private val WORKER_PAGE_HTML = """
            <!DOCTYPE html>
            <html>
            <head>
              <meta name="content-type" content="text/html; charset=utf-8">
              <meta http-equiv="Content-Type" content="text/html; charset=utf-8" />
              <meta id="viewport" name="viewport" content="width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1,minimum-scale=1,viewport-fit=cover">
              <script charset="utf-8" src="../../../framework/script/worker.js" type="text/javascript"></script>
              <script charset="utf-8" src="${TextUtils.htmlEncode(source)}" type="text/javascript"></script>
            </head>
            <body>
                Worker
            </body>
            </html>
        """

    /**
     * WORKER_PAGE_HTML is declared above this block, so it is already built, with source
     * HTML-escaped, when this block runs. The trailing separator on the base URL makes the page's
     * relative script paths resolve inside the source directory.
     */
    init {
        initWebView()
        val path = FileUtils.toFileUri(host.appConfig.getMiniAppSourcePath(activity)) + File.separator
        webView.loadDataWithBaseURL(path, WORKER_PAGE_HTML, "text/html", "UTF-8", null)
    }

    private fun initWebView() {
        webView.setWebViewClient(object : WebViewClient() {

            // Tasks are removed from the head and run one at a time, so queued messages reach the
            // page in the order postMessage received them.
            override fun onPageFinished(webView: IWebView, url: String?) {
                super.onPageFinished(webView, url)
                callback.onReady()
                pageReady = true
                while (postWorkerMsgTasks.isNotEmpty()) {
                    val task = postWorkerMsgTasks.removeAt(0)
                    task.run()
                }
            }

            override fun shouldInterceptRequest(view: IWebView, url: String?): WebResourceResponse? {
                val appConfig = host.appConfig
                val sourcePath = appConfig.getMiniAppSourcePath(activity)

                if (url == null) {
                    return super.shouldInterceptRequest(view, url)
                }

                val frameworkDir = appConfig.getFrameworkDir(activity)
                val frameworkRootPath = frameworkDir.absolutePath
                val useFramework = AppResourceUtils.isStreamLoadEnabled(host.getFinAppInfo(), activity)

                when {
                    // Framework URLs other than service.html are served from the stream-loaded
                    // framework file when stream loading is enabled. URLs under the source path go
                    // through ftpkg loading when the app's flag is set. Anything else falls back
                    // to the default handling.
                    url.contains(frameworkRootPath) && !url.endsWith("service.html") && useFramework -> {
                        val localFile = appConfig.getStreamLoadFrameworkFile(activity)
                        // A missing or zero-length local framework file falls back to the default
                        // loading.
                        return if (localFile.exists() && localFile.length() > 0) {
                            AppResourceUtils.loadStreamFrameworkResource(activity, url, appConfig)
                        } else {
                            super.shouldInterceptRequest(view, url)
                        }
                    }
                    url.contains(sourcePath) && FtpkgFiles.isFlagSet(appConfig.appId) -> {
                        return AppResourceUtils.loadFtpkgResource(host, url, appConfig)
                    }
                    else -> {
                        super.shouldInterceptRequest(view, url)
                    }
                }

                return super.shouldInterceptRequest(view, url)
            }

        })
        webView.setJSBridge(host, jsBridge)
    }

    /**
     * The same JSONObject is kept and later has workerId removed, so the caller's object is
     * changed.
     */
    fun postMessage(msg: JSONObject) {
        val task = MessageForwarder()
        if (!pageReady) {
            postWorkerMsgTasks.add(DeferredMessage(task, msg))
        } else {
            task.forwardMessage(msg)
        }
    }

    private fun notifyWorker(event: String, data: JSONObject) {
        // For an event of onWorkerMessage and data of {"n":1}, this yields
        // javascript:window.WorkerBridge.subscribeHandler('onWorkerMessage', {"n":1}).
        // JSONObject.toString gives a literal that is also valid JavaScript.
        val script = "javascript:window.WorkerBridge.subscribeHandler('$event', $data)"
        webView.executeJavaScript(script, null)
    }

    /**
     * This is a FinWebView created with its boolean argument set to false, and it reports its own
     * tag.
     */
    internal class WorkerWebView(
        context: Context,
        finAppConfig: FinAppConfig,
        finAppInfo: FinAppInfo?
    ) : FinWebView(context, finAppConfig, false, finAppInfo) {

        override fun tag(): String = "WorkerWebView"

    }

    private inner class MessageForwarder {

        fun forwardMessage(msg: JSONObject) {
            // The page receives only the remaining fields of the message.
            msg.remove("workerId")
            notifyWorker("onWorkerMessage", msg)
        }

    }

    /**
     * Pairs a forwarder with its message so the pending queue can replay it later as a plain
     * Runnable.
     */
    private class DeferredMessage(
        private val forwarder: MessageForwarder,
        private val msg: JSONObject
    ) : Runnable {
        override fun run() {
            forwarder.forwardMessage(msg)
        }
    }

    /**
     * Invoked from onPageFinished, before pageReady is set and before queued messages are flushed.
     */
    interface ReadyCallback {
        fun onReady()
    }

}
