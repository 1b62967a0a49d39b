package com.syvonix.lib.applet.config

import android.content.Context
import android.graphics.Color
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An applet's app config (app-config.json in its unzipped sources): its pages, the window style of
 * the app and of each page, and where its files are. Until initConfig hands the content in, the
 * file in the source folder is read on first use.
 */
class AppConfig(
    val appId: String,
    val storeName: String,
    val frameworkVersion: String
) {

    constructor(finAppInfo: FinAppInfo) : this(
        finAppInfo.appId, finAppInfo.finStoreConfig.storeName, finAppInfo.frameworkVersion.orEmpty()
    ) {
        apiServer = finAppInfo.finStoreConfig.apiServer
    }

    /** The applet store the applet comes from. */
    var apiServer: String = ""

    /** A page other than the first is showing: its bar offers the way back to the first page. */
    var showBackToHomePage = false

    /** Set by the applet's setVisualEffectOnCapture: whether the window may be captured. */
    var enableScreenShotByApi: Boolean? = null

    /** One of a subpackage preload rule: the packages to fetch when a page opens, on which network. */
    data class PreloadRuleItem(val packages: List<String>, val network: String)

    interface OnInitializeCallback {
        fun onInitialize(config: AppConfig)
    }

    private val initializeCallbacks = CopyOnWriteArrayList<OnInitializeCallback>()

    private var config: JSONObject? = null

    @Volatile
    var isInitialized = false
        private set

    fun addOnInitializeCallback(callback: OnInitializeCallback) {
        initializeCallbacks.add(callback)
        if (isInitialized && initializeCallbacks.remove(callback)) callback.onInitialize(this)
    }

    /** Takes the app config's content; the callbacks waiting for it are told once. */
    internal fun applyConfig(appJson: String) {
        config = try {
            JSONObject(appJson)
        } catch (e: Exception) {
            JSONObject()
        }
        isInitialized = true
        initializeCallbacks.forEach { if (initializeCallbacks.remove(it)) it.onInitialize(this) }
    }

    private var sourceContext: Context? = null

    /** Takes the app config from appJson, or (when there is none) from the applet's app-config.json under context's source path. */
    fun initConfig(context: Context, host: Any?, appJson: String?) {
        sourceContext = context.applicationContext
        if (!appJson.isNullOrEmpty()) applyConfig(appJson) else json()
    }

    private fun json(): JSONObject {
        config?.let { return it }
        val file = sourceContext?.let { File(getMiniAppSourcePath(it), CONFIG_FILE_NAME) }
        if (file != null && file.isFile) applyConfig(file.readText()) else return JSONObject()
        return config ?: JSONObject()
    }

    fun optString(name: String, fallback: String = ""): String = json().optString(name, fallback)

    fun optJSONObject(name: String): JSONObject? = json().optJSONObject(name)

    /** The first page: entryPagePath, else the first of pages, as its html file. */
    val rootPath: String
        get() {
            val entry = json().optString("entryPagePath").ifEmpty { json().optJSONArray("pages")?.optString(0).orEmpty() }
            return if (entry.isEmpty() || entry.endsWith(".html")) entry else "$entry.html"
        }

    val domains: List<String>?
        get() = json().optJSONArray("domains")?.let { array -> List(array.length()) { array.optString(it) } }

    val darkMode: Boolean
        get() = json().optBoolean("darkmode", false)

    /** Whether the applet lets its window be captured (screenshots, recordings). */
    val enableScreenShot: Boolean
        get() = json().optBoolean("enableScreenShot", true)

    /** The capture setting in force: the applet's API call wins over its config. */
    val enableScreenShotIncludeApi: Boolean
        get() = enableScreenShotByApi ?: enableScreenShot

    private fun tabBar(): JSONObject? = json().optJSONObject("tabBar")

    val isCustomTabBar: Boolean
        get() = tabBar()?.optBoolean("custom", false) == true

    fun isTopTabBar(): Boolean = tabBar()?.optString("position") == "top"

    /** Whether [path] (with or without a leading slash, html suffix or query) is the first page. */
    fun isRootPath(path: String?): Boolean {
        fun plain(p: String) = p.substringBefore('?').removePrefix("/").removeSuffix(".html")
        return path != null && plain(path) == plain(rootPath)
    }

    /** The preload rule of the page [path]: the packages to fetch once it opens. */
    fun getPreloadRuleItem(path: String?): PreloadRuleItem? {
        val key = path?.substringBefore('?')?.removePrefix("/")?.removeSuffix(".html") ?: return null
        val rules = json().optJSONObject("preloadRule") ?: return null
        val rule = rules.optJSONObject(key) ?: rules.optJSONObject("$key.html") ?: return null
        val packages = rule.optJSONArray("packages") ?: return null
        return PreloadRuleItem(List(packages.length()) { packages.optString(it) }, rule.optString("network", "wifi"))
    }

    val appletAutoAuthorize: Boolean?
        get() = if (json().has("appletAutoAuthorize")) json().optBoolean("appletAutoAuthorize") else null

    // Window style: a page's own window config wins over the app's

    private fun window(): JSONObject = json().optJSONObject("window") ?: JSONObject()

    private fun pageWindow(url: String?): JSONObject? {
        val path = url?.substringBefore('?')?.removePrefix("/")?.removeSuffix(".html") ?: return null
        val pages = json().optJSONObject("page") ?: return null
        val page = pages.optJSONObject(path) ?: pages.optJSONObject("$path.html") ?: return null
        return page.optJSONObject("window") ?: page
    }

    private fun windowString(url: String?, name: String, fallback: String): String =
        pageWindow(url)?.optString(name)?.takeIf { it.isNotEmpty() } ?: window().optString(name, fallback)

    private fun windowBoolean(url: String?, name: String): Boolean =
        pageWindow(url)?.takeIf { it.has(name) }?.optBoolean(name) ?: window().optBoolean(name, false)

    fun getWindowNavigationStyle(): String = window().optString("navigationStyle", "default")

    fun getWindowFullscreen(): Boolean = window().optBoolean("fullscreen", false)

    fun getNavigationBarTitleText(url: String?): String = windowString(url, "navigationBarTitleText", "")

    fun getBackgroundColor(context: Context, url: String?): Int = try {
        Color.parseColor(windowString(url, "backgroundColor", "#ffffff"))
    } catch (e: IllegalArgumentException) {
        Color.WHITE
    }

    /** The colour of the navigation bar's title and buttons: "white" or "black". */
    fun getNavigationBarTextStyle(url: String?): String = windowString(url, "navigationBarTextStyle", "black")

    fun getNavigationBarBackgroundColor(url: String?): Int = try {
        Color.parseColor(windowString(url, "navigationBarBackgroundColor", "#ffffff"))
    } catch (e: IllegalArgumentException) {
        Color.WHITE
    }

    fun getBackgroundTextStyle(context: Context, url: String?): String = windowString(url, "backgroundTextStyle", "dark")

    fun isEnablePullDownRefresh(url: String?): Boolean = windowBoolean(url, "enablePullDownRefresh")

    fun isHideNavigationBarMoreButton(url: String?): Boolean = windowBoolean(url, "navigationBarHideMoreButton")

    fun isHideNavigationBarCloseButton(url: String?): Boolean = windowBoolean(url, "navigationBarHideCloseButton")

    fun getHandleWebViewPreload(url: String?): String = windowString(url, "handleWebviewPreload", "static")

    /** A plugin page ("plugin://name/page") as the path of its files ("__plugin__/name/page"). */
    fun replacePluginUrl(url: String): String =
        if (url.startsWith(PLUGIN_SCHEME)) PLUGIN_DIR + url.removePrefix(PLUGIN_SCHEME) else url

    // Files

    /** The folder of the applet's unzipped sources, ending in a separator. */
    fun getMiniAppSourcePath(context: Context): String {
        sourceContext = sourceContext ?: context.applicationContext ?: context
        return StorageUtil.getMiniAppSourceDir(context, storeName, frameworkVersion, appId).absolutePath + File.separator
    }

    fun getMiniAppSourcePathWithoutSeparator(context: Context): String =
        getMiniAppSourcePath(context).removeSuffix(File.separator)

    /** The applet's game script and game config, in its sources. */
    fun getGameJsFile(context: Context): File = File(getMiniAppSourcePath(context), "game.js")

    fun getGameJsonFile(context: Context): File = File(getMiniAppSourcePath(context), "game.json")

    /** The unzipped framework the applet runs on. */
    fun getFrameworkDir(context: Context): File = StorageUtil.getFrameworkDir(context, storeName, frameworkVersion)

    /** The framework as one archive, for engines that load it as a stream. */
    fun getStreamLoadFrameworkFile(context: Context): File =
        File(StorageUtil.getStreamFrameworkPath(context, storeName, frameworkVersion))

    /** The page frame that games run in, in the framework. */
    fun getFrameworkGameFrameHtml(context: Context): File = File(getFrameworkDir(context), "script/game-frame.html")

    /** A file of the applet's sources, by its path in the package. */
    fun getMiniAppSourcePendingFile(context: Context, path: String): File =
        File(getMiniAppSourcePath(context), path.substringBefore('?').removePrefix("/"))

    /** A finfile:// path in the applet's own folders, else a file of its sources. */
    fun getLocalFile(context: Context, path: String): File =
        if (path.startsWith(AbsAppletDirProvider.FIN_FILE_SCHEME)) {
            File(AbsAppletDirProvider.convertFinFilePath(context, this, path))
        } else {
            getMiniAppSourcePendingFile(context, path)
        }

    fun getLocalFileAbsolutePath(context: Context, path: String): String = getLocalFile(context, path).absolutePath

    companion object {
        private const val CONFIG_FILE_NAME = "app-config.json"
        private const val PLUGIN_SCHEME = "plugin://"
        private const val PLUGIN_DIR = "__plugin__/"
    }
}
