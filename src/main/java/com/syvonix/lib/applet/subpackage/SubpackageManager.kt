/*
 * Works out which packages a page or mini game needs and makes each one present on disk. A package
 * is either reused from an unzipped directory, re-extracted from a verified archive, downloaded
 * through the host router, copied from assets, or fetched from a host-supplied offline factory.
 * getPackages resolves a page to a package through a page cache built once, then chains getPackage
 * calls so the __APP__ main package is ready before an ordinary subpackage. Each getPackage
 * reports download progress (101/102) and unzip progress (103/104) and ends in onSuccess or
 * onError. Games take their own path keyed on __APP__ and module roots, with ftpkg archives handed
 * to FtpkgFiles instead of ZipUtils. Preload rules start background fetches whose results are
 * gathered and sent to the service JS bridge, while the JS-load sets track which packages' scripts
 * the caller reported.
 */
package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.service.j2v8.J2V8Support
import android.app.Activity
import android.text.TextUtils
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.game.ftpkg.FtpkgSupport
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.ext.doAsync
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.isNotTrue
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.stripPageSuffix
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log.logOfflinePackage
import com.syvonix.lib.applet.modules.offline_package.AbsOfflinePackageFactory
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File
import org.json.JSONObject

/**
 * activity supplies resources, assets, storage locations and the finishing check that guards
 * callbacks; host supplies app info, config, start parameters, the download router and the JS
 * bridge.
 */
class SubpackageManager(private val activity: Activity, private val host: Host) {

    /**
     * Maps a package name to its page paths with the .html, .webview.js or .appservice.js suffix
     * removed; only buildPageCache writes it.
     */
    private val pagesByPackage = HashMap<String, HashSet<String>>()

    /**
     * Becomes true after the first buildPageCache, and nothing in this class sets it back, so the
     * page cache is built at most once per manager.
     */
    private var packagesLoaded = false

    /**
     * These getters go back to host on every access instead of keeping a copy, so they reflect
     * whatever host returns at that moment.
     */
    private val packages: List<Package>? get() = host.finAppInfo.packages

    private val appConfig: AppConfig get() = host.getAppConfig()

    private val finAppInfo: FinAppInfo get() = host.finAppInfo

    /**
     * The router performs every download here through downloadAppletFromInfo.
     */
    private val packageDownloader get() = host.appletLifecycle.getRouter()

    /**
     * 为 false 时只检查页面文件是否存在于小程序源码目录
     */
    var subpackagesEnabled = false

    /**
     * Chooses the verification and unpack route in getPackage: true checks the .ftpkg.z archive by
     * SHA-256 and decompresses it with FtpkgFiles, false checks the zip by MD5 and unzips it into
     * miniAppDir. Only setFtpkgMode changes it.
     */
    private var ftpkgMode = false

    /**
     * Shared unzip target for non-ftpkg packages, keyed by store name, framework version and
     * appId; getPackages also checks page files here when subpackages are off.
     */
    val miniAppDir: File
        get() = StorageUtil.getMiniAppSourceDir(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.frameworkVersion,
            finAppInfo.appId
        )

    val streamLoadDir: File
        get() {
            // An empty framework version becomes "0.0.0" here only; getPackageDir and miniAppDir
            // pass the raw value on.
            var frameworkVersion = finAppInfo.frameworkVersion;
            if (TextUtils.isEmpty(frameworkVersion)) {
                frameworkVersion = "0.0.0"
            }
            return StorageUtil.getStreamLoadDir(
                activity,
                finAppInfo.finStoreConfig.storeName,
                frameworkVersion,
                finAppInfo.appId
            )
        }

    /**
     * 获取分包下载完后所在的目录
     */
    fun getPackageDir(packName: String?): File {
        // Each ftpkg package is decompressed into its own directory under the stream-load area
        // rather than into the shared miniAppDir.
        return StorageUtil.getMiniAppStreamLoadDir(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.frameworkVersion,
            finAppInfo.appId,
            packName
        )
    }

    /**
     * Names passed to onPackageJSLoad go into loadedPackageJSs, but only loadCompletedPackageJSs
     * is read, by isPackageLoaded and areAllPackageJSLoaded.
     */
    private val loadedPackageJSs: HashSet<String> by lazy { HashSet<String>() }
    private val loadCompletedPackageJSs: HashSet<String> by lazy { HashSet<String>() }

    /**
     * 记录已加载的分包。
     */
    val loadedPackageNames: HashSet<String> by lazy { HashSet<String>() }

    /**
     * Created on first use from the factory class in the host config; stays null when no class is
     * configured, which loadOfflinePackage turns into error 13018.
     */
    private val localPackageFactory: AbsOfflinePackageFactory? by lazy {
        host.finAppConfig.offlinePackageFactoryClass?.let { AbsOfflinePackageFactory.createInstance(it) }
    }

    /**
     * Reads the completion set filled by onPackageJSLoadCompleted, not loadedPackageNames; a null
     * or blank name gives false.
     */
    fun isPackageLoaded(name: String?): Boolean {
        return if (name.isNullOrBlank()) false else loadCompletedPackageJSs.contains(name)
    }

    /**
     * Builds pagesByPackage from host packages, skipping null packages and packages without a
     * name. Each page is passed through replacePluginUrl first, then loses one known suffix, e.g.
     * "pages/index/index.webview.js" is stored as "pages/index/index".
     */
    private fun buildPageCache() {
        packages?.takeIf { it.isNotEmpty() }?.forEach { pack ->
            val pages = pack?.pages ?: return@forEach
            val pageSet = HashSet<String>()
            pages.forEach { page ->
                val pageUrl = appConfig.replacePluginUrl(page)
                when {
                    // At most one suffix is removed per page; a page with none of the three
                    // suffixes is stored as it is.
                    pageUrl.endsWith(".html") -> pageSet.add(pageUrl.removeSuffix(".html"))
                    pageUrl.endsWith(".webview.js") -> pageSet.add(pageUrl.removeSuffix(".webview.js"))
                    pageUrl.endsWith(".appservice.js") ->
                        pageSet.add(pageUrl.removeSuffix(".appservice.js"))
                    else -> pageSet.add(pageUrl)
                }
            }
            // A package with a null name leaves the forEach here, so the page set built for it is
            // discarded.
            pagesByPackage[pack.name ?: return@forEach] = pageSet
        }
        // Set even when there were no packages to index, so findPackageByPage won't try again.
        packagesLoaded = true
    }

