/*
 * Turns a store name, framework version, appId and package into File paths under
 * filesDir/finapplet, or cacheDir for temp files. Most functions only compose paths and never
 * touch the disk; getTraceFilePath, initAppletStorage, saveUnzippedInfo and
 * markFtpkgPackageUnzipped also create folders or files. Finished work is recorded on disk as
 * marker files (framework.ready, <name>.unzipped) and as an unzipped.json record, which the is…
 * and get… checks read back. Many functions are aliases that return the same path as another under
 * a different name. Names are joined into paths exactly as passed, and nulls become empty
 * segments.
 */
package com.syvonix.lib.applet.utils

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.FinAppUnzippedInfo
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import java.io.File

/**
 * Where the runtime keeps its files, under filesDir/finapplet:
 * applets/<store>/framework/<version>/ (the framework, each applet unzipped in <appId>/ beside it),
 * applets/<store>/archive/framework/ and archive/applet/<appId>/<type>/<version>/<md5>/ (downloads),
 * applets/<store>/applet/<appId>/ (the applet's own files) and store/ (the FileStores).
 */
object StorageUtil {

    /**
     * Log tag for the errors that saveUnzippedInfo swallows.
     */
    private const val TAG = "StorageUtil"
    /**
     * Root folder name under filesDir, reused under cacheDir for the temp folder.
     */
    private const val STORE_DIR_NAME = "finapplet"
    /**
     * Only the existence of this file counts; its content is never read here.
     */
    private const val FRAMEWORK_MARKER = "framework.ready"
    /**
     * Kept inside the applet's unzipped folder, so removing that folder removes the record too.
     */
    private const val UNZIPPED_INFO = "unzipped.json"
    const val PACKAGE_FILE_SUFFIX = ".zip"
    /**
     * Suffix of ftpkg packages, used for the framework's package, the stream framework path,
     * subpackage files and their unzip markers.
     */
    const val PACKAGE_SUFFIX = ".ftpkg"
    /**
     * Another name for the zip suffix.
     */
    const val PACKAGE_EXT = PACKAGE_FILE_SUFFIX

    fun getStoreDirName(): String = STORE_DIR_NAME

    /**
     * Absolute path with no trailing separator, e.g. <filesDir>/finapplet.
     */
    fun getRootDirPath(context: Context): String = File(context.filesDir, STORE_DIR_NAME).absolutePath

    /**
     * The same root with a trailing separator, so callers can append a file name directly.
     */
    fun getFileDirPath(context: Context): String = getRootDirPath(context) + File.separator

    /**
     * <root>/unzip/, ending in a separator; native libraries go into one <ABI>/ folder under it.
     */
    fun getUnzipDirPath(context: Context): String = getRootDirPath(context) + File.separator + "unzip" + File.separator

    fun getAppletsRootDir(context: Context): File = File(getRootDirPath(context), "applets")

    /**
     * Lives in cacheDir, outside the finapplet root, so the system may clear it when storage runs
     * low.
     */
    fun getAppletsTempDir(context: Context): File = File(context.cacheDir, "$STORE_DIR_NAME/temp")

    /**
     * Each store gets its own folder under applets/.
     */
    private fun getStoreDir(context: Context, storeName: String): File = File(getAppletsRootDir(context), storeName)

    /** A trace file of an applet for one user, named by [name], in the store's trace folder (created). */
    fun getTraceFilePath(context: Context, storeName: String, appId: String, userId: String?, name: String): String {
        // A null userId becomes an empty segment, so the file sits directly in trace/<appId>/.
        val dir = File(getStoreDir(context, storeName), "trace/$appId/${userId.orEmpty()}")
        // Creates any missing folders on every call; the result is ignored, and an existing chain
        // is left as it is.
        dir.mkdirs()
        // For example, name "launch" gives .../trace/<appId>/<userId>/launch.trace.
        return File(dir, "$name.trace").absolutePath
    }

    // The framework

    fun getFrameworkDir(context: Context, storeName: String): File = File(getStoreDir(context, storeName), "framework")

