package com.syvonix.lib.applet.modules.offline_package

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.FileUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The host app's source of offline subpackages: the class named by FinAppConfig's
 * offlinePackageFactoryClass hands the subpackage manager each package's archive instead of a
 * download. The manager checks the file, and retries a failed package while retryIfError allows.
 */
abstract class AbsOfflinePackageFactory {

    /** How the check of a package file ended; code and message go to the page on failure. */
    class VerifyResult(val isSuccess: Boolean?, val code: Int, val message: String?)

    private val retryCounts = ConcurrentHashMap<String, Int>()

    /** Hands the archive of [pack] to [callback], or an error. */
    abstract fun getPackageFile(context: Context, finAppInfo: FinAppInfo, pack: Package, callback: FinCallback<File>)

    /** A file that exists and, when the package names an md5, matches it. */
    open fun verifyPackageFile(pack: Package, file: File): VerifyResult {
        if (!file.exists()) {
            return VerifyResult(false, 13019, "package file not exist")
        }
        val md5 = pack.fileMd5
        if (!md5.isNullOrEmpty() && !md5.equals(FileUtils.getFileMd5(file), ignoreCase = true)) {
            return VerifyResult(false, 12019, "package file md5 mismatch")
        }
        return VerifyResult(true, 0, null)
    }

    /** Whether a failed package is asked for again. */
    open fun retryIfError(): Boolean = false

    fun getPackageRetryCount(pack: Package): Int = retryCounts[pack.name.orEmpty()] ?: 0

    fun recordPackageRetryCount(pack: Package) {
        retryCounts[pack.name.orEmpty()] = getPackageRetryCount(pack) + 1
    }

    fun removePackageRetryCount(pack: Package) {
        retryCounts.remove(pack.name.orEmpty())
    }

    companion object {
        /** The factory of that class name, made with its no-arg constructor; null if it can't be. */
        fun createInstance(className: String): AbsOfflinePackageFactory? = try {
            Class.forName(className).getDeclaredConstructor().newInstance() as? AbsOfflinePackageFactory
        } catch (e: Exception) {
            FLog.e("AbsOfflinePackageFactory", "createInstance $className", e)
            null
        }
    }
}