    /**
     * 上报分包下载、解压事件
     */
    private fun reportSubpackageEvent(code: Int, message: String?) {
        // Sends one applet event stamped with the current time; packageSize stays null for the
        // start events.
        fun reportEvent(eventName: String, packageName: String, packageSize: Long? = null) {
            host.appletLifecycle.onFinAppletEvent(
                eventName,
                packageName,
                System.currentTimeMillis(),
                true,
                mapOf("packageSize" to packageSize)
            )
        }
        when (code) {
            // Start events carry only the package name as their message.
            SUBPACKAGE_PROGRESS_DOWNLOAD_START -> reportEvent("download_sub_package_start", message ?: "")
            // Done events expect the "name&size" text from getPackage or unzipFile, e.g.
            // "sub1&20480" reports package "sub1" with size 20480. Without an '&', substringAfter
            // returns the whole text and toLong throws. Codes not listed here, such as the 1 sent
            // by unzipLocalPackage, are not reported.
            SUBPACKAGE_PROGRESS_DOWNLOAD_DONE -> reportEvent(
                "download_sub_package_done",
                message?.substringBefore("&") ?: "",
                message?.substringAfter("&")?.toLong()
            )
            SUBPACKAGE_PROGRESS_UNZIP_START -> reportEvent("unzip_sub_package_start", message ?: "")
            SUBPACKAGE_PROGRESS_UNZIP_DONE -> reportEvent(
                "unzip_sub_package_done",
                message?.substringBefore("&") ?: "",
                message?.substringAfter("&")?.toLong()
            )
        }
    }

    /**
     * Returns the first package whose cached page set holds the normalized path, or null. HashMap
     * iteration order decides which package wins if two packages list the same page.
     */
    fun findPackageByPage(path: String?): Package? {
        val safePath = path.stripPageSuffix()
        if (safePath.isBlank()) {
            return null
        }
        if (!packagesLoaded) {
            buildPageCache()
        }
        pagesByPackage.forEach { (key, pages) ->
            if (pages.contains(safePath)) {
                // The map only has entries after a build that read a non-null package list; that
                // is what this non-null assertion relies on.
                packages!!.find { it?.name == key }?.let { return it }
            }
        }
        return null
    }

    /**
     * 根据启动参数中的页面路径（默认为 rootPath）获取对应分包
     */
    fun initPackages(callback: FinCallback<List<Package>>?) {
        // Local applets return here and the callback is not called at all.
        if (finAppInfo.isLocalApplet) {
            return
        }
        // The start page comes from pageURL when it is set, otherwise from rootPath. The leading
        // "/" is stripped, e.g. "/pages/a/b" becomes "pages/a/b". A still-blank path falls back to
        // the first page of __APP__.
        var path: String = appConfig.rootPath
        val startParams = host.getStartParams()
        FLog.d("PackageManager", "initPackages startParams : $startParams")
        if (startParams != null) {
            val pageURL = startParams.pageURL
            if (!pageURL.isNullOrBlank()) {
                path = pageURL
            }
        }
        path = path.removePrefix("/")
        if (path.isBlank()) {
            val pages = getAppPackage()?.pages
            if (!pages.isNullOrEmpty()) {
                path = pages[0] ?: ""
            }
        }
        FLog.d("PackageManager", "initPackages path : $path")
        // pack only decides whether a load is attempted: with an app package or a matching page
        // package present, getPackages runs its own lookup on path.
        var pack = getAppPackage()
        if (!path.isBlank()) {
            val pagePack = findPackageByPage(path)
            if (pagePack != null) {
                pack = pagePack
            }
        }
        FLog.d("PackageManager", "initPackages pack : $pack")
        if (pack != null) {
            // getPackages runs through doAsync; this wrapper drops all three callback kinds once
            // the activity is finishing or destroyed, and also turns progress codes into applet
            // events.
            doAsync {
                getPackages(path, object : FinCallback<List<Package>> {
                    override fun onSuccess(result: List<Package>) {
                        FLog.d("PackageManager", "initPackages getPackages onSuccess")
                        if (!activity.isFinishingOrDestroyed()) {
                            callback?.onSuccess(result)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (!activity.isFinishingOrDestroyed()) {
                            callback?.onError(code, message)
                        }
                    }

                    override fun onProgress(code: Int, message: String?) {
                        if (activity.isFinishingOrDestroyed()) {
                            return
                        }
                        callback?.onProgress(code, message)
                        reportSubpackageEvent(code, message)
                    }
                })
            }
            return
        }
        // Reached only when there is neither an app package nor a package for the page.
        callback?.onError(
            13001, activity.getString(R.string.fin_applet_page_not_found_notice).orDefault()
        )
    }

    /**
     * Locks on this manager, the same monitor getPackage uses. checkByName makes path a package
     * name or root instead of a page path.
     */
    @Synchronized
    fun getPackages(
        path: String?,
        callback: FinCallback<List<Package>>,
        checkByName: Boolean = false,
        normalIsExists: Boolean = true
    ) {
        val isGame = finAppInfo.isGame
        FLog.d("PackageManager", "getPackages path:$path isGame=$isGame")

        // For games the path is ignored and only the __APP__ entry package is prepared.
        if (isGame) {
            getGameEntryPackage(callback)
            return
        }

        if (path.isNullOrBlank()) {
            notifyPageNotExists(callback)
            return
        }

        val sourceDir = miniAppDir
        // With subpackages off, no package is looked up: the path is checked as a file under
        // miniAppDir exactly as given, and success carries an empty list.
        if (!subpackagesEnabled) {
            val file = File(sourceDir, path)
            if (file.exists()) {
                callback.onSuccess(emptyList())
            } else {
                // 如果page文件不存在则返回提示
                notifyPageNotExists(callback)
            }
            return
        }


        val pack: Package? = if (checkByName) {
            findPackageByName(path)
        } else {
            findPackageByPage(path)
        }
        if (pack == null) {
            notifyPageNotExists(callback)
            return
        }

        // A null independent flag counts as false, so such a package is treated as an ordinary
        // subpackage.
        val isAppPackage = isAppPackage(pack)
        val independent = pack.independent ?: false
        FLog.d("PackageManager", "getPackages isAppPackage=$isAppPackage independent=$independent")

        // 只获取目标分包
        val loadTargetPackage = {
            getPackage(pack, object : FinCallback<Package> {
                override fun onSuccess(result: Package) {
                    callback.onSuccess(arrayListOf(pack))
                }

                override fun onError(code: Int, message: String?) {
                    callback.onError(code, message)
                }

                override fun onProgress(code: Int, message: String?) {
                    callback.onProgress(code, message)
                }
            })
        }

        // An ordinary subpackage needs __APP__ loaded first and succeeds with [appPack, pack]. The
        // app package itself or an independent subpackage is loaded alone and succeeds with
        // [pack].
        if (!isAppPackage && !independent) {
            // 普通分包需要先获取主包
            val appPack = getAppPackage()
            if (appPack == null) {
                notifyPageNotExists(callback)
                return
            }
            // The target is requested only from the main package's onSuccess, so a failed main
            // package stops the chain with its own error code.
            getPackage(appPack, object : FinCallback<Package> {
                override fun onSuccess(result: Package) {
                    getPackage(pack, object : FinCallback<Package> {
                        override fun onSuccess(result: Package) {
                            callback.onSuccess(arrayListOf(appPack, pack))
                        }

                        override fun onError(code: Int, message: String?) {
                            callback.onError(code, message)
                        }

                        override fun onProgress(code: Int, message: String?) {
                            callback.onProgress(code, message)
                        }
                    })
                }

                override fun onError(code: Int, message: String?) {
                    callback.onError(code, message)
                }

                override fun onProgress(code: Int, message: String?) {
                    callback.onProgress(code, message)
                }
            })
            return
        }
        loadTargetPackage()
    }

    /**
     * Shared 13001 error; orDefault covers a null string resource.
     */
    private fun notifyPageNotExists(callback: FinCallback<List<Package>>) {
        callback.onError(
            13001, activity.getString(R.string.fin_applet_page_not_found_notice).orDefault()
        )
    }

    /**
     * 首次进入游戏页面，解压 __APP__ 分包
     */
    private fun getGameEntryPackage(callback: FinCallback<List<Package>>) {
        // Only reachable through getPackages' game branch, which has already made the same check.
        if (!finAppInfo.isGame) return
        val packs = packages
        if (packs.isNullOrEmpty()) {
            notifyPageNotExists(callback)
            return
        }

        var mainPkg: Package? = null
        val startParams = host.getStartParams()
        FLog.d("PackageManager", "getGameEntryPackage startParams=$startParams")
        // Both branches select the first package named __APP__; pageURL is only logged and does
        // not change the choice.
        if (startParams != null) {
            val pageURL = startParams.pageURL
            FLog.d("PackageManager", "getGameEntryPackage path=$pageURL packages.size=${packages!!.size}")
            for (p in packages!!) {
                if (p == null) continue
                FLog.d("PackageManager", "getGameEntryPackage pkg=$p")
                if (p.name == "__APP__") {
                    mainPkg = p
                    break
                }
            }
        } else {
            // 兜底：按 __APP__ 包名查找
            mainPkg = packages!!.firstOrNull { it?.name == "__APP__" }
        }

        FLog.d("PackageManager", "getGameEntryPackage mainPkg=$mainPkg")
        // With no __APP__ package, the game fails with ERR_GAME_NO_ENTRY_PACKAGE (-3).
        val mainPkgFinal = mainPkg ?: run {
            callback.onError(ERR_GAME_NO_ENTRY_PACKAGE, activity.getString(R.string.fin_game_no_entry_package))
            return
        }


        // A package counts as ftpkg when its ftpkgUrl has text; this decides between the cache
        // check and MD5 reuse below.
        val isFtpkg = mainPkgFinal.ftpkgUrl.isNotEmptyText()

        // ftpkg 模式下如果包已经解压，直接返回
        if (isFtpkg && StorageUtil.isFtpkgPackageUnzipped(activity, finAppInfo, mainPkgFinal)) {
            // Tells FtpkgSupport the entry came from a cached decompression before reporting
            // success.
            FtpkgSupport.markLoadedFromCache()
            callback.onSuccess(listOf(mainPkgFinal))
            return
        }

        // filename must be non-null for game entry packages, or this assertion throws.
        val zipFile = File(StorageUtil.getPackageFileDir(activity, finAppInfo), mainPkgFinal.filename!!)
        val miniAppSourceDir = File(appConfig.getMiniAppSourcePath(activity))
        // The source directory is wiped on every call that gets past the ftpkg cache check, before
        // either reuse or download.
        miniAppSourceDir.deleteRecursively()

        // 检查归档文件是否已存在且 MD5 正确
        if (!isFtpkg && zipFile.exists() && mainPkgFinal.fileMd5 == FileUtils.getFileMd5(zipFile)) {
            // The MD5 already matched, so an existing unzip record skips extraction and otherwise
            // the local zip is unzipped with no renaming or whitelist.
            if (isPackageUnzipped(mainPkgFinal)) {
                callback.onSuccess(listOf(mainPkgFinal))
                return
            }
            unzipFile(mainPkgFinal, zipFile, miniAppSourceDir, null, null, object : FinCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    FLog.d("PackageManager", "getGameEntryPackage unzip onSuccess result=$result")
                    callback.onSuccess(listOf(mainPkgFinal))
                }

                override fun onError(code: Int, message: String?) {
                    FLog.d("PackageManager", "getGameEntryPackage unzip onError($code, $message)")
                    callback.onError(code, message)
                }

                override fun onProgress(code: Int, message: String?) {
                    callback.onProgress(code, message)
                }
            })
            return
        }