    /**
     * One folder per version, for example framework/2.1.0/.
     */
    fun getFrameworkDir(context: Context, storeName: String, frameworkVersion: String): File =
        File(getFrameworkDir(context, storeName), frameworkVersion)

    /**
     * The framework "file" is the version folder itself.
     */
    fun getFrameworkFile(context: Context, storeName: String, frameworkVersion: String): File =
        getFrameworkDir(context, storeName, frameworkVersion)

    /**
     * Exposed so the code that unzips a framework can write the marker under the same name.
     */
    fun getFrameworkMarkerName(): String = FRAMEWORK_MARKER

    /**
     * framework.json sits in the framework folder shared by all versions, not inside one version.
     */
    fun getFrameworkInfoPath(context: Context, storeName: String): String =
        File(getFrameworkDir(context, storeName), "framework.json").absolutePath

    fun getFrameworkInfoFile(context: Context, storeName: String): File = File(getFrameworkInfoPath(context, storeName))

    /** Ready once the framework was unzipped whole: FrameworkUtils writes the marker last. */
    fun isFrameworkReady(context: Context, storeName: String, frameworkVersion: String): Boolean =
        frameworkVersion.isNotEmpty() && File(getFrameworkDir(context, storeName, frameworkVersion), FRAMEWORK_MARKER).exists()

    /**
     * Only an alias of isFrameworkReady, so an unzip that never wrote its marker also counts as
     * absent here.
     */
    fun isFrameworkExists(context: Context, storeName: String, frameworkVersion: String): Boolean =
        isFrameworkReady(context, storeName, frameworkVersion)

    /**
     * Also an alias of isFrameworkReady, with the same rule.
     */
    fun isFrameworkCached(context: Context, storeName: String, frameworkVersion: String): Boolean =
        isFrameworkReady(context, storeName, frameworkVersion)

    /**
     * The framework's service page, inside the version folder.
     */
    fun getServiceHtmlFile(context: Context, storeName: String, frameworkVersion: String): File =
        File(getFrameworkDir(context, storeName, frameworkVersion), "service.html")

    /**
     * archive/framework, a sibling of the unzipped framework folder within the store.
     */
    private fun getFrameworkArchiveDir(context: Context, storeName: String): File =
        File(getStoreDir(context, storeName), "archive/framework")

    /**
     * For example, version 2.1.0 gives archive/framework/2.1.0.zip.
     */
    fun getFrameworkArchive(context: Context, storeName: String, frameworkVersion: String): File =
        File(getFrameworkArchiveDir(context, storeName), "$frameworkVersion.zip")

    /** The download of one framework build; a temporary file until it is complete. */
    fun getFrameworkArchiveFile(context: Context, storeName: String, frameworkVersion: String, sequence: Int, temp: Boolean): File =
        File(getFrameworkArchiveDir(context, storeName), "$frameworkVersion-$sequence.zip" + if (temp) ".tmp" else "")

    /**
     * Path form of getFrameworkArchiveFile, with the same temp suffix rule.
     */
    fun getFrameworkArchivePath(context: Context, storeName: String, frameworkVersion: String, sequence: Int, temp: Boolean): String =
        getFrameworkArchiveFile(context, storeName, frameworkVersion, sequence, temp).absolutePath

    /**
     * One fixed name in the archive folder, not one per version.
     */
    fun getFrameworkDownloadFile(context: Context, storeName: String): File =
        File(getFrameworkArchiveDir(context, storeName), "download.zip")

    /**
     * Inside the version folder, unlike getStreamFrameworkPath, which points into the archive
     * folder.
     */
    fun getFtpkgFrameworkFile(context: Context, storeName: String, frameworkVersion: String): File =
        File(getFrameworkDir(context, storeName, frameworkVersion), "framework$PACKAGE_SUFFIX")

    /**
     * For example, version 2.1.0 gives archive/framework/2.1.0.ftpkg.
     */
    fun getStreamFrameworkPath(context: Context, storeName: String, frameworkVersion: String): String =
        File(getFrameworkArchiveDir(context, storeName), "$frameworkVersion$PACKAGE_SUFFIX").absolutePath

