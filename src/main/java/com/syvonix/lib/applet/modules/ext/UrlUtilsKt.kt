/*
 * Helpers for page paths, URLs, query strings and small text fixes. Most of them take a nullable
 * string and return an empty string or false on null or blank input instead of throwing. The
 * applet-word replacement reads the display name from the applet process config, or from the
 * client config in other processes. The receiver forms at the end forward to the plain functions.
 * They carry their own JVM names because each would otherwise compile to the same static signature
 * as its plain twin.
 */
package com.syvonix.lib.applet.modules.ext

import android.text.TextUtils
import android.util.Patterns
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.google.gson.JsonSyntaxException
import java.net.URL

/**
 * Passes only if the text matches Android's WEB_URL pattern and java.net.URL can also parse it.
 * The second check rejects strings the pattern accepts but URL does not, such as "example.com"
 * with no scheme.
 */
fun isValidWebUrl(url: String?): Boolean {
    if (url == null) return false

    if (!Patterns.WEB_URL.matcher(url).matches()) return false

    try {
        URL(url)
    } catch (e: Exception) {
        return false
    }

    return true
}

/**
 * Strips the query and a known suffix only when the whole input ends with that suffix.
 * "pages/a.html" gives "pages/a", but "pages/a.html?x=1" comes back unchanged because it ends with
 * the query.
 */
fun stripPageSuffix(url: String?): String {
    if (url.isNullOrBlank()) return ""

    var result: String? = url

    if (url.endsWith(".html")) {
        result = url.substringBefore("?").removeSuffix(".html")
    }

    if (url.endsWith(".webview.js")) {
        result = url.substringBefore("?").removeSuffix(".webview.js")
    }

    if (url.endsWith(".appservice.js")) {
        result = url.substringBefore("?").removeSuffix(".appservice.js")
    }

    if (result.isNullOrBlank()) return ""

    return result
}

/**
 * This cuts the query before removing the suffix, so "pages/a.html?x=1" gives "pages/a" and "?x=1"
 * gives "".
 */
fun getPagePath(path: String?): String {
    if (path.isNullOrBlank()) return ""

    val result = path?.substringBefore("?")?.removeSuffix(".html")

    if (result.isNullOrBlank()) return ""

    return result
}

fun isWebSocketUrl(url: String?): Boolean {
    if (url == null) return false

    return if (url.startsWith("ws:") || url.startsWith("wss:")) {
        true
    } else {
        false
    }
}

/**
 * Matches http or https URLs whose ":" and "/" were percent-encoded, in either hex case.
 */
fun isEncodedHttpUrl(url: String?): Boolean {
    return url?.startsWith("https%3A%2F%2F", ignoreCase = true) == true ||
            url?.startsWith("http%3A%2F%2F", ignoreCase = true) == true
}

/**
 * Only pieces with exactly one "=" are kept, and values are not decoded. For example,
 * "a=1&b&c=2=3" gives {a=1}. If a key repeats, its last value wins.
 */
fun String.parseQuery(): Map<String, String> {
    return split("&").mapNotNull {
        it.split("=").takeIf { s -> s.size == 2 }
    }.map {
        it[0] to it[1]
    }.toMap()
}

/**
 * Any query is dropped first, so "pages/a?x=1" gives "pages/a.html", while "pages/a.html" stays as
 * it is.
 */
fun addHtmlSuffix(url: String?): String {
    if (url.isNullOrBlank()) return ""
    val result = url?.substringBefore("?")
    if (result.isNullOrBlank()) return ""
    return if (result.endsWith(".html")) result else "$result.html"
}

fun removeHtmlSuffix(url: String?): String {
    if (url.isNullOrBlank()) return ""
    // Every ".html" in the string is removed, not only a trailing one.
    return url.replace(".html", "")
}

fun emptyIfNull(it: String?): String {
    return it ?: ""
}

fun getPathWithoutQuery(url: String?): String {
    if (url.isNullOrBlank()) return ""
    return url.substringBefore("?")
}

fun getQueryString(url: String?): String {
    if (url.isNullOrBlank()) return ""
    // Returns the text after the first "?", so "a?b=1" gives "b=1". No "?" or a trailing "?" gives
    // "".
    url?.indexOf("?")?.takeIf { it != -1 && it != url.length - 1 }?.also {
        return url.substring(it + 1, url.length)
    }
    return ""
}

fun orDefault(str: String?, defaultValue: String): String {
    return if (str.isNullOrEmpty()) defaultValue else str
}

/**
 * The provider runs only for null or empty input, and it receives that input.
 */
inline fun orDefault(str: String?, defaultValueProvider: (String?) -> String): String {
    return if (str.isNullOrEmpty()) {
        defaultValueProvider(str)
    } else {
        str
    }
}

/**
 * An empty sequence counts as not digits-only. Character.isDigit also accepts non-ASCII Unicode
 * digits.
 */
