/*
 * Null-tolerant string helpers: per-character HTML-style text, number parsing that falls back to
 * zero, hh:mm:ss formatting and a few extension checks. Each function is independent, with no
 * shared state.
 */
package com.belvaren.zqzx.util

/**
 * 字符串处理工具类。
 */
object StringUtils {

    @JvmStatic
    fun toHtmlText(text: String?): StringBuilder {
        var sb = StringBuilder()
        if (text != null) {
            val len = text.length
            for (i in text.indices) {
                val c = text[i]
                if (Character.isSpaceChar(c)) {
                    sb.append("&nbsp;")
                } else {
                    sb.append(c)
                }
                // Every character except the last is followed by "\n", and space characters become
                // "&nbsp;", so "a b" gives "a\n&nbsp;\nb". Null input gives an empty builder.
                if (i < len - 1) {
                    sb.append("\n")
                }
            }
        }
        return sb
    }

    @JvmStatic
    fun parseIntOrZero(text: String?): Int {
        // A null input and any parse failure, such as "", "12a" or a value beyond the Int range,
        // all return 0, so a real "0" cannot be told apart from bad input.
        return try {
            if (text != null) text.toInt() else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun parseLongOrZero(text: String?): Long {
        // Same fallback as parseIntOrZero, with the Long range.
        return try {
            if (text != null) text.toLong() else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun formatDuration(durationMs: Long): String {
        // Integer division truncates sub-second parts, and hours do not wrap at 24. For example,
        // 3,725,000 ms gives 3725 s, which formats as "01:02:05".
        val totalSeconds = durationMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun String?.isHttpUrl(): Boolean {
        return if (this.isNullOrBlank()) false else this.startsWith("http")
    }

    /**
     * 判断该字符串是否包含 [args] 中的其中一个元素
     */
    fun String?.containsAny(args: Array<String>, ignoreCase: Boolean = true): Boolean {
        // A blank receiver returns false even if args holds " ". An empty string in args matches
        // any non-blank receiver, because contains("") is true.
        if (isNullOrBlank()) return false
        if (args.isEmpty()) return false
        for (element in args) {
            if (this.contains(element, ignoreCase = ignoreCase)) {
                return true
            }
        }
        return false
    }

    /**
     * 为每一个字符后添加换行符
     */
    fun String?.insertLineBreaks(): String {
        if (isNullOrBlank()) return ""
        return buildString {
            for (char in this@insertLineBreaks) {
                append(char)
                append(System.lineSeparator())
            }
        }.let { it.substring(0, it.lastIndex) }
    }
}
