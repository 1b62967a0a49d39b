/*
 * Sends level-filtered log calls to one pluggable backend and manages the log files on disk. init
 * copies settings from FinAppConfig into a shared FLogConfig and loads an XLog backend by
 * reflection. It falls back to FLogImpl when that class is absent or its init returns false. Each
 * of v, d, i, w and e checks enableLog and the level, appends any stack trace, lets
 * LogConfigHelper intercept the entry, then forwards it with a prefixed tag. Before init the
 * backend is null and enableLog is false, so calls are dropped; the file helpers read the same
 * logPath.
 */
package com.syvonix.lib.applet.modules.log

import android.content.Context
import android.widget.Toast
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.log_delegate.LogConfigHelper
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.xlog.XLogLevel
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object FLog {

    /**
     * Name prefix of main-process log files; export uses it when no appId is given, and
     * getLogFiles always includes these files.
     */
    private const val MAIN_PROCESS_PREFIX = "mainProcess"

    private const val TAG_PREFIX = "miniprogram"
    private const val LOG_DIR = "fino_log"

    /**
     * init and updateLogConfig both write fields on this one instance before passing it to the
     * backend.
     */
    private var fLogConfig = FLogConfig()

    private var delegate: IFLog? = null

    internal fun init(context: Context, appId: String?, finAppConfig: FinAppConfig) {
        fLogConfig.appId = appId
        fLogConfig.enableLog = finAppConfig.isEnableLog
        fLogConfig.enableXLogConsole = finAppConfig.isEnableXLogConsole
        fLogConfig.logLevel = finAppConfig.logLevel
        // A null or empty xLogDir falls back to filesDir/fino_log.
        fLogConfig.logPath = finAppConfig.xLogDir.let {
            if (it.isNullOrEmpty()) context.filesDir.let { f -> File(f, LOG_DIR).absolutePath } else it
        }
        fLogConfig.logMaxAliveSec = finAppConfig.logMaxAliveSec
        // The backend is picked only on the first init; a later init reuses it and only
        // re-initialises it with the new config.
        if (delegate == null) {
            delegate = try {
                Class.forName("com.syvonix.mop.xlog.FLogXLogImpl").newInstance() as IFLog
            } catch (e: Exception) {
                FLogImpl()
            }
        }
        val isInSuccess = delegate?.init(context.applicationContext, fLogConfig) ?: false
        // If the reflected backend's init returns false, logging switches to FLogImpl so entries
        // still reach logcat, and the downgrade warning goes through the new backend.
        if (delegate !is FLogImpl && !isInSuccess) {
            delegate = FLogImpl()
            delegate?.init(context.applicationContext, fLogConfig)
            w("Flog", context.getString(R.string.fin_xlog_downgrade))
        }
    }

    internal fun updateLogConfig(
        context: Context,
        enableLog: Boolean,
        enableXLogConsole: Boolean,
        logLevel: XLogLevel,
        logDir: File,
        logMaxAliveSec: Long
    ) {
        fLogConfig.enableLog = enableLog
        fLogConfig.enableXLogConsole = enableXLogConsole
        fLogConfig.logLevel = logLevel
        fLogConfig.logPath = logDir.absolutePath
        fLogConfig.logMaxAliveSec = logMaxAliveSec
        // Before init, delegate is null, so only the fields change, and a later init overwrites
        // them from FinAppConfig.
        delegate?.updateConfig(context, fLogConfig)
    }

    val isEnableLog: Boolean
        get() = fLogConfig.enableLog

    val logLevel: XLogLevel
        get() = fLogConfig.logLevel

    @JvmStatic
    @JvmOverloads
    fun v(tag: String, msg: String?, t: Throwable? = null) {
        // The same gate repeats in d, i, w and e with their own levels, using XLogLevel's ordering
        // against the configured level.
        if (isEnableLog && logLevel <= XLogLevel.LEVEL_VERBOSE) {
            val realMsg = getMsg(msg, t)
            // A true return from interceptLog suppresses the entry; the helper sees the raw tag,
            // while the backend gets it prefixed, so tag Foo becomes miniprogram:Foo.
            if (!LogConfigHelper.instance.interceptLog("V", tag, realMsg)) {
                delegate?.v("$TAG_PREFIX:$tag", realMsg)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String?, t: Throwable? = null) {
        if (isEnableLog && logLevel <= XLogLevel.LEVEL_DEBUG) {
            val realMsg = getMsg(msg, t)
            if (!LogConfigHelper.instance.interceptLog("D", tag, realMsg)) {
                delegate?.d("$TAG_PREFIX:$tag", realMsg)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String?, t: Throwable? = null) {
        if (isEnableLog && logLevel <= XLogLevel.LEVEL_INFO) {
            val realMsg = getMsg(msg, t)
            if (!LogConfigHelper.instance.interceptLog("I", tag, realMsg)) {
                delegate?.i("$TAG_PREFIX:$tag", realMsg)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, t: Throwable? = null) {
        if (isEnableLog && logLevel <= XLogLevel.LEVEL_WARNING) {
            val realMsg = getMsg(msg, t)
            if (!LogConfigHelper.instance.interceptLog("W", tag, realMsg)) {
                delegate?.w("$TAG_PREFIX:$tag", realMsg)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, t: Throwable? = null) {
        if (isEnableLog && logLevel <= XLogLevel.LEVEL_ERROR) {
            val realMsg = getMsg(msg, t)
            if (!LogConfigHelper.instance.interceptLog("E", tag, realMsg)) {
                delegate?.e("$TAG_PREFIX:$tag", realMsg)
            }
        }
    }

    /**
     * With t present, a null msg becomes an empty string, so the message starts with a newline
     * followed by the trace.
     */
    private fun getMsg(msg: String?, t: Throwable? = null): String {
        if (t == null) {
            return msg ?: ""
        }
        return (msg ?: "") + "\n" + getStackTraceString(t)
    }

    private fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }
        // Skip stack traces caused by unknown hosts
        var it: Throwable? = tr
        while (it != null) {
            if (it is UnknownHostException) {
                return ""
            }
            it = it.cause
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * Returns false when no file matches, when logPath is unusable, or when zipping throws;
     * otherwise returns what FileUtils.zipFiles reports.
     */
    internal fun zipCurrentAppLogFile(appId: String? = null, uploadZipFile: File): Boolean {
        return try {
            getLogFiles(appId)?.let {
                if (it.isNotEmpty()) {
                    return FileUtils.zipFiles(uploadZipFile, it)
                }
            }
            false
        } catch (ignore: Exception) {
            false
        }
    }

    internal fun exportLogFile(
        context: Context,
        appId: String? = null,
        date: Date? = null,
        exportDir: File
    ): Boolean {
        try {
            val logPath = fLogConfig.logPath
            if (logPath.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fin_applet_log_dir_err),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            val logDir = File(logPath)
            // Each early rejection shows a short toast and returns false.
            if (!logDir.exists() || logDir.isFile) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fin_applet_log_dir_err),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            if (!exportDir.exists()) {
                exportDir.mkdirs()
            }
            // A path that already exists as a plain file is rejected here.
            if (exportDir.isFile) {
                Toast.makeText(context,
                    context.getString(R.string.fin_applet_output_dir_err),
                    Toast.LENGTH_SHORT)
                    .show()
                return false
            }
            // A null or empty appId selects main-process files; otherwise only files whose names
            // start with appId are exported.
            val prefix = if (appId.isNullOrEmpty()) {
                MAIN_PROCESS_PREFIX
            } else {
                appId
            }
            if (date == null) {
                // With no date, every file with the prefix is copied, replacing same-named files
                // in exportDir; if listFiles returns null, the also block turns that into false.
                logDir.listFiles { t -> t.name.startsWith(prefix) }?.let {
                    if (it.isEmpty()) {
                        return false
                    }
                    it.forEach { file ->
                        File(exportDir, file.name).let {
                            if (it.exists()) {
                                it.delete()
                            }
                            file.copyTo(it)
                        }
                    }
                    return true
                }.also {
                    if (it == null) {
                        return false
                    }
                }
            } else {
                // With a date, exactly one file is expected, named prefix_yyyyMMdd.xlog, and false
                // is returned if it is absent.
                val time = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date)
                val fileName = "${prefix}_$time.xlog"
                val xLogFile = File(logDir, fileName)
                if (!xLogFile.exists()) {
                    return false
                }
                val outputFile = File(exportDir, xLogFile.name)
                if (outputFile.exists()) {
                    outputFile.delete()
                }
                xLogFile.copyTo(outputFile)
                return true
            }
        } catch (ignore: Exception) {
        }
        // Reached only when something above threw, since every other path returns inside the try.
        return false
    }

    /**
     * Returns files whose names start with appId when one is given, plus all main-process files;
     * returns null if logPath is unset, missing or a plain file, or if listing throws.
     */
    internal fun getLogFiles(appId: String? = null): Array<File>? {
        try {
            fLogConfig.logPath.let {
                if (it.isNullOrEmpty()) {
                    return null
                }
                val logDir = File(it)
                if (!logDir.exists() || logDir.isFile) {
                    return null
                }
                return logDir.listFiles { t ->
                    (!appId.isNullOrEmpty() && t.name.startsWith(appId)) || t.name.startsWith(
                        MAIN_PROCESS_PREFIX
                    )
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }
}
