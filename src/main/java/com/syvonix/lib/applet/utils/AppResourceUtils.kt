package com.syvonix.lib.applet.utils

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.main.host.Host
import java.io.ByteArrayInputStream
import java.io.File

/**
 * The applet's files where they may stand packed: an applet in ftpkg form keeps its sources in the
 * main package's .ftpkg archive (read through FtpkgFiles, extracted into the source folder on
 * demand), and a stream-loaded framework keeps its files in the framework's .ftpkg archive. Any
 * other applet's files are plain files of its source folder.
 */
object AppResourceUtils {

    // The applet's package

    private fun packageHandle(host: Host): Long? {
        val pack = host.finContext.packageManager.getAppPackage() ?: return null
        val file = StorageUtil.getPackageArchiveFtpkgFile(host.activity, host.finAppInfo, pack)
        if (!file.isFile) return null
        return FtpkgFiles.openHandle(file.absolutePath).takeIf { it != 0L }
    }

    /** A path of the package: a source folder path or url less the folder, no query, no leading slash. */
    private fun packagePath(context: Context, appConfig: AppConfig, path: String): String {
        val sourcePath = appConfig.getMiniAppSourcePath(context)
        return path.substringBefore('?').removePrefix("file://").removePrefix(sourcePath).removePrefix("/")
    }

    /** The bytes of a file of the applet's package; null where it has no such file. */
    @JvmStatic
    fun readPackageFile(host: Host, path: String, miniAppSourcePath: String): ByteArray? {
        val handle = packageHandle(host) ?: return null
        val name = path.substringBefore('?').removePrefix(miniAppSourcePath).removePrefix("/")
        return FtpkgFiles.readFile(handle, name)
    }

    /** A script of a page: from the package when the applet is in ftpkg form, else the file at path. */
    @JvmStatic
    fun readFileBytes(host: Host, relPath: String, path: String): ByteArray? {
        if (FtpkgFiles.isFlagSet(host.appId)) {
            return readPackageFile(host, relPath, host.appConfig.getMiniAppSourcePath(host.activity))
        }
        return File(path).takeIf { it.isFile }?.readBytes()
    }

    /** The file of the source folder for a package path, written from the package where missing. */
    @JvmStatic
    fun extractFile(host: Host, path: String): File {
        val name = packagePath(host.activity, host.appConfig, path)
        val file = host.appConfig.getMiniAppSourcePendingFile(host.activity, name)
        if (!file.exists()) {
            readPackageFile(host, name, "")?.let { bytes ->
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
            }
        }
        return file
    }

    @JvmStatic
    fun extractAppFile(host: Host, path: String): File = extractFile(host, path)

    @JvmStatic
    fun prepareSourceFile(host: Host, path: String): File = extractFile(host, path)

    @JvmStatic
    fun ensureResourceFile(host: Host, path: String): File = extractFile(host, path)

    @JvmStatic
    fun getResourceFile(host: Host, path: String): File = extractFile(host, path)

    @JvmStatic
    fun getFontFile(host: Host, path: String): File = extractFile(host, path)

    @JvmStatic
    fun getAppletResFile(host: Host, path: String): File = extractFile(host, path)

    @JvmStatic
    fun getAppFile(host: Host, path: String): File = extractFile(host, path)

    /** The web views' response for a source folder url, read from the package. */
    @JvmStatic
    fun loadPackageResource(host: Host, url: String, appConfig: AppConfig): WebResourceResponse? {
        val name = packagePath(host.activity, appConfig, url)
        return readPackageFile(host, name, "")?.let { response(name, it) }
    }

    @JvmStatic
    fun loadFtpkgResource(host: Host, url: String, appConfig: AppConfig): WebResourceResponse? =
        loadPackageResource(host, url, appConfig)

    @JvmStatic
    fun loadAppResource(host: Host, url: String, appConfig: AppConfig): WebResourceResponse? =
        loadPackageResource(host, url, appConfig)

