/*
 * Fetches applet metadata, then runs a framework lookup and the applet download on a shared cached
 * thread pool, and reports one combined outcome through MainHandler.runOnUiThread. Callers
 * configure it with chained setters and then call start. The applet info and download tasks are
 * required; the framework task and preset framework info are optional. Worker threads store their
 * results in shared local variables and count down a CountDownLatch handed to each task. The info
 * thread blocks on that latch, then picks one ResultListener method.
 */
package com.syvonix.lib.applet.main.loader

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.replaceApplet
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.MainHandler
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Keeps the host activity only to read error strings; every start call sends its work to the
 * executor below.
 */
internal class ParallelGetter(host: Host) {

    private val activity: FragmentActivity
    /**
     * A cached pool gives each task its own thread, which matters because the info-task thread
     * blocks on latches while the framework and download tasks run.
     */
    private val executor = Executors.newCachedThreadPool()
    private lateinit var appletInfoTask: AppletInfoTask<FinApplet, ApiError>
    /**
     * When this is null, or the applet is offline web, no framework fetch runs and the preset
     * frameworkInfo below is used instead.
     */
    private var frameworkTask: FrameworkTask<FinApplet>? = null
    private var frameworkInfo: FrameworkInfo? = null
    private lateinit var downloadAppletTask: DownloadTask

    init {
        activity = host.activity
    }

    /**
     * Each setter returns this so configuration can be chained before start.
     */
    fun setAppletInfoTask(task: AppletInfoTask<FinApplet, ApiError>): ParallelGetter {
        appletInfoTask = task
        return this
    }

    fun setFrameworkTask(task: FrameworkTask<FinApplet>): ParallelGetter {
        frameworkTask = task
        return this
    }

    fun setDownloadTask(task: DownloadTask): ParallelGetter {
        downloadAppletTask = task
        return this
    }

    fun setFrameworkInfo(frameworkInfo: FrameworkInfo): ParallelGetter {
        this.frameworkInfo = frameworkInfo
        return this
    }

    /**
     * Returns at once and only throws for a missing required task; the framework task may be left
     * unset.
     */
    fun start(listener: ResultListener) {
        if (!::appletInfoTask.isInitialized || !::downloadAppletTask.isInitialized) {
            throw IllegalStateException("You must call setGetAppletInfoAsyncTask and setDownloadAppletTask before start")
        }

        FLog.d(TAG, "getAppletInfoAsyncTask before execute")
        executor.execute {
            FLog.d(TAG, "getAppletInfoAsyncTask execute")
            // All later steps run inside this success callback, on whatever thread the info task
            // calls it from.
            appletInfoTask.execute(
                onSuccess = { applet ->
                    FLog.d(TAG, "getAppletInfoAsyncTask execute success")
                    val needFramework = frameworkTask != null && !applet.isOfflineWeb
                    val cd = CountDownLatch(if (needFramework) 2 else 1)
                    var frameResult: ValuePair<FrameworkInfo, ApiError>? = null
                    var downloadResult: ValuePair<AppletStats, ApiError>? = null

                    if (needFramework) {
                        // Here cd holds 2: one count-down owed by the framework task and one by
                        // the download task. With frameworkLatch null, the download starts at once
                        // and may read frameResult before the framework task has written it.
                        FLog.d(TAG, "getFrameworkTask before execute")
                        // Only wait for the framework result before downloading when there are no sub-packages and a ftpkg url is set
                        val frameworkLatch = if (!applet.packages.isNullOrEmpty() || !applet.ftpkgUrl.isNotEmptyText()) null else CountDownLatch(1)

                        executor.execute {
                            // The callback fills frameResult and releases frameworkLatch but never
                            // counts down cd; that is left to the task, which receives cd
                            // directly. Both methods keep only result.first, so frameResult
                            // carries no error from either path.
                            val frameworkCallback = object : FrameworkCallback {
                                override fun onSuccess(result: ValuePair<FrameworkInfo, ApiError>) {
                                    frameResult = ValuePair(result.first, null)
                                    frameworkLatch?.countDown()
                                }

                                override fun onFailure(result: ValuePair<FrameworkInfo, ApiError>) {
                                    frameResult = ValuePair(result.first, null)
                                    frameworkLatch?.countDown()
                                    FLog.d(TAG, "getFrameworkTask execute result $frameResult")
                                }
                            }
                            // If the task throws, the catch records error 13029 and counts down
                            // both latches itself, so neither await below is left waiting.
                            try {
                                frameworkTask?.execute(applet, frameworkCallback, cd)
                            } catch (e: Throwable) {
                                val msg = activity.getString(R.string.fin_applet_error_code_get_framework_info_task_error)
                                val error = ApiError.withError(msg, 13029)
                                frameResult = ValuePair(null, error)
                                cd.countDown()
                                frameworkLatch?.countDown()
                                FLog.d(TAG, "getFrameworkTask execute Throwable $e $frameResult")
                            }
                        }
                        // Blocks the info-task thread until the framework callback or the catch
                        // above has run.
                        frameworkLatch?.await()
                    } else {
                        // Without a fetch, frameResult takes the preset info if one was set and
                        // otherwise stays null.
                        frameworkInfo?.let {
                            frameResult = ValuePair(it, null)
                        }
                    }

                    FLog.d(TAG, "downloadAppletTask before execute")
                    executor.execute {
                        val appletDownloadResult = object : DownloadCallback {
                            override fun onResult(result: ValuePair<AppletStats, ApiError>) {
                                downloadResult = result
                            }
                        }
                        try {
                            // Offline-web applets get a fixed 0.0.0 framework; others get whatever
                            // frameResult holds at this moment, which can be null.
                            applet.frameworkInfo = if (applet.isOfflineWeb) {
                                FrameworkInfo(version = "0.0.0")
                            } else {
                                frameResult?.first
                            }
                            // The download task owes one count-down on cd. If it throws, the catch
                            // supplies it with error 13030. After cd.await, values written before
                            // each count-down are visible, per CountDownLatch's memory guarantees.
                            downloadAppletTask.execute(applet, appletDownloadResult, cd)
                            FLog.d(TAG, "downloadAppletTask execute result $downloadResult")
                        } catch (e: Throwable) {
                            downloadResult = ValuePair(null, ApiError.withError(activity.getString(R.string.fin_applet_error_code_download_applet_task_error).orDefault(), 13030))
                            FLog.d(TAG, "downloadAppletTask execute Throwable $e $downloadResult")
                            cd.countDown()
                        }
                    }

                    cd.await()

                    FLog.d(TAG, "await $frameResult, $downloadResult")

                    MainHandler.runOnUiThread {
                        // Offline-web applets count as having a framework even without a result.
                        // Both present calls onSuccess; download only means the framework failed;
                        // framework only means the download failed.
                        val hasFramework = applet.isOfflineWeb || frameResult?.hasFirst() == true
                        val hasDownload = downloadResult?.hasFirst() == true
                        when {
                            hasFramework && hasDownload -> {
                                listener.onSuccess(applet, frameResult?.first, downloadResult!!.first!!)
                            }
                            hasDownload -> {
                                // The task's own error is used when set, otherwise a generic
                                // framework error with code 12004 is built.
                                val error = frameResult?.second ?: buildFrameworkError()
                                listener.onFrameworkError(error)
                            }
                            hasFramework -> {
                                val error = downloadResult?.second ?: buildDownloadError()
                                listener.onDownloadError(error)
                            }
                            else -> {
                                // When both steps fail, the framework error is the one reported.
                                val error = frameResult?.second ?: buildFrameworkError()
                                listener.onFrameworkError(error)
                            }
                        }
                    }
                },
                failure = { e ->
                    FLog.d(TAG, "getAppletInfoAsyncTask fail: ${e.errorMsg}")
                })
        }
    }

