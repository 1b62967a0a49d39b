package app.util

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the numbers, times and sizes that replies, the player and the web page hand over as text.
 * Text that does not parse gives 0.
 */
object DurationUtil {

    private fun clean(text: String?): String = text?.trim()?.trim('"')?.trim() ?: ""

    @JvmStatic
    fun parseDouble(text: String?): Double = clean(text).toDoubleOrNull() ?: 0.0

    @JvmStatic
    fun parseFloat(text: String?): Float = parseDouble(text).toFloat()

    /** Whole numbers; "12.0" gives 12. */
    @JvmStatic
    fun toInt(text: String?): Int = clean(text).toIntOrNull() ?: parseDouble(text).toInt()

    @JvmStatic
    fun toLong(text: String?): Long = clean(text).toLongOrNull() ?: parseDouble(text).toLong()

    /** A height the page's script reports, in CSS pixels. */
    @JvmStatic
    fun parseHeight(text: String?): Float = parseFloat(text)

    /** "mm:ss" or "hh:mm:ss" as well as plain seconds. */
    @JvmStatic
    fun parseSeconds(text: String?): Float {
        val value = clean(text)
        if (!value.contains(':')) return parseFloat(value)
        return value.split(':').fold(0f) { total, part -> total * 60 + parseFloat(part) }
    }

    /** Epoch milliseconds of an ISO-8601 UTC time such as the upload credentials' expiry. */
    @JvmStatic
    fun parseTime(text: String?): Long {
        val value = clean(text)
        value.toLongOrNull()?.let { return it }
        for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss")) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                return format.parse(value)?.time ?: continue
            } catch (e: java.text.ParseException) {
                // the next pattern
            }
        }
        return 0L
    }

    /** A size limit given in megabytes, in bytes. */
    @JvmStatic
    fun toBytes(megabytes: String?): Long = (parseDouble(megabytes) * 1024 * 1024).toLong()

    /** Counts from 10,000 on are shown in units of 万 with one decimal ("1.2万"). */
    @JvmStatic
    fun formatCount(count: String?): String {
        val value = toLong(count)
        if (value < 10000) return value.toString()
        return DecimalFormat("0.#").format(value / 10000.0) + "万"
    }
}