        // A stale or mismatched archive is removed before it is downloaded again.
        if (zipFile.exists()) {
            zipFile.delete()
        }

        // 需要下载
        packageDownloader.downloadAppletFromInfo(finAppInfo, mainPkgFinal, object : FinSimpleCallback<File>() {
            override fun onError(code: Int, message: String?) {
                FLog.d("PackageManager", "getGameEntryPackage download onError($code, $message)")
                callback.onError(code, message)
            }

            override fun onProgress(code: Int, message: String?) {
                callback.onProgress(code, message)
            }

            override fun onSuccess(result: File) {
                FLog.d("PackageManager", "getGameEntryPackage download onSuccess result=$result")
                // After download, the unpack method is chosen by FtpkgFiles.isFlagSet for the
                // appId, not by the package's ftpkgUrl.
                if (FtpkgFiles.isFlagSet(finAppInfo.appId)) {
                    // The ftpkg route decompresses into getPackageDir for __APP__, not into the
                    // wiped source directory.
                    unzipFtpkgPackage(mainPkgFinal, result, object : FinCallback<Package> {
                        override fun onSuccess(result: Package) {
                            FLog.d(
                                "PackageManager",
                                "getGameEntryPackage download & unzip ftpkg.z onSuccess result=$result"
                            )
                            callback.onSuccess(listOf(mainPkgFinal))
                        }

                        override fun onError(code: Int, message: String?) {
                            FLog.e(
                                "PackageManager",
                                "getGameEntryPackage download & unzip ftpkg.z onError($code, $message)"
                            )
                            callback.onError(code, message)
                        }

                        override fun onProgress(code: Int, message: String?) {
                            callback.onProgress(code, message)
                        }
                    })
                    return
                }
                // A regular zip download is unzipped into the source directory, as in the
                // cached-archive branch above.
                unzipFile(mainPkgFinal, result, miniAppSourceDir, null, null, object : FinCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        FLog.d("PackageManager", "getGameEntryPackage download unzip onSuccess result=$result")
                        callback.onSuccess(listOf(mainPkgFinal))
                    }

                    override fun onError(code: Int, message: String?) {
                        FLog.d("PackageManager", "getGameEntryPackage download unzip onError($code, $message)")
                        callback.onError(code, message)
                    }

                    override fun onProgress(code: Int, message: String?) {
                        callback.onProgress(code, message)
                    }
                })
            }
        })
    }

    /**
     * 获取小游戏分包，返回获取方式及本地压缩包大小
     */
    fun getGameSubpackage(moduleName: String, callback: FinCallback<File>): TaskInfo {
        // On success callers get sourceDir/root as the entry point of the module, not the archive;
        // root must be non-null.
        fun doUnzip(pack: Package, archiveFile: File, sourceDir: File) {
            val entryFile = File(sourceDir, pack.root!!)
            FLog.d("PackageManager", "getGameSubpackage doUnzip entryFile=${entryFile.absolutePath}")
            unzipFile(pack, archiveFile, sourceDir, null, null, object : FinCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    callback.onSuccess(entryFile)
                }

                override fun onError(code: Int, message: String?) {
                    callback.onError(code, message)
                }

                override fun onProgress(code: Int, message: String?) {
                    callback.onProgress(code, message)
                }
            })
        }

        // Describes how the module was obtained: (0,0) when nothing matched, (1,0) for an existing
        // ftpkg directory, (1,size) for a local zip reused with its byte length, and (2,0) when a
        // download started. The loop doesn't stop at the first match, so with several packages
        // sharing a root the last one decides and the callback can fire more than once.
        var taskInfo = TaskInfo(0, 0)
        val packs = packages ?: return taskInfo
        for (pack in packs) {
            if (pack == null || pack.root != moduleName) continue
            val zipFile = File(StorageUtil.getPackageFileDir(activity, finAppInfo), pack.filename!!)
            val miniAppSourceDir = File(appConfig.getMiniAppSourcePath(activity))
            val packageDir = getPackageDir(pack.name)
            // For ftpkg packages the existing directory alone counts as ready; no hash is checked.
            if (pack.ftpkgUrl.isNotEmptyText() && packageDir.exists()) {
                callback.onSuccess(packageDir)
                taskInfo = TaskInfo(1, 0)
                continue
            }
            // Local zips are reused only for non-ftpkg packages, and no MD5 is checked on this
            // path.
            if (zipFile.exists() && pack.ftpkgUrl.isNullOrEmpty()) {
                doUnzip(pack, zipFile, miniAppSourceDir)
                // The size is the archive length in bytes, narrowed to Int.
                taskInfo = TaskInfo(1, zipFile.length().toInt())
            } else {
                // Download result handling picks the unpack route by FtpkgFiles.isFlagSet for the
                // appId, like the game entry path.
                packageDownloader.downloadAppletFromInfo(finAppInfo, pack, object : FinCallback<File> {
                    override fun onSuccess(result: File) {
                        if (FtpkgFiles.isFlagSet(finAppInfo.appId)) {
                            unzipFtpkgPackage(pack, result!!, object : FinCallback<Package> {
                                override fun onSuccess(result: Package) {
                                    FLog.d(
                                        "PackageManager",
                                        "getGameEntryPackage download & unzip ftpkg.z onSuccess result=$result"
                                    )
                                    callback.onSuccess(getPackageDir(pack.name))
                                }

                                override fun onError(code: Int, message: String?) {
                                    FLog.e(
                                        "PackageManager",
                                        "getGameEntryPackage download & unzip ftpkg.z onError($code, $message)"
                                    )
                                    callback.onError(code, message)
                                }

                                override fun onProgress(code: Int, message: String?) {
                                    callback.onProgress(code, message)
                                }
                            })
                            return
                        }
                        doUnzip(pack, result!!, miniAppSourceDir)
                    }

                    override fun onError(code: Int, message: String?) {
                        callback.onError(code, message)
                    }

                    override fun onProgress(code: Int, message: String?) {
                        callback.onProgress(code, message)
                    }
                })
                // The download completes later, so the returned TaskInfo only says a download was
                // started.
                taskInfo = TaskInfo(2, 0)
            }
        }
        return taskInfo
    }

    // ==================== 包数据查询 ====================

    /**
     * 根据包名查找分包
     *
     * @param nameOrRoot 包名或根路径
     * @return 匹配的分包，未找到返回 null
     */
    fun findPackageByName(nameOrRoot: String?): Package? {
        // Matches name or root against both the input and its trailing-slash form, e.g.
        // "packageA/" is also tried as "packageA_"; the first match in package order wins.
        if (nameOrRoot.isNullOrBlank()) return null
        val nameOrRootFind = if (nameOrRoot.endsWith("/")) {
            nameOrRoot.removeSuffix("/") + "_"
        } else {
            nameOrRoot
        }
        FLog.d(
            "PackageManager",
            "checkPreDownloadSubpackages nameOrRoot : $nameOrRoot ; nameOrRootFind : $nameOrRootFind"
        )
        return packages?.find {
            it?.name == nameOrRoot
                    || it?.root == nameOrRoot
                    || it?.name == nameOrRootFind
                    || it?.root == nameOrRootFind
        }
    }

    /**
     * __APP__ is the main package's fixed name everywhere in this class.
     */
    fun isAppPackage(pack: Package): Boolean {
        return pack.name == "__APP__"
    }

    /**
     * 获取应用主包
     *
     * @return 主包，不存在返回 null
     */
    fun getAppPackage(): Package? {
        // Null entries in the host list are skipped; null when no package is called __APP__.
        return packages?.firstOrNull { it != null && isAppPackage(it) }
    }

    /**
     * Affects only later getPackage calls, not ones already in progress.
     */
    fun setFtpkgMode(ftpkgMode: Boolean) {
        this.ftpkgMode = ftpkgMode
    }

    /** The script engine the service runs on: games run on J2V8 (where its library is on disk), the rest in a web view. */
    fun getJsEngineType(): String? = if (finAppInfo.isGame) J2V8Support.ENGINE_TYPE_J2V8 else null

    /**
     * 检查预下载分包（内部桥接调用）
     */
    fun checkPreDownloadSubpackages(path: String?) {

        // Uses the preload rule for the page to fetch its listed packages in the background and
        // reports progress as onPreloadSubpackages messages.
        FLog.d("PackageManager", "checkPreDownloadSubpackages $path")
        // With subpackages off nothing is preloaded and no message is sent.
        if (subpackagesEnabled) {
            val preloadRuleItem = appConfig.getPreloadRuleItem(path)
            FLog.d("PackageManager", "checkPreDownloadSubpackages preloadRuleItem : $preloadRuleItem")

            // A missing rule or an empty package list ends the call with no message.
            preloadRuleItem ?: return
            val reporter = PreloadMessenger()
            val packagePaths = preloadRuleItem.packages
            FLog.d("PackageManager", "checkPreDownloadSubpackages packages : $packagePaths")

            if (packagePaths.isNullOrEmpty()) return
            // The first message lists every requested entry, joined with ", ", before any lookup
            // or network check.
            reporter.sendPreloadMessage(preloadRuleItem.packages.joinToString())

            val networkUnmatch = mutableListOf<String>()
            val preDownloadPackages = mutableListOf<Package>()

            // Entries that match no package are kept aside so PreloadTask can report them as
            // failed.
            packagePaths.forEach {
                val pack = findPackageByName(it)
                if (pack == null) networkUnmatch.add(it)
                if (pack != null) preDownloadPackages.add(pack)
            }

            FLog.d(
                "PackageManager",
                "checkPreDownloadSubpackages preDownloadPackages : $preDownloadPackages"
            )

            // 网络类型不满足
            val preloadNetwork = preloadRuleItem.network
            // Only the value "wifi" restricts preloading; any other value, or none, allows any
            // network. Off WiFi, the failure message names the current network type, or "none".
            if (preloadNetwork == "wifi") {
                if (!NetworkUtils.isWifi(activity)) {
                    FLog.d("PackageManager", "checkPreDownloadSubpackages current network is not WiFi")
                    reporter.sendPreloadMessage("fail: network type does not match, '${NetworkUtils.getNetworkType(activity) ?: "none"}' !== 'wifi'")
                    return
                }
            }

            // totalCount counts every requested entry, the unknown ones included, so the final
            // result waits for all of them.
            val collector = PreloadCollector(
                mutableListOf<String>(), mutableListOf<String>(), packagePaths.size, packagePaths, reporter
            )

            // PreloadTask does its work in its initializer, so building it inside doAsync starts
            // every fetch.
            doAsync {
                PreloadTask(networkUnmatch, preDownloadPackages, collector)
            }
        }
    }

    /**
     * 预加载包收集器
     *
     * 跟踪每个预加载包的最终结果（成功/失败），
     * 所有包处理完毕后判断整体结果并发送通知。
     */
    private inner class PreloadCollector(
        private val loaded: MutableList<String>,
        private val failed: MutableList<String>,
        private val totalCount: Int,
        private val packagePaths: List<String>,
        private val reporter: PreloadMessenger
    ) {
        /**
         * Each report lands in one list; when the two lists together reach totalCount the summary
         * is sent.
         */
        fun onPackagePreloaded(packName: String, success: Boolean) {
            if (success) loaded.add(packName) else failed.add(packName)
            if (loaded.size + failed.size >= totalCount) notifyResult(packagePaths, reporter)
        }

        /**
         * Maps results back to the requested paths: a path is loaded when the package it resolves
         * to has its name in loaded. E.g. ["packageA/", "x"] with packageA loaded and x unknown
         * sends "packageA/ success", then "x fail".
         */
        private fun notifyResult(packagePaths: List<String>, reporter: PreloadMessenger) {
            val loadedPaths = mutableListOf<String>()
            val failedPaths = mutableListOf<String>()
            packagePaths.forEach { path ->
                val pkg = findPackageByName(path)
                if (pkg != null) {
                    if (loaded.contains(pkg.name)) {
                        loadedPaths.add(path)
                    } else {
                        failedPaths.add(path)
                    }
                } else {
                    failedPaths.add(path)
                }
            }
            if (loadedPaths.isNotEmpty()) {
                reporter.sendPreloadMessage("${loadedPaths.joinToString()} success")
            }
            if (failedPaths.isNotEmpty()) {
                reporter.sendPreloadMessage("${failedPaths.joinToString()} fail")
            }
        }
    }

    /**
     * 预加载任务
     *
     * 初始化时将未找到的包标记为失败，
     * 然后逐个获取需要预加载的包。
     */
    private inner class PreloadTask(
        initialFailed: List<String>, packagesToPreload: List<Package>, collector: PreloadCollector
    ) {
        /**
         * Unknown entries are reported as failed first and synchronously, so if no entry is known
         * the summary goes out before any getPackage call.
         */
        init {
            initialFailed.forEach { collector.onPackagePreloaded(it, false) }
            packagesToPreload.forEach { pkg ->
                val packName = pkg.name ?: ""
                // Progress is dropped; only the final success or error of each package is counted.
                getPackage(pkg, object : FinSimpleCallback<Package>() {
                    override fun onError(code: Int, message: String?) {
                        collector.onPackagePreloaded(packName, false)
                    }

                    override fun onSuccess(result: Package) {
                        collector.onPackagePreloaded(packName, true)
                    }
                })
            }
        }
    }

    /**
     * 预加载消息发送器，封装 onPreloadSubpackages 事件通知。
     */
    private inner class PreloadMessenger {
        /**
         * Wraps the text as {"msg": message} and sends it on the onPreloadSubpackages event.
         */
        fun sendPreloadMessage(message: String) {
            host.sendToServiceJSBridge(
                "onPreloadSubpackages",
                JSONObject().put("msg", message).toString(),
                0,
                null
            )
        }
    }

    /**
     * addAll/add return true only when something new went in, so repeated names are not logged
     * again.
     */
    fun onPackageJSLoad(name: String?) {
        if (!name.isNullOrBlank()) {
            if (loadedPackageJSs.add(name)) FLog.d(
                "PackageManager",
                "onPackageJSLoad $loadedPackageJSs"
            )
        }
    }

    /**
     * [areAllPackageJSLoaded] 检查的是[onPackageJSLoadCompleted]中记录的[loadCompletedPackageJSs]。
     */
    fun onPackageJSLoad(names: List<String>?) {
        if (!names.isNullOrEmpty()) {
            if (loadedPackageJSs.addAll(names)) FLog.d(
                "PackageManager",
                "onPackageJSLoad $loadedPackageJSs"
            )
        }
    }

    /**
     * This set is what isPackageLoaded and areAllPackageJSLoaded read.
     */
    fun onPackageJSLoadCompleted(names: List<String>?) {
        if (!names.isNullOrEmpty()) {
            if (loadCompletedPackageJSs.addAll(names)) FLog.d(
                "PackageManager",
                "onPackageJSLoadCompleted $loadCompletedPackageJSs"
            )
        }
    }

    /**
     * A null or empty list gives false rather than the vacuous true of containsAll.
     */
    fun areAllPackageJSLoaded(names: List<String>?): Boolean {
        if (!names.isNullOrEmpty()) {
            return loadCompletedPackageJSs.containsAll(names)
        }
        return false
    }

    /**
     * 获取文件包文件。
     */
    fun getPackageFile(
        pack: Package, finAppInfo: FinAppInfo?
    ): File {
        // Uses the given app info when present; the name is the package name plus ".ftpkg.z" or
        // ".zip", e.g. "sub1.zip" when ftpkgUrl is empty.
        val packageFileDir = StorageUtil.getPackageFileDir(activity, finAppInfo ?: this.finAppInfo)
        return File(packageFileDir, pack.name + "." + if (pack.ftpkgUrl.isNotEmptyText()) "ftpkg.z" else "zip")
    }

    /**
     * @return 是否已解压
     */
    fun isPackageUnzipped(pack: Package): Boolean {
        // Delegates the unzipped check to StorageUtil for this app.
        return StorageUtil.isPackageUnzipped(activity, finAppInfo, pack)
    }

    /**
     * 获取分包归档文件
     */
    private fun getPackageArchiveFile(pack: Package, fin: FinAppInfo? = null): File {
        // Location of the zip archive for the non-ftpkg route; the optional app info overrides the
        // manager's own.
        return StorageUtil.getPackageArchiveDir(activity, fin ?: finAppInfo, pack)
    }

    /**
     * 获取 ftpkg 分包归档文件
     */
    private fun getFtpkgArchiveFile(pack: Package, fin: FinAppInfo? = null): File {
        // Location of the .ftpkg.z archive that getPackage checks by SHA-256 in ftpkg mode.
        return StorageUtil.getPackageArchiveFtpkgFile(activity, fin ?: finAppInfo, pack)
    }

    /**
     * 获取分包，必要时下载并解压。
     *
     * 进度事件：
     * - 101=下载开始，102=下载完成
     * - 103=解压开始，104=解压完成
     */
    @Synchronized
    fun getPackage(pack: Package, callback: FinCallback<Package>) {
        // Checks are tried in order: assets applet, offline applet, missing name, loaded name,
        // unzip record for the current mode, local archive digest, then download.
        if (finAppInfo.isLocalAssetsApplet) {
            loadAssetPackage(pack, callback)
            return
        }

        if (finAppInfo.isLocalApplet) {
            loadOfflinePackage(pack, callback)
            return
        }

        // A package without a name can't map to archive or directory names, so it fails with 9000.
        if (pack.name.isNullOrEmpty()) {
            callback.onError(
                9000, activity.getString(
                    R.string.fin_applet_error_code_subpackage_file_not_exist
                )
            )
            return
        }

        // 是否已加载
        val loaded = loadedPackageNames.contains(pack.name)
        // Names in loadedPackageNames succeed right away without touching the disk.
        if (loaded) {
            callback.onSuccess(pack)
            return
        }

        // 是否已解压
        if (!ftpkgMode) {
            // Outside ftpkg mode the zip unzip record is checked, in ftpkg mode the ftpkg one.
            if (isPackageUnzipped(pack)) {
                callback.onSuccess(pack)
                return
            }
        } else if (StorageUtil.isFtpkgPackageUnzipped(activity, finAppInfo, pack)) {
            callback.onSuccess(pack)
            return
        }

        // 归档文件存在与否
        val archiveFile = getFtpkgArchiveFile(pack)
        val file = getPackageArchiveFile(pack)

        // 是否需要重新下载
        val needDownload = if (ftpkgMode) {
            val exists = archiveFile.exists()
            val sha256 = FileUtils.getFileSha256(archiveFile)
            !exists || (pack.ftpkgSha256 != sha256)
        } else {
            val exists = file.exists()
            val md5 = FileUtils.getFileMd5(file)
            !exists || (pack.fileMd5 != md5)
        }
        FLog.d("PackageManager", "getPackage name:${pack.name} needDownload:$needDownload pack:$pack")

        // A verified local archive is unpacked by the route that matches ftpkgMode.
        if (!needDownload) {
            if (ftpkgMode) {
                unzipFtpkgPackage(pack, archiveFile, callback)
            } else {
                unzipLocalPackage(pack, file, callback)
            }
            return
        }

        val pageName: String = pack.name ?: ""
        // 101 carries the package name; 102 later carries "name&bytes" for reportSubpackageEvent.
        callback.onProgress(SubpackageManager.SUBPACKAGE_PROGRESS_DOWNLOAD_START, pageName)
        packageDownloader.downloadAppletFromInfo(finAppInfo, pack, object : FinSimpleCallback<File>() {
            override fun onError(code: Int, message: String?) {
                callback.onError(code, message)
            }

            override fun onSuccess(result: File) {
                callback.onProgress(SubpackageManager.SUBPACKAGE_PROGRESS_DOWNLOAD_DONE, "$pageName&${result.length()}")
                // 下载完成
                // 判断是否需要解压
                if (pack.ftpkgUrl.isNotEmptyText()) {
                    unzipFtpkgPackage(pack, result, callback)
                    return
                }
                unzipLocalPackage(pack, result, callback)
            }

        })
    }

    /**
     * 逐个加载本地 assets 中的分包，全部处理完毕后回调 [onResult]
     */
    fun loadLocalAssetsPackages(packages: List<Package>, onResult: (Boolean, Int?, String?) -> Unit) {
        // finishedCount rises on success and on error alike, and onResult is always called with
        // true. With an empty list onResult is never called, since the count never reaches zero.
        val size = packages.size
        var finishedCount = 0
        val onPackageFinished = {
            if (++finishedCount == size) {
                onResult(true, null, null)
            }
        }
        for (pack in packages) {
            loadAssetPackage(pack, object : FinCallback<Package> {
                override fun onSuccess(result: Package) {
                    FLog.d("PackageManager", "getLocalAssetsPackage onSuccess $result")
                    onPackageFinished()
                }

                override fun onError(code: Int, message: String?) {
                    FLog.e("PackageManager", "getLocalAssetsPackage onError $code, $message")
                    onPackageFinished()
                }

                override fun onProgress(code: Int, message: String?) {
                    FLog.d("PackageManager", "getLocalAssetsPackage onProgress $code, $message")
                }
            })
        }
    }

    /**
     * 解压文件
     */
    private fun unzipFile(
        pack: Package,
        archiveFile: File,
        destDir: File,
        fileNameMap: Map<String, String>?,
        whiteListPaths: List<String>?,
        callback: FinCallback<Any?>
    ) {
        val packName = pack.name ?: ""
        // 103 carries the package name; the 104 sent on success carries "name&bytes".
        callback.onProgress(SUBPACKAGE_PROGRESS_UNZIP_START, packName)
        val fileName = archiveFile.name
        val password = pack.password
        // Without a password of its own the package falls back, through orDefault, to the MD5 of a
        // fixed prefix joined to the appId.
        val defaultPassword = MD5Utils.getMD5String("miniprogram" + finAppInfo.appId)
        ZipUtils.unzipFile(
            archiveFile.absolutePath,
            destDir.absolutePath,
            password.orDefault(defaultPassword),
            fileNameMap,
            whiteListPaths,
            object : UnzipCallback {
                override fun onSuccess() {
                    FLog.d("PackageManager", "unzipFile onSuccess $fileName")
                    // 记录分包已解压
                    File(destDir, StorageUtil.getUnzippedPackInfoFileName(pack, false)).createNewFile()
                    callback.onProgress(SUBPACKAGE_PROGRESS_UNZIP_DONE, "$packName&${archiveFile.length()}")
                    callback.onSuccess(null)
                }

                // Every unzip failure becomes 13005; ZipUtils' message is only logged.
                override fun onFailure(message: String?) {
                    FLog.d("PackageManager", "unzipFile onFailure $fileName : $message")
                    callback.onError(
                        13005,
                        activity.getString(R.string.fin_applet_error_code_subpackage_unzip_failed)
                    )
                }
            })
    }

    /**
     * 解压ftpkg文件至分包目录[getPackageDir]
     */
    private fun unzipFtpkgPackage(pack: Package, file: File, callback: FinCallback<Package>) {
        // The start progress carries fixed text rather than the package name, and that text is
        // what reportSubpackageEvent records as the name.
        val progressMsg = "unzipFtpkgPackageAsyncWithoutDuplicate start"
        callback.onProgress(SUBPACKAGE_PROGRESS_UNZIP_START, progressMsg)
        val packName = pack.name
        val packageDir = getPackageDir(packName)
        val fileName = file.name
        // The SDK core decompresses the package; 0 is success.
        val result = FtpkgFiles.getManager().makeDecompress(file.absolutePath, packageDir.absolutePath)
        // Any non-zero result is reported as 13005, the same code as a zip failure.
        if (result == 0) {
            FLog.d("PackageManager", "unzip ftpkg.z onSuccess $fileName")
            // Records the decompression so isFtpkgPackageUnzipped lets later getPackage calls
            // return early.
            StorageUtil.markFtpkgPackageUnzipped(activity, finAppInfo, pack)
            callback.onProgress(SUBPACKAGE_PROGRESS_UNZIP_DONE, "$packName&${file.length()}")
            callback.onSuccess(pack)
        } else {
            FLog.d("PackageManager", "unzip ftpkg.z onFailure $fileName : $result")
            callback.onError(
                13005,
                activity.getString(R.string.fin_applet_error_code_subpackage_unzip_failed)
            )
        }
    }

    /**
     * 加载本地包（asserts测试模式）
     */
    private fun loadAssetPackage(pack: Package, callback: FinCallback<Package>) {
        // 已解压
        if (isPackageUnzipped(pack)) {
            // An existing unzip record makes the assets copy unnecessary.
            callback.onSuccess(pack)
            return
        }

        // 归档文件存在与否
        var archiveFile = getPackageArchiveFile(pack)

        // On first use "<name>.zip" is copied from the APK assets to the archive location; any
        // exception during the copy ends with 13020.
        if (!archiveFile.exists()) {
            try {
                // 从 assets 拷贝到本地
                val packageFileName = pack.name + ".zip"
                val stream = activity.assets.open(packageFileName)
                FileUtils.writeStreamToFile(stream, archiveFile.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onError(
                    13020,
                    activity.getString(R.string.fin_applet_error_code_get_local_subpackage_file_failed)
                )
                return
            }
        }

        // 解压与检查
        unzipLocalPackage(pack, archiveFile, callback)
    }

    /**
     * 加载本地包处理
     */
    private fun unzipLocalPackage(pack: Package, file: File, callback: FinCallback<Package>) {
        // Reports code 1, not 103, so reportSubpackageEvent ignores this step.
        val progressMsg = "unzipPackageSyncWithoutDuplicate start"
        callback.onProgress(1, progressMsg)
        //解压 + pagesConfig 检查
        val subpackageConfigFileName = getSubPackageConfigJsonFileName(pack)
        val appServiceAppJSFileName: String = getAppServiceAppJSFileName(pack)
        val whiteListPaths = mutableListOf<String>()

        val miniAppSourceDir = miniAppDir
        // The whitelist depends on the markers already present: any unzip marker adds the two view
        // pages, and an __APP__ or independent marker adds the three shared scripts.
        if (!isNotUnzipped(miniAppSourceDir)) {
            whiteListPaths.add("view-lazy.html")
            whiteListPaths.add("view.html")
        }
        if (!isMissingAppPackInfo(miniAppSourceDir)) {
            whiteListPaths.add("common.app.js")
            whiteListPaths.add("pageframe.js")
            whiteListPaths.add("webview.app.js")
        }
        val fileNameMap = mapOf(
            "__subPackageConfig.json" to subpackageConfigFileName,
            "appservice.app.js" to appServiceAppJSFileName
        )
        unzipFile(pack, file, miniAppSourceDir, fileNameMap, whiteListPaths, object : FinCallback<Any?> {
            override fun onSuccess(result: Any?) {
                // 解压成功
                callback.onSuccess(pack)
            }

            // Deleting the archive means the next getPackage finds it missing and downloads it
            // again.
            override fun onError(code: Int, message: String?) {
                // 删除归档文件
                file.delete()
                // 回调错误
                callback.onError(code, message)
            }

            override fun onProgress(code: Int, message: String?) {
                // 回调进度
                callback.onProgress(code, message)
            }
        })
    }


    /**
     * 加载离线包
     */
    private fun loadOfflinePackage(pack: Package, callback: FinCallback<Package>) {

        // 获取分包失败时的回调
        val onFailed = { code: Int, message: String? ->
            callback.onError(
                code,
                message ?: activity.getString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                    .orDefault()
            )
        }
        // 从宿主应用获取分包的操作
        val action = OfflineDownloadAction(pack, onFailed, callback)

        // 尝试获取分包
        logOfflinePackage("尝试获取分包：${pack.filename}")

        // 是否已解压
        if (isPackageUnzipped(pack)) {
            // An unzip record makes the host factory unnecessary.
            logOfflinePackage("分包文件解压后的目录及相关文件已存在，开始加载")
            callback.onSuccess(pack)
            return
        }
        logOfflinePackage("分包文件解压后的目录及相关文件不存在，开始检查分包文件")

        // 归档文件
        var archiveFile = getPackageArchiveFile(pack)

        // 归档文件存在与否
        if (archiveFile.exists()) {
            // An archive already on disk is unzipped without the factory's verification.
            logOfflinePackage("分包文件已存在，开始解压并加载")
            unzipLocalPackage(pack, archiveFile, callback)
            return
        }
        logOfflinePackage("分包文件不存在，开始从宿主应用获取")

        // Without a factory the request fails with 13018; the onArchiveReady call that follows
        // then does nothing, since it checks the factory again.
        if (localPackageFactory == null) {
            logOfflinePackage("宿主应用分包工厂类实例化失败，错误")
            onFailed(13018, activity.getString(R.string.fin_applet_error_code_no_package_factory))
        }

        // 从宿主应用获取包
        action.onArchiveReady(archiveFile)

    }

    /**
     * 通过宿主提供的分包工厂获取分包文件。
     */
    private inner class OfflineDownloadAction(
        val pack: Package, val onFailed: (Int, String?) -> Unit, val callback: FinCallback<Package>
    ) {
        /**
         * Asks the factory for the package file; ArchiveCallback copies a verified result to
         * archiveFile and handles retries.
         */
        fun onArchiveReady(archiveFile: File) {
            val factory = localPackageFactory
            if (factory != null) {
                factory.getPackageFile(activity, finAppInfo, pack, ArchiveCallback(factory, this, archiveFile))
            }
        }
    }

    /**
     * 处理宿主应用返回的分包文件，失败时按工厂配置重试。
     */
    private inner class ArchiveCallback(
        private val factory: AbsOfflinePackageFactory,
        private val action: OfflineDownloadAction,
        private val archiveFile: File
    ) : FinCallback<File> {
        /**
         * A non-null file must pass verifyPackageFile; it is then copied over archiveFile,
         * unzipped into miniAppDir, and the retry count is cleared.
         */
        override fun onSuccess(result: File) {
            //对应文件不存在：异常。
            if (result == null) {
                logOfflinePackage("从宿主应用获取的分包文件为null")
                // A null file is retried first when allowed; otherwise it fails with 13019.
                if (retryIfAllowed()) {
                    return
                }
                action.onFailed(
                    13019,
                    activity.getString(R.string.fin_applet_error_code_get_subpackage_from_host_null)
                )
                factory.removePackageRetryCount(action.pack)
                return
            }
            // A failed verification reports the factory's own code and message once retries run
            // out.
            val verifyResult = factory.verifyPackageFile(action.pack, result)
            if (verifyResult.isSuccess.isNotTrue()) {
                logOfflinePackage("从宿主应用获取的分包文件验证失败")
                if (retryIfAllowed()) {
                    return
                }
                action.onFailed(verifyResult.code, verifyResult.message)
                factory.removePackageRetryCount(action.pack)
                return
            }
            //获取到对应文件：拷贝后解压。
            logOfflinePackage("从宿主应用获取分包文件成功，开始解压并加载")
            result.copyTo(archiveFile, true)
            unzipLocalPackage(action.pack, archiveFile, action.callback)
            // The retry count is cleared right after the unzip is started, whatever that unzip's
            // outcome.
            factory.removePackageRetryCount(action.pack)
        }

        /**
         * Factory progress is not passed on to the caller.
         */
        override fun onProgress(code: Int, message: String?) {
        }

        /**
         * A factory error is retried first when allowed; otherwise its code and message go to
         * onFailed and the count is cleared.
         */
        override fun onError(code: Int, message: String?) {
            logOfflinePackage("宿主应用执行error回调：$message");
            if (retryIfAllowed()) {
                return
            }
            action.onFailed(code, message)
            factory.removePackageRetryCount(action.pack)
        }

        /**
         * 允许重试且重试次数小于3时重新获取分包文件
         */
        private fun retryIfAllowed(): Boolean {
            // A retry is allowed only when the factory permits it and fewer than 3 have been
            // recorded. Counts 0, 1 and 2 each record one more and request again, so the fourth
            // failure is the one reported.
            if (factory.retryIfError() && factory.getPackageRetryCount(action.pack) < 3) {
                factory.recordPackageRetryCount(action.pack)
                action.onArchiveReady(archiveFile)
                return true
            }
            return false
        }
    }

    companion object {
        /**
         * Reported when no __APP__ package exists for a game.
         */
        private const val ERR_GAME_NO_ENTRY_PACKAGE = -3

        /**
         * 101 and 102 mark download start and end, 103 and 104 unzip start and end; callers see
         * them through onProgress.
         */
        private const val SUBPACKAGE_PROGRESS_DOWNLOAD_START = 101

        private const val SUBPACKAGE_PROGRESS_DOWNLOAD_DONE = 102

        private const val SUBPACKAGE_PROGRESS_UNZIP_START = 103

        private const val SUBPACKAGE_PROGRESS_UNZIP_DONE = 104

        /**
         * The config name inside an archive, the same key that unzipLocalPackage renames per
         * package.
         */
        fun getSubPackageConfigFileName() = "__subPackageConfig.json"

        /** The key that ftpkg package files are decrypted with: the SDK core's. */
        fun getDecryptKey(): String? = FtpkgFiles.getManager().makeGetDecryptKey()

        /**
         * E.g. "sub1" gives "sub1_subPackageConfig.json".
         */
        fun getSubPackageConfigJsonFileName(pack: Package): String {
            return "${pack.name}_subPackageConfig.json"
        }

        /**
         * E.g. "sub1" gives "sub1_appservice.app.js".
         */
        fun getAppServiceAppJSFileName(pack: Package): String {
            return "${pack.name}_appservice.app.js"
        }

        // 目录中没有任何已解压包的记录
        fun isNotUnzipped(miniAppSourceDir: File): Boolean {
            // True when no file name starts with "finUnZippedPackInfo", and also when the
            // directory can't be listed because list() returned null.
            miniAppSourceDir.list()?.forEach {
                if (it.startsWith("finUnZippedPackInfo")) {
                    return false
                }
            }
            return true
        }

        // 目录中没有 __APP__ 或独立分包的解压记录
        fun isMissingAppPackInfo(miniAppSourceDir: File): Boolean {
            // True unless a "finUnZippedPackInfo" file name also contains "__APP__" or
            // "independent".
            miniAppSourceDir.list()?.forEach {
                if (it.startsWith("finUnZippedPackInfo") && (it.contains("__APP__") || it.contains("independent"))) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Returned by getGameSubpackage: from is 0, 1 or 2 as set there, and localZipSize is non-zero
     * only when a local zip was reused.
     */
    class TaskInfo {

        var from: Int = 0

        var localZipSize: Int = 0

        constructor(from: Int, localZipSize: Int) {
            this.from = from
            this.localZipSize = localZipSize
        }

        /**
         * Two instances are equal when both fields match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other is TaskInfo) {
                return (from == other.from) && localZipSize == other.localZipSize
            }
            return false
        }

        /**
         * E.g. from=1, localZipSize=10 gives 31*1+10=41.
         */
        override fun hashCode(): Int {
            var result = from
            result = 31 * result + localZipSize
            return result
        }

        /**
         * The label printed is GameSubpackageTaskInfo, not the class name.
         */
        override fun toString(): String {
            return "GameSubpackageTaskInfo(from=$from, localZipSize=$localZipSize)"
        }
    }

}