    private fun buildFrameworkError(): ApiError {
        val msg = activity.getString(R.string.fin_applet_framework_info_failed)
        return ApiError.withError(msg, 12004)
    }

    /**
     * Substitutes the configured applet wording into the message through replaceApplet and uses
     * code 12024.
     */
    private fun buildDownloadError(): ApiError {
        val msg = activity.getString(R.string.fin_applet_error_code_download_applet_file_failed)
                .replaceApplet(FinAppEnv.finAppConfig.appletText)
        return ApiError.withError(msg, 12024)
    }

    /**
     * Caller-supplied metadata fetch; only a call to onSuccess drives the rest of start.
     */
    abstract class AppletInfoTask<R, E> {
        abstract fun execute(onSuccess: ((R) -> Unit), failure: ((E) -> Unit))
    }

    /**
     * fetch must report through the callback and count down cd once, since start counts cd down
     * for it only when it throws.
     */
    abstract class FrameworkTask<P> {

        fun execute(params: P, frameworkCallback: FrameworkCallback, cd: CountDownLatch) {
            fetch(params, frameworkCallback, cd)
        }

        abstract fun fetch(params: P, frameworkCallback: FrameworkCallback, cd: CountDownLatch)
    }

    abstract class DownloadTask {

        fun execute(params: FinApplet, appletDownloadResult: DownloadCallback, cd: CountDownLatch) {
            checkAndDownload(params, appletDownloadResult, cd)
        }

        /**
         * For applets with sub-packages, no file is fetched: it reports AppletStats(true, null)
         * with a code-0 ApiError and counts cd down itself. Otherwise download must do both.
         */
        fun checkAndDownload(params: FinApplet, appletDownloadResult: DownloadCallback, cd: CountDownLatch) {
            // 存在子包
            if (!params.packages.isNullOrEmpty()) {
                appletDownloadResult.onResult(ValuePair(AppletStats(true, null), ApiError.withError("", 0)))
                cd.countDown()
                return
            }
            download(params, appletDownloadResult, cd)
        }

        abstract fun download(params: FinApplet, appletDownloadResult: DownloadCallback, cd: CountDownLatch)
    }

    /**
     * Download outcome: whether the applet is sub-packaged and its local file, null in the
     * sub-package case.
     */
    class AppletStats(val isSubPackaged: Boolean, val file: File?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppletStats) return false

            if (isSubPackaged != other.isSubPackaged) return false
            if (file != other.file) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines both fields; for example (true, null) hashes to 31 * 1 + 0 = 31.
            var result = if (isSubPackaged) 1 else 0
            result = 31 * result + (file?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AppletStats(isSubPackaged=$isSubPackaged, file=$file)"
        }

    }

    /**
     * start treats both methods alike and keeps only result.first from each.
     */
    interface FrameworkCallback {
        fun onSuccess(result: ValuePair<FrameworkInfo, ApiError>)
        fun onFailure(result: ValuePair<FrameworkInfo, ApiError>)
    }

    interface DownloadCallback {
        fun onResult(result: ValuePair<AppletStats, ApiError>)
    }

    /**
     * One of these is called per successful info fetch, posted through MainHandler.runOnUiThread.
     */
    interface ResultListener {
        fun onSuccess(applet: FinApplet, frameworkInfo: FrameworkInfo?, stats: AppletStats)
        fun onFrameworkError(error: ApiError)
        fun onDownloadError(error: ApiError)
    }

    companion object {
        private const val TAG = "ParallelGetter"
    }

}
