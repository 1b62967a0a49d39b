/*
 * Runs a mini app's service layer in a hidden WebView and injects package scripts into it. The
 * page is built by pauseEngine (from a framework service html in storage) or by startEngine (from
 * the app's own service.html), wrapped by onGameConfigUpdate and loaded under a file base URL.
 * resumeEngine installs the JS bridge, the chrome and view clients, and adds the view. Package
 * scripts become script tags passed to window.injectHtml together with a random record id. The
 * page reports back through the "injectHtmlCallback" event, which settles that record and then any
 * pending records. The two record maps and packageManager's load state are shared by all of these
 * paths.
 */
package com.syvonix.lib.applet.service

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.debug.DebugModeResolver
import com.syvonix.lib.applet.subpackage.SubpackageManager
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.toList
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.remotedebug.RemoteDebugManager
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.tbs.IWebView
import com.syvonix.lib.applet.webview.WebChromeClient
import com.syvonix.lib.applet.webview.WebViewClient
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Members used here but not declared in this class, such as activity, host, appConfig, finAppInfo,
 * packageManager and pageManager, come from the supertypes.
 */
internal class WebViewServiceEngine(appService: AppServiceView) : AbsJSEngine(appService),
    ServiceEngineApi {

    private val logTag = "WebViewEngine"

    /**
     * Differs from FinWebView only in the tag it returns; the constant false is passed straight
     * through to FinWebView.
     */
    class ServiceWebView(
            context: Context,
            finAppConfig: FinAppConfig,
            finAppInfo: FinAppInfo?
    ) : FinWebView(
        context,
        finAppConfig,
        false,
        finAppInfo
    ) {

        override fun tag(): String {
            return "ServiceWebView"
        }

    }

    /**
     * Created on first access with the service's context and hidden with GONE. resumeEngine still
     * adds it to appService so that it runs scripts.
     */
    private val serviceWebView: ServiceWebView by lazy {
        ServiceWebView(appService.context, finAppConfig, finAppInfo).apply {
            visibility = View.GONE
        }
    }

    /**
     * Holds the value of bridgeTag. onEventServiceStart writes it into a service html file only
     * when that file is empty.
     */
    private val serviceHtmlContent: String by lazy {
        bridgeTag
    }

    /**
     * Records of running window.injectHtml calls, keyed by the UUID embedded in the injected
     * script. An entry is removed once the page reports that id back through onEventServiceReady.
     */
    private val injectHtmlRecords: HashMap<String, ServiceInjectPackageJSRecord> by lazy {
        HashMap<String, ServiceInjectPackageJSRecord>()
    }

    /**
     * Records for evaluatePackages calls whose scripts were all requested earlier but had not all
     * finished loading. handleGameServiceReady drains them.
     */
    private val pendingInjectPackageJsRecords: HashMap<String, ServiceInjectPackageJSRecord> by lazy {
        HashMap<String, ServiceInjectPackageJSRecord>()
    }

    /**
     * Resolves to logTag, so serviceHtmlContent is the same text.
     */
    override val bridgeTag: String get() = logTag

    /**
     * Only makes the hidden WebView's background transparent; it returns nothing.
     */
    fun isUseStandaloneVConsole() {
        serviceWebView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Wraps the given html in the page built by buildHtmlWithScript, passing the debug flag, start
     * params, app config, menu button rect and user and account info. On any exception the error
     * is logged and the input is returned unchanged, so the page still loads, just without that
     * extra setup.
     */
    private fun onGameConfigUpdate(script: String): String {
        return try {
            val enableDebug = DebugModeResolver.shouldEnableDebug(
                activity,
                host.finAppConfig,
                finAppInfo
            )
            buildHtmlWithScript(
                activity,
                script,
                finAppConfig.uiConfig.isUseNativeLiveComponent,
                null,
                finAppConfig.pageCountLimit,
                enableDebug,
                finContext.startParams,
                appConfig,
                (host as? AppHost)?.getMenuButtonHelper()?.getBoundingClientRect(),
                buildUserInfo(host),
                buildAccountInfo(finAppInfo),
                null
            )
        } catch (t: Exception) {
            FLog.e(logTag, "injectJSToHTML error", t)
            script
        }
    }

    /**
     * Order matters: the reported record is settled first, so its scripts already count as loaded
     * when the pending records are checked.
     */
    private fun onInjectHtmlCallback(invokeId: String?) {
        FLog.d(logTag, "onInjectHtmlCallback $invokeId")
        onEventServiceReady(invokeId)
        handleGameServiceReady()
    }

    /**
     * Uses an explicit iterator so that entries can be removed during the loop. A record whose
     * scripts are not all loaded stays in the map for the next call. Settled callbacks receive
     * null, not an id.
     */
    private fun handleGameServiceReady() {
        FLog.d(logTag, "checkPendingInjectPackageJsRecords start: $pendingInjectPackageJsRecords")
        if (pendingInjectPackageJsRecords.isNotEmpty()) {
            val iterator = pendingInjectPackageJsRecords.iterator()
            while (iterator.hasNext()) {
                val (_, serviceInjectPackageJSRecord) = iterator.next()
                if (packageManager.areAllPackageJSLoaded(serviceInjectPackageJSRecord.packageJSs)) {
                    serviceInjectPackageJSRecord.valueCallback.onReceiveValue(null)
                    iterator.remove()
                }
            }
        }
        FLog.d(logTag, "checkPendingInjectPackageJsRecords end: $pendingInjectPackageJsRecords")
    }

    /**
     * Ready here means only that subpackages are enabled in packageManager.
     */
    private fun isServiceReady(): Boolean {
        return packageManager.subpackagesEnabled
    }

    /**
     * The framework's service html (written only where the file is empty) is read, given the window
     * config script and custom scripts, and then loaded into the hidden WebView.
     */
    override fun pauseEngine() {
        // The file is chosen by store name and framework version, so each framework version has
        // its own service html.
        val htmlFile = StorageUtil.getServiceHtmlFile(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.frameworkVersion
        )
        val absolutePath: String
        if (!htmlFile.exists()) {
            // A file with no parent directory throws here instead of being created.
            val parentFileExists = htmlFile.parentFile?.exists()
                ?: throw NullPointerException()
            // makeDirs is true only when the parent was missing and mkdirs succeeded. It is used
            // only in the failure log.
            var makeDirs = if (!parentFileExists) {
                htmlFile.parentFile?.mkdirs() ?: false
            } else {
                false
            }
            absolutePath = try {
                htmlFile.createNewFile()
                htmlFile.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
                FLog.e(
                    logTag,
                    "service.html file create fail! makeDirs:$makeDirs, path:${htmlFile.absolutePath}",
                    e
                )
                // On a create failure the error is handed to pageManager's retry handling, and the
                // return stops the load so that no empty page is shown.
                pageManager.handleErrorRetry(
                    Error(
                        13000, "",
                        activity.getString(R.string.fin_applet_framework_load_failed).orDefault()
                    ),
                    false
                )
                return
            }
        } else {
            absolutePath = htmlFile.absolutePath
        }

        // The argument is the file path. Only an empty file gets content before it is read on the
        // next line, so the framework's own service.html is kept.
        onEventServiceStart(absolutePath)
        // Read after onEventServiceStart, so a file that was just created already holds the
        // written content.
        var content = htmlFile.readText()

        content = onGameConfigUpdate(content)

        // Each custom script is put before every "</head>", matched case-sensitively. Scripts
        // therefore end up in list order, and html without "</head>" gets none of them.
        FinAppProcessClient.appletCustomJSInjectionHandler?.let {
            val jsContentList = it.getJSContentList(activity, finAppInfo)
            if (jsContentList?.isNotEmpty() == true) {
                for (script in jsContentList) {
                    val scriptElement = "<script>$script</script>"
                    content = content.replace(
                            "</head>",
                            "$scriptElement\n </head>",
                            false
                    )
                }
            }
        }

        // A trailing separator on the directory URL makes relative script src values resolve
        // inside the html's own folder.
        val dir = htmlFile.parentFile
        val baseUrl = FileUtils.getFileUrl(dir) + File.separator
        serviceWebView.loadDataWithBaseURL(
                baseUrl, content,
                "text/html", "UTF-8", null
        )
    }

    override fun destroy() {
        serviceWebView.destroy()
    }

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        serviceWebView.executeJavaScript(script, callback)
    }

    /**
     * For example, a viewId of 7 gives "webview:7". In remote debug this string is also used as
     * the document title.
     */
    override fun getJsBridgeManager(): String {
        return "webview:${serviceWebView.viewId}"
    }

    override fun resumeEngine() {

        // listOfNotNull drops a null debug url, so the manager can start with an empty url list.
        if (finAppInfo.appType == "remoteDebug") {
            finAppInfo.debugInfo.let {
                RemoteDebugManager.start(activity, host, it.channelId, listOfNotNull(it.url))
            }
        }

        val isRemoteDebug = host.finAppInfo.appType == "remoteDebug"
        if (isRemoteDebug) {
            // For remote debug the page title is set to the bridge id, and onReceivedTitle below
            // sets it back whenever the page changes it.
            serviceWebView.executeJavaScript("document.title = '${getJsBridgeManager()}'", null)
        }

        serviceWebView.setJSBridge(host, this@WebViewServiceEngine)
        serviceWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(webView: IWebView, newProgress: Int) {
                FLog.d(logTag, "onProgressChanged $newProgress")
            }

            override fun onReceivedTitle(webView: IWebView, title: String?) {
                if (isRemoteDebug) {
                    val manager = getJsBridgeManager()
                    if (title != manager) {
                        webView.executeJavaScript("document.title = '$manager'", null)
                    }
                }
            }

            // Only ERROR-level console messages are logged; the return value is left to the base
            // class.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val level = consoleMessage.messageLevel()
                if (level == ConsoleMessage.MessageLevel.ERROR) {
                    FLog.d(
                        logTag,
                        "onConsoleMessage ${finAppInfo.appId}, ${consoleMessage.lineNumber()}, $level, ${consoleMessage.message()}, ${consoleMessage.sourceId()}"
                    )
                }
                return super.onConsoleMessage(consoleMessage)
            }
        })
        serviceWebView.setWebViewClient(object : WebViewClient() {

            // Package scripts are injected here only when subpackages are enabled and the app is
            // not a game.
            override fun onPageFinished(webView: IWebView, url: String?) {
                if (isServiceReady() && !finAppInfo.isGame) {
                    injectPackageJss()
                }
            }

            // Order of handling: FinFileResource first. Next, framework-dir URLs other than
            // service.html, when encryption is on, are served from the encrypted zip if it is
            // non-empty and from the default otherwise. Then mini app source URLs of ftpkg-format
            // apps go through loadPackageResource. Anything else gets the default response.
            override fun shouldInterceptRequest(webView: IWebView, url: String?): WebResourceResponse? {
                FLog.d(logTag, "shouldInterceptRequest $url")
                FinFileResourceUtil.getFinFileResource(host, url)?.let { return it }
                if (url != null) {
                    val frameworkDirPath = appConfig.getFrameworkDir(activity).absolutePath
                    val miniAppSourcePath = appConfig.getMiniAppSourcePath(activity)
                    val enableEncryptFramework =
                            AppResourceUtils.isEncryptFrameworkEnabled(finAppInfo, activity)
                    if (url.startsWith(frameworkDirPath) && !url.endsWith("service.html") && enableEncryptFramework) {
                        val encryptZipFile = appConfig.getStreamLoadFrameworkFile(activity)
                        if (encryptZipFile.exists() && encryptZipFile.length() > 0) {
                            return AppResourceUtils.loadFrameworkResource(
                                    activity,
                                    url,
                                    appConfig
                            )
                        }
                        return super.shouldInterceptRequest(webView, url)
                    }
                    if (url.startsWith(miniAppSourcePath) && FtpkgFiles.isFlagSet(appConfig.appId)) {
                        return AppResourceUtils.loadPackageResource(host, url, appConfig)
                    }
                    // This result is discarded; the return below gives the same default response.
                    super.shouldInterceptRequest(webView, url)
                }


                return super.shouldInterceptRequest(webView, url)
            }
        })

        // Width and height of -1 equal MATCH_PARENT in Android layout params.
        appService.addView(serviceWebView, -1, -1)
    }

    /**
     * Unlike pauseEngine, this reads the app's own service.html and injects no custom scripts.
     * readText throws if the file is missing.
     */
    override fun startEngine() {
        val htmlFile = File(appConfig.getMiniAppSourcePath(activity), "service.html")
        var content = htmlFile.readText()

        content = onGameConfigUpdate(content)

        val dir = htmlFile.parentFile
        val baseUrl = FileUtils.getFileUrl(dir) + File.separator

        serviceWebView.loadDataWithBaseURL(
                baseUrl, content,
                "text/html", "UTF-8", null
        )
    }

    /**
     * The parameter is a file path. File.length() is 0 both for an empty file and for a missing
     * one, so either gets serviceHtmlContent written. Write errors are only logged.
     */
    private fun onEventServiceStart(content: String) {
        try {
            File(content).takeIf { it.length() == 0L }?.writeText(serviceHtmlContent)
        } catch (e: Exception) {
            FLog.e(logTag, "generateServiceHtmlByServiceJs error", e)
        }
    }

    /**
     * Expects JSON such as {"callbackId":"abc"}. A null, blank or malformed string, a blank id or
     * an id with no record is ignored. A match marks its scripts completed, hands the id to the
     * caller's callback and drops the record.
     */
    private fun onEventServiceReady(paramsString: String?) {
        FLog.d(logTag, "checkInjectHtmlRecords paramsString: $paramsString")
        if (paramsString?.isNotBlank() == true) {
            val params = try {
                JSONObject(paramsString)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (params != null) {
                val callbackId = params.optString("callbackId")
                if (callbackId?.isNotBlank() == true) {
                    FLog.d(logTag, "checkInjectHtmlRecords injectHtmlCallbacks: $injectHtmlRecords")
                    val serviceInjectPackageJsRecord = injectHtmlRecords[callbackId]
                    FLog.d(
                        logTag,
                        "checkInjectHtmlRecords serviceInjectPackageJsRecord: $serviceInjectPackageJsRecord"
                    )
                    if (serviceInjectPackageJsRecord != null) {
                        packageManager.onPackageJSLoadCompleted(serviceInjectPackageJsRecord.packageJSs)
                        serviceInjectPackageJsRecord.valueCallback.onReceiveValue(callbackId)
                        injectHtmlRecords.remove(callbackId)
                    }
                }
            }
        }
    }

    /**
     * The base script (common.app.js with lazy loading, pageframe.js otherwise) comes first, then
     * each package's script list. For example, a lazy package listing ["appservice.app.js",
     * "a.js"] contributes the name from getAppServiceAppJSFileName for that package, plus a.js.
     * Names for which isPackageLoaded is already true are skipped.
     */
    override fun injectPackages(result: List<Package>) {
        val packageJSs = ArrayList<String>()
        val miniAppDir: File = packageManager.miniAppDir
        var packageJsDir = FileUtils.getFileUrl(miniAppDir)

        var injectPackagesJs = ""

        val isLazyLoading = finAppInfo.isLazyLoading
        if (isLazyLoading) {
            if (!packageManager.isPackageLoaded("common.app.js")) {
                packageJSs.add("common.app.js")
                packageManager.onPackageJSLoad("common.app.js")
                injectPackagesJs =
                        "<script charset=\"utf-8\" src=\"$packageJsDir/common.app.js\" type=\"text/javascript\"></script>\n"
            }
        } else {
            if (!packageManager.isPackageLoaded("pageframe.js")) {
                packageJSs.add("pageframe.js")
                packageManager.onPackageJSLoad("pageframe.js")
                injectPackagesJs =
                        "<script charset=\"utf-8\" src=\"$packageJsDir/pageframe.js\" type=\"text/javascript\"></script>\n"
            }
        }

        result.map {
            try {
                // In ftpkg format the package file (name plus PACKAGE_FILE_SUFFIX) is decompressed
                // and decrypted into JSON. Otherwise the package's config json is read. Any
                // failure yields an empty list for that package only, so the others still load.
                val isFileUseFtpkgFormat = FtpkgFiles.isFlagSet(appConfig.appId)
                val packageJsFile = if (isFileUseFtpkgFormat) {
                    val decryptKeyPair = SubpackageManager.getDecryptKey()
                    val filePath = miniAppDir.absolutePath + File.separator + it.name + StorageUtil.PACKAGE_FILE_SUFFIX
                    val bytes = FtpkgFiles.decrypt(FtpkgFiles.decompress(filePath), decryptKeyPair)
                    JSONObject(String(bytes))
                } else {
                    val jsJsonFile = SubpackageManager.getSubPackageConfigJsonFileName(it)
                    val filePath = File("$miniAppDir/$jsJsonFile")
                    JSONObject(filePath.readText())
                }

                // Lazy loading reads the "lazyCodes" array, otherwise "links". A missing array
                // gives an empty list.
                val key = if (isLazyLoading) {
                    "lazyCodes"
                } else {
                    "links"
                }
                val array = packageJsFile.optJSONArray(key)
                val packageJss = array?.toList<String>()?.map { packageJsName ->
                    if (packageJsName == "appservice.app.js") SubpackageManager.getAppServiceAppJSFileName(it) else packageJsName
                }

                FLog.d(logTag, "loadPackageJs $key : $packageJss")

                packageJss ?: emptyList()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }.flatten().forEach { packageJsName ->
            if (!packageManager.isPackageLoaded(packageJsName)) {
                packageJSs.add(packageJsName)
                packageManager.onPackageJSLoad(packageJsName)
                injectPackagesJs +=
                        "<script charset=\"utf-8\" src=\"$packageJsDir/$packageJsName\" type=\"text/javascript\"></script>\n"
            }
        }

        FLog.d(logTag, "injectPackageJss content: $injectPackagesJs")

        if (injectPackagesJs.isNotBlank()) {
            val arguments = JSONObject()
                .put("content", injectPackagesJs)
                .toString()

            // The callback does nothing, so callers of injectPackages get no completion notice.
            val callback = ValueCallback<String> { }

            // The tags travel as the "content" field of the JSON argument. The record id is the
            // third argument, which the page sends back through injectHtmlCallback.
            injectPackagesJs(
                packageJSs, "javascript:window.injectHtml(document.head, $arguments, \"${
                    createInjectHtmlRecord(
                        packageJSs,
                        callback
                    )
                }\")", callback
            )
        }

        // Package names are recorded even when nothing was injected or the package's list could
        // not be read.
        result.forEach { item ->
            if (item.name.isNotEmptyText()) {
                packageManager.loadedPackageNames.add(item.name)
            }
        }
    }

    /**
     * Has three outcomes. If no scripts are listed, valueCallback gets null at once. If all listed
     * scripts were already requested, it gets null if they are all complete, and otherwise waits
     * in a pending record. If some are new, only those are injected, and valueCallback later
     * receives the record id. Example: listed [a, b], where a is loaded and b is new, so only b is
     * injected.
     */
    override fun evaluatePackages(
        packages: List<Package>,
        valueCallback: ValueCallback<String>
    ) {
        val pm = packageManager

        val allPackageJss = ArrayList<String>()
        val miniAppDir: File = pm.miniAppDir
        var packageJsDir = FileUtils.getFileUrl(miniAppDir)
        val isLazyLoading = finAppInfo.isLazyLoading
        packages.map {

            try {
                // The value here is the decrypt key in ftpkg format and the config json file name
                // otherwise; the file read below depends on which one.
                val decryptKeyPair = if (FtpkgFiles.isFlagSet(appConfig.appId)) {
                    SubpackageManager.getDecryptKey()
                } else {
                    SubpackageManager.getSubPackageConfigJsonFileName(it)
                }

                val fileJsonContent = if (FtpkgFiles.isFlagSet(appConfig.appId)) {
                    val filePath = miniAppDir.absolutePath + File.separator + it.name + StorageUtil.PACKAGE_FILE_SUFFIX
                    val byteContent = FtpkgFiles.decrypt(FtpkgFiles.decompress(filePath), decryptKeyPair)
                    String(byteContent)
                } else {
                    val packageJsonFile = File("$miniAppDir/$decryptKeyPair")
                    packageJsonFile.readText()
                }

                val fJsonObject = JSONObject(fileJsonContent)

                val key = if (isLazyLoading) {
                    "lazyCodes"
                } else {
                    "links"
                }
                val array = fJsonObject.optJSONArray(key)
                val packageJss = array?.toList<String>()?.map { packageJsName ->
                    if (packageJsName == "appservice.app.js") SubpackageManager.getAppServiceAppJSFileName(it) else packageJsName
                }

                FLog.d(logTag, "loadPackageJs $key : $packageJss")

                packageJss ?: emptyList()

            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }

        }.flatten().forEach {
            allPackageJss.add(it)
        }

        FLog.d(logTag, "loadPackageJs allPackageJss: $allPackageJss")

        if (allPackageJss.isEmpty()) {
            FLog.d(logTag, "loadPackageJs allPackageJss is empty")
            valueCallback.onReceiveValue(null)
            return
        }

        // isPackageLoaded covers scripts that were requested, while areAllPackageJSLoaded below
        // checks that they completed.
        val packageJss: List<String> = allPackageJss.filter { !pm.isPackageLoaded(it) }

        FLog.d(logTag, "loadPackageJs packageJss: $packageJss")

        if (packageJss.isEmpty()) {
            FLog.d(logTag, "loadPackageJs packageJss is empty")
            if (pm.areAllPackageJSLoaded(allPackageJss)) {
                FLog.d(logTag, "loadPackageJs all packages js is load completed")
                valueCallback.onReceiveValue(null)
            } else {
                createPendingInjectRecord(allPackageJss, valueCallback)
            }
        } else {
            // Scripts are marked as requested before injecting, so an overlapping call that
            // arrives meanwhile takes the pending path instead of injecting them twice.
            pm.onPackageJSLoad(packageJss)
            val content: String =
                    packageJss.joinToString(separator = "\n") {
                        "<script charset=\"utf-8\" src=\"$packageJsDir/$it\" type=\"text/javascript\"></script>"
                    }

            FLog.d(logTag, "loadPackageJs content: $content")

            val arguments = JSONObject().put("content", content).toString()
            injectPackagesJs(
                    packageJss,
                    "javascript:window.injectHtml(document.head, $arguments, \"${
                        createInjectHtmlRecord(
                                packageJss,
                                valueCallback
                        )
                    }\")",
                    valueCallback
            )
        }

        packages.forEach { item ->
            if (item.name.isNotEmptyText()) {
                pm.loadedPackageNames.add(item.name)
            }
        }
    }

    /**
     * The id is never sent to the page. Such a record is settled only by handleGameServiceReady
     * once all its scripts are complete.
     */
    private fun createPendingInjectRecord(
            packageJSs: List<String>,
            valueCallback: ValueCallback<String>
    ) {
        val invokeId = UUID.randomUUID().toString()
        val serviceInjectPackageJsRecord = ServiceInjectPackageJSRecord(invokeId, packageJSs, valueCallback)
        pendingInjectPackageJsRecords[invokeId] = serviceInjectPackageJsRecord
        FLog.d(logTag, "createPendingInjectPackageJsRecord: $serviceInjectPackageJsRecord")
    }

    /**
     * Returns the new id, which the caller embeds in the window.injectHtml script so that the page
     * can report it back.
     */
    private fun createInjectHtmlRecord(
            packageJSs: List<String>,
            valueCallback: ValueCallback<String>
    ): String {
        val invokeId = UUID.randomUUID().toString()
        val serviceInjectPackageJsRecord = ServiceInjectPackageJSRecord(invokeId, packageJSs, valueCallback)
        injectHtmlRecords[invokeId] = serviceInjectPackageJsRecord
        FLog.d(logTag, "createInjectHtmlRecord: $serviceInjectPackageJsRecord")
        return invokeId
    }


    /**
     * Returns the text of a script whose path is relative to the mini app source directory. It
     * returns null when the file does not exist (plain format) or when readPackageFile gives null
     * (ftpkg format).
     */
    override fun evaluateScript(path: String): String? {
        val miniAppSourcePath = appConfig.getMiniAppSourcePath(activity)
        val fileUseFtpkgFormat =
            FtpkgFiles.isFlagSet(appConfig.appId)
        return if (fileUseFtpkgFormat) {
            AppResourceUtils.readPackageFile(host, path, miniAppSourcePath)?.let {
                String(it)
            }
        } else {
            val jsFile = File(miniAppSourcePath, path)
            if (!jsFile.exists()) {
                return null
            }
            FileUtils.readFileText(jsFile)
        }
    }

    /**
     * Only "injectHtmlCallback" is handled here; its param carries the JSON read by
     * onEventServiceReady. Other events go to the supertype.
     */
    override fun invoke(eventName: String?, param: String?, callbackId: String) {
        when (eventName) {
            "injectHtmlCallback" -> onInjectHtmlCallback(param)
            else -> super.invoke(eventName, param, callbackId)
        }
    }

    private fun injectPackagesJs(
            packageJSs: List<String>,
            script: String,
            valueCallback: ValueCallback<String>
    ) {
        FLog.d(logTag, "injectPackagesJs $script")
        // When an id does come back, nothing happens here; completion then arrives through the
        // injectHtmlCallback event.
        serviceWebView.executeJavaScript(script, object : ValueCallback<String> {
            override fun onReceiveValue(result: String?) {

                FLog.d(logTag, "injectPackagesJs $script, $result")
                // The script result arrives as a quoted JSON string: "\"abc\"" gives abc, while
                // "\"\"" or a null result gives blank or null.
                val callbackId = result?.substringAfter("\"")?.substringBeforeLast("\"")
                // No callback id came back: mark the scripts as loaded after a short delay and go on
                if (callbackId?.isNotBlank() != true) {
                    // After 200 ms the scripts are marked complete and pending records are
                    // re-checked, and only then does the caller's callback receive null.
                    serviceWebView.postDelayed({
                        packageManager.onPackageJSLoadCompleted(packageJSs)
                        handleGameServiceReady()
                        valueCallback.onReceiveValue(null)
                    }, 200)
                }
            }
        })
    }
}