    /** Where an ftpkg applet is decompressed, beside its framework. */
    fun getStreamLoadDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getFrameworkDir(context, storeName, frameworkVersion), "stream/$appId")

    /** Where one of an ftpkg applet's subpackages is decompressed. */
    fun getMiniAppStreamLoadDir(context: Context, storeName: String, frameworkVersion: String, appId: String, packName: String?): File =
        File(getStreamLoadDir(context, storeName, frameworkVersion, appId), packName.orEmpty())

    // The applet's sources, unzipped beside the framework it runs on

    fun getMiniAppDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getFrameworkDir(context, storeName, frameworkVersion), appId)

    /**
     * Alias of getMiniAppDir.
     */
    fun getMiniAppSourceDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        getMiniAppDir(context, storeName, frameworkVersion, appId)

    /**
     * Alias of getMiniAppDir.
     */
    fun getSourceDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        getMiniAppDir(context, storeName, frameworkVersion, appId)

    /**
     * A null store name is passed on as an empty string.
     */
    fun getFrameworkAppletDir(context: Context, storeName: String?, frameworkVersion: String, appId: String): File =
        getMiniAppDir(context, storeName.orEmpty(), frameworkVersion, appId)

    /**
     * Ends in a separator; a null framework version becomes an empty segment, so the path then
     * skips the version level.
     */
    fun getMiniAppRootDir(context: Context, finAppInfo: FinAppInfo): String =
        getMiniAppDir(context, finAppInfo.finStoreConfig.storeName, finAppInfo.frameworkVersion.orEmpty(), finAppInfo.appId).absolutePath + File.separator

    /**
     * The path has no framework version in it, so these files stay in place when the applet moves
     * to another framework.
     */
    fun getMiniAppDirWithoutFramework(context: Context, storeName: String, appId: String): File =
        File(getStoreDir(context, storeName), "applet/$appId")

    /**
     * Alias of getMiniAppDirWithoutFramework.
     */
    fun getAppletDirWithoutFramework(context: Context, storeName: String, appId: String): File =
        getMiniAppDirWithoutFramework(context, storeName, appId)

    /**
     * Safe to call again: mkdirs leaves existing folders alone, and its results are ignored.
     */
    fun initAppletStorage(context: Context, storeName: String, appId: String) {
        getMiniAppDirWithoutFramework(context, storeName, appId).mkdirs()
        // The temp folder is shared by all stores and applets.
        getAppletsTempDir(context).mkdirs()
    }

    // Downloaded applet packages

    fun getAppArchiveDir(context: Context, storeName: String, appId: String): File =
        File(getStoreDir(context, storeName), "archive/applet/$appId")

    /**
     * Alias of getAppArchiveDir.
     */
    fun getMiniAppArchive(context: Context, storeName: String, appId: String): File = getAppArchiveDir(context, storeName, appId)

    /**
     * Alias of getAppArchiveDir.
     */
    fun getAppArchive(context: Context, storeName: String, appId: String): File = getAppArchiveDir(context, storeName, appId)

    /** The folder of one build (type, version, md5) of an applet's download, ending in a separator. */
    fun getArchiveDir(context: Context, storeName: String, appId: String, appletType: String, version: String, appMd5: String?): String =
        File(getAppArchiveDir(context, storeName, appId), "$appletType/$version/${appMd5.orEmpty()}").absolutePath + File.separator

    /**
     * Alias of getArchiveDir.
     */
    fun getMiniAppArchiveDir(context: Context, storeName: String, appId: String, appletType: String, version: String, appMd5: String?): String =
        getArchiveDir(context, storeName, appId, appletType, version, appMd5)

    /**
     * A null type or version becomes an empty segment; e.g. type "release", version "1.0.0" gives
     * archive/applet/<appId>/release/1.0.0/<md5>/.
     */
    fun getArchivePath(context: Context, finAppInfo: FinAppInfo): String =
        getArchiveDir(context, finAppInfo.finStoreConfig.storeName, finAppInfo.appId, finAppInfo.appType.orEmpty(),
            finAppInfo.appVersion.orEmpty(), finAppInfo.md5)

    // What was unzipped

    private fun getUnzippedInfoFile(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDir(context, storeName, frameworkVersion, appId), UNZIPPED_INFO)

    /**
     * Replaces any earlier record with the whole JSON of info.
     */
    fun saveUnzippedInfo(context: Context, storeName: String, frameworkVersion: String, appId: String, info: FinAppUnzippedInfo) {
        try {
            val file = getUnzippedInfoFile(context, storeName, frameworkVersion, appId)
            // The applet folder may not exist yet when the record is written first.
            file.parentFile?.mkdirs()
            file.writeText(gSon.toJson(info))
        } catch (e: Exception) {
            // Failures are only logged, so the next getUnzippedInfo returns null and the applet
            // looks as if nothing was recorded.
            FLog.e(TAG, "saveUnzippedInfo error", e)
        }
    }

    /** Null where nothing was recorded or the record can't be read. */
    fun getUnzippedInfo(context: Context, storeName: String, frameworkVersion: String, appId: String): FinAppUnzippedInfo? {
        val file = getUnzippedInfoFile(context, storeName, frameworkVersion, appId)
        // No record means null, without any parse attempt.
        if (!file.isFile) return null
        return try {
            gSon.fromJson(file.readText(), FinAppUnzippedInfo::class.java)
        } catch (e: Exception) {
            // A record that fails to read or parse is treated like a missing one.
            null
        }
    }

    // Sub-packages

    fun getPackageFileDir(context: Context, finAppInfo: FinAppInfo): String =
        getArchivePath(context, finAppInfo)

    /**
     * Prefers the package's root over its name; when both are null the child name is empty.
     */
    fun getPackageArchiveDir(context: Context, finAppInfo: FinAppInfo, pack: Package): File =
        File(getMiniAppRootDir(context, finAppInfo), pack.root ?: pack.name.orEmpty())

    /**
     * Inside the applet's download folder, named <name>.ftpkg.
     */
    fun getPackageArchiveFtpkgFile(context: Context, finAppInfo: FinAppInfo, pack: Package): File =
        File(getPackageFileDir(context, finAppInfo), pack.name.orEmpty() + PACKAGE_SUFFIX)

    /**
     * For example, "sub1" gives "sub1.unzipped", or "sub1.ftpkg.unzipped" for ftpkg; a null name
     * appears as "null" through the string template.
     */
    fun getUnzippedPackInfoFileName(pack: Package, ftpkg: Boolean): String =
        "${pack.name}${if (ftpkg) PACKAGE_SUFFIX else ""}.unzipped"

    /**
     * The zip marker lives inside the package's own folder.
     */
    fun isPackageUnzipped(context: Context, finAppInfo: FinAppInfo, pack: Package): Boolean =
        File(getPackageArchiveDir(context, finAppInfo, pack), getUnzippedPackInfoFileName(pack, false)).exists()

    /**
     * The ftpkg marker lives in the applet's root folder, not in the package folder.
     */
    fun isFtpkgPackageUnzipped(context: Context, finAppInfo: FinAppInfo, pack: Package): Boolean =
        File(getMiniAppRootDir(context, finAppInfo), getUnzippedPackInfoFileName(pack, true)).exists()

    fun markFtpkgPackageUnzipped(context: Context, finAppInfo: FinAppInfo, pack: Package) {
        val file = File(getMiniAppRootDir(context, finAppInfo), getUnzippedPackInfoFileName(pack, true))
        // The applet root may not exist yet; mkdirs creates it.
        file.parentFile?.mkdirs()
        // Returns false when the marker already exists, so marking twice is harmless; an
        // IOException propagates to the caller.
        file.createNewFile()
    }

    /** Where J2V8Downloader leaves the runtime's native library for the given ABI. */
    fun getJ2V8SoPath(context: Context, arch: String): String =
        getUnzipDirPath(context) + arch + File.separator + NativeLibNames.j2v8LibName()

    /** A downloaded native library for this device's ABI. */
    fun soPath(context: Context, libName: String): String =
        getUnzipDirPath(context) + CpuUtils.getCPUArch() + File.separator + libName
}