fun CharSequence.isDigitsOnly(): Boolean {
    if (this.isEmpty()) return false
    for (char in this) {
        if (!Character.isDigit(char)) {
            return false
        }
    }
    return true
}

fun isFinFileUrl(url: CharSequence?): Boolean {
    return url?.startsWith("finfile://", ignoreCase = false) == true
}

fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
    // Only text that starts with "{" and ends with "}" reaches Gson, so arrays and blank text give
    // null. Malformed objects are logged and also give null.
    return if (json.isNullOrBlank() || !json.startsWith("{").isTrue() || !json.endsWith("}").isTrue()) {
        null
    } else try {
        gSon.fromJson(json, classOfT)
    } catch (e: JsonSyntaxException) {
        FLog.e("JSON", "json2Object error: $e")
        null
    }
}

fun isNotEmptyText(value: CharSequence?): Boolean {
    return value != null && !TextUtils.isEmpty(value)
}

/**
 * A zero or negative maxLength returns str unchanged, and so does a string that is already short
 * enough.
 */
fun truncate(str: String?, maxLength: Int): String? {
    if (str != null && maxLength > 0) {
        return str.substring(0, str.length.coerceAtMost(maxLength))
    }
    return str
}

fun String.deleteAllWhiteSpaces(): String {
    return replace(Regex("\\s"), "")
}

/**
 * Returns the part after the last "/", or the whole string if there is none. A trailing "/" or
 * blank text gives null.
 */
fun String.fileName(): String? {
    val name = substringAfterLast("/")
    if (name.isBlank()) {
        return null
    }
    return name
}

/**
 * Returns the text after the last ".", or "" if there is none. For example, "a.tar.gz" gives "gz".
 */
fun String.fileExtension(): String {
    return substringAfterLast(".", "")
}

/**
 * Replaces both the Chinese applet term and "mini-app" with the name. A null name leaves the text
 * as it is.
 */
fun String.replaceApplet(appletName: String?): String {
    return if (appletName != null)
        replace("小程序", appletName).replace("mini-app", appletName)
    else
        this
}

/**
 * Replacement happens only when the text holds an applet word and the configured name is
 * non-blank. The text in dontReplacesStr is kept as written.
 */
fun String?.replaceAppletText(dontReplacesStr: String? = null): String {
    if (this == null) return ""
    val appName = getConfigAppName()
    return if ((contains("小程序") || contains("mini-app")) && appName != null && appName.isNotBlank()) {
        // Protect the excluded text with a placeholder while the applet words are replaced
        var replaced = if (dontReplacesStr != null && dontReplacesStr.isNotEmpty()) {
            replace(dontReplacesStr, "!@#")
        } else {
            this
        }
        replaced = replaced.replace("小程序", appName)
            .replace("mini-app", appName)
        if (dontReplacesStr != null && dontReplacesStr.isNotEmpty()) {
            replaced = replaced.replace("!@#", dontReplacesStr)
        }
        replaced
    } else {
        emptyIfNull(this)
    }
}

/**
 * The choice of config depends on the current process. Outside the applet process the client
 * config may be null, and then this returns null.
 */
private fun getConfigAppName(): String? {
    return if (FinAppEnv.isAppletProcess()) {
        FinAppEnv.finAppConfig.appletText
    } else {
        FinAppClient.finAppConfig?.appletText
    }
}

/* The receiver forms of the helpers above, as most callers write them. */

@JvmName("emptyIfNullOf")
fun String?.emptyIfNull(): String = emptyIfNull(this)

/**
 * Both orDefault receiver forms share one JVM name. Their parameter types differ (String versus a
 * function), so their signatures still stay apart.
 */
@JvmName("orDefaultOf")
fun String?.orDefault(defaultValue: String = ""): String = orDefault(this, defaultValue)

@JvmName("orDefaultOf")
inline fun String?.orDefault(defaultValueProvider: (String?) -> String): String = orDefault(this, defaultValueProvider)

@JvmName("isNotEmptyTextOf")
fun CharSequence?.isNotEmptyText(): Boolean = isNotEmptyText(this)

@JvmName("isFinFileUrlOf")
fun CharSequence?.isFinFileUrl(): Boolean = isFinFileUrl(this)

@JvmName("removeHtmlSuffixOf")
fun String?.removeHtmlSuffix(): String = removeHtmlSuffix(this)

@JvmName("getPathWithoutQueryOf")
fun String?.getPathWithoutQuery(): String = getPathWithoutQuery(this)

@JvmName("isWebSocketUrlOf")
fun String?.isWebSocketUrl(): Boolean = isWebSocketUrl(this)

@JvmName("addHtmlSuffixOf")
fun String?.addHtmlSuffix(): String = addHtmlSuffix(this)

@JvmName("isValidWebUrlOf")
fun String?.isValidWebUrl(): Boolean = isValidWebUrl(this)

@JvmName("stripPageSuffixOf")
fun String?.stripPageSuffix(): String = stripPageSuffix(this)
