/*
 * Every logging call ends in write. While the current settings are disabled, write drops the call;
 * otherwise it turns a Throwable into its stack trace and anything else into its toString text,
 * then passes that to logcat at the given priority. A Printer fixes a tag once so callers can log
 * many lines under it. init swaps the whole Settings object. Printers made earlier keep the tag
 * they were made with, but still obey the enabled flag in force at each write.
 */
package cn.bratetia.android.logger

import android.util.Log

/**
 * The app's log: each call writes one line to logcat under a tag. [tag]/[t] give a printer for
 * one tag; [instance], [callback] and [reportCallback] are printers under fixed tags.
 */
object Logger {

    class Settings {
        var tag: String = "Logger"
        var enabled: Boolean = true
    }

    /**
     * init replaces this object. Until then, lines go out under the tag "Logger" with logging on.
     */
    private var settings = Settings()

    class Printer(private val tag: String) {
        fun log(msg: Any?) = write(Log.DEBUG, tag, msg)
        fun d(msg: Any?) = write(Log.DEBUG, tag, msg)
        fun debug(msg: Any?) = write(Log.DEBUG, tag, msg)
        fun print(msg: Any?) = write(Log.DEBUG, tag, msg)
        fun v(msg: Any?) = write(Log.VERBOSE, tag, msg)
        fun i(msg: Any?) = write(Log.INFO, tag, msg)
        fun info(msg: Any?) = write(Log.INFO, tag, msg)
        fun e(msg: Any?) = write(Log.ERROR, tag, msg)
        // A null tag keeps this printer's own tag, not the default tag from the settings.
        fun withTag(tag: String?): Printer = Printer(tag ?: this.tag)
        fun forTag(tag: String?): Printer = withTag(tag)
    }

    @JvmStatic
    val instance: Printer get() = Printer(settings.tag)

    @JvmStatic
    val callback: Printer = Printer("callback")

    @JvmStatic
    val reportCallback: Printer = Printer("report")

    @JvmStatic
    fun init(settings: Settings) {
        // The object is kept as given, so later changes to its fields take effect on the next
        // write.
        this.settings = settings
    }

    @JvmStatic
    fun tag(tag: String?): Printer = Printer(tag ?: settings.tag)

    @JvmStatic
    fun t(tag: String?): Printer = tag(tag)

    @JvmStatic
    fun log(msg: Any?) = write(Log.DEBUG, settings.tag, msg)

    @JvmStatic
    fun d(msg: Any?) = write(Log.DEBUG, settings.tag, msg)

    @JvmStatic
    fun d(tag: String, msg: Any?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun debug(msg: Any?) = write(Log.DEBUG, settings.tag, msg)

    @JvmStatic
    fun print(msg: Any?) = write(Log.DEBUG, settings.tag, msg)

    /**
     * Always writes at INFO under "report", whatever settings.tag says.
     */
    @JvmStatic
    fun report(msg: Any?) = write(Log.INFO, "report", msg)

    @JvmStatic
    fun v(msg: Any?) = write(Log.VERBOSE, settings.tag, msg)

    @JvmStatic
    fun v(tag: String, msg: Any?) = write(Log.VERBOSE, tag, msg)

    @JvmStatic
    fun i(msg: Any?) = write(Log.INFO, settings.tag, msg)

    @JvmStatic
    fun info(msg: Any?) = write(Log.INFO, settings.tag, msg)

    @JvmStatic
    fun e(msg: Any?) = write(Log.ERROR, settings.tag, msg)

    @JvmStatic
    fun e(tag: String, msg: Any?) = write(Log.ERROR, tag, msg)

    @JvmStatic
    fun logError(error: Throwable?) = write(Log.ERROR, settings.tag, error)

    private fun write(priority: Int, tag: String, msg: Any?) {
        if (!settings.enabled) return
        // Kotlin's toString on a null reference gives "null", so a null message still logs a line.
        val text = if (msg is Throwable) Log.getStackTraceString(msg) else msg.toString()
        Log.println(priority, tag, text)
    }
}