    /** The package's description (JSON) of a file or folder of it. */
    @JvmStatic
    fun getPackageFileInfo(host: Host, path: String): String? {
        val handle = packageHandle(host) ?: return null
        return FtpkgFiles.readFsJson(handle, packagePath(host.activity, host.appConfig, path))
    }

    /** The package path of a source folder path; null for a path outside it (finfile://). */
    @JvmStatic
    fun getRelativePath(context: Context, path: String, appConfig: AppConfig): String? {
        if (path.startsWith("finfile://")) return null
        return packagePath(context, appConfig, path)
    }

    /** The archive that holds a package path, when there is one. */
    @JvmStatic
    fun getPackageFilePath(host: Host, path: String): String? {
        val pack = host.finContext.packageManager.getAppPackage() ?: return null
        return StorageUtil.getPackageArchiveFtpkgFile(host.activity, host.finAppInfo, pack)
            .takeIf { it.isFile }?.absolutePath
    }

    // The framework

    private fun frameworkFile(context: Context, finAppInfo: FinAppInfo): File =
        StorageUtil.getFtpkgFrameworkFile(context, finAppInfo.finStoreConfig.storeName, finAppInfo.frameworkVersion.orEmpty())

    private fun frameworkHandle(context: Context, finAppInfo: FinAppInfo): Long? {
        val file = frameworkFile(context, finAppInfo)
        if (!file.isFile || file.length() == 0L) return null
        return FtpkgFiles.openHandle(file.absolutePath).takeIf { it != 0L }
    }

    /** Whether the framework is loaded from its .ftpkg archive. */
    @JvmStatic
    fun isStreamLoadEnabled(finAppInfo: FinAppInfo, context: Context): Boolean =
        frameworkFile(context, finAppInfo).let { it.isFile && it.length() > 0 }

    @JvmStatic
    fun isEncryptFrameworkEnabled(finAppInfo: FinAppInfo, context: Context): Boolean =
        isStreamLoadEnabled(finAppInfo, context)

    @JvmStatic
    fun useStreamLoadFramework(finAppInfo: FinAppInfo, context: Context): Boolean =
        isStreamLoadEnabled(finAppInfo, context)

    /** A framework file ("script/game-frame.html") from the archive; null where it isn't loaded so. */
    @JvmStatic
    fun readFrameworkFile(context: Context, finAppInfo: FinAppInfo, path: String): ByteArray? {
        val handle = frameworkHandle(context, finAppInfo) ?: return null
        return FtpkgFiles.readFile(handle, path.removePrefix("/"))
    }

    /** Whether the framework archive holds the file. */
    @JvmStatic
    fun isAssetsFileExists(finAppInfo: FinAppInfo, context: Context, path: String): Boolean {
        val handle = frameworkHandle(context, finAppInfo) ?: return false
        return FtpkgFiles.statFile(handle, path.removePrefix("/")) != null
    }

    /** The web views' response for a framework folder url, read from the framework archive. */
    @JvmStatic
    fun loadFrameworkResource(context: Context, url: String, appConfig: AppConfig): WebResourceResponse? {
        val file = StorageUtil.getFtpkgFrameworkFile(context, appConfig.storeName, appConfig.frameworkVersion)
        if (!file.isFile) return null
        val handle = FtpkgFiles.openHandle(file.absolutePath).takeIf { it != 0L } ?: return null
        val name = url.substringBefore('?').removePrefix("file://")
            .removePrefix(file.parentFile?.absolutePath.orEmpty()).removePrefix("/")
        return FtpkgFiles.readFile(handle, name)?.let { response(name, it) }
    }

    @JvmStatic
    fun loadStreamFrameworkResource(context: Context, url: String, appConfig: AppConfig): WebResourceResponse? =
        loadFrameworkResource(context, url, appConfig)

    private fun response(name: String, bytes: ByteArray): WebResourceResponse {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.').lowercase())
            ?: "application/octet-stream"
        return WebResourceResponse(mimeType, "UTF-8", ByteArrayInputStream(bytes))
    }
}
