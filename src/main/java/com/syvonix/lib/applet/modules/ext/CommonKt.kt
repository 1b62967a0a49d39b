package com.syvonix.lib.applet.modules.ext

import android.app.Activity
import android.content.Context
import android.media.ExifInterface
import android.util.Base64
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/** An API's parameters with no entry, or none given. */
@JvmName("isEmptyOf")
fun JSONObject?.isEmpty(): Boolean = isEmpty(this)

fun isEmpty(json: JSONObject?): Boolean = json == null || json.length() == 0

fun isNullOrEmpty(json: JSONObject?): Boolean = isEmpty(json)

/** The array's entries as a list, each taken as T. */
@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.toList(): List<T> = (0 until length()).map { get(it) as T }

/** Runs action over a copy, so that action may add to or remove from the collection. */
@JvmName("forEachCopyOf")
inline fun <T> Collection<T>.forEachCopy(action: (T) -> Unit) = toList().forEach(action)

inline fun <T> forEachCopy(collection: Collection<T>, action: (T) -> Unit) = collection.forEachCopy(action)

/** The text, or the fallback's when it is null or empty. */
inline fun String?.orElse(fallback: () -> String): String = if (isNullOrEmpty()) fallback() else this

@JvmName("getDensityOf")
fun Context.getDensity(): Float = resources.displayMetrics.density

fun getDensity(context: Context): Float = context.getDensity()

/** Makes the directory unless it exists; false when there is none to make or it can't be made. */
fun File?.createDirectoryIfMissing(): Boolean = this != null && (isDirectory || mkdirs())

/** The file's bytes in Base64, as a data URL carries them. */
fun File.readFileAsBase64(): String = Base64.encodeToString(readBytes(), Base64.NO_WRAP)

/** A canvas colour array ([r, g, b, a], each 0 to 255): the channel at index. */
fun JSONArray.getColorChannel(index: Int): Int = optInt(index)

/** How far the photo in the file is turned, in degrees, as its EXIF orientation says. */
@JvmName("getExifRotationOf")
fun File.getExifRotation(): Int = try {
    when (ExifInterface(absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
} catch (e: Exception) {
    0
}

fun getExifRotation(file: File): Int = file.getExifRotation()

/** Accepts every server certificate and host name: for a host config that turns the checks off. */
fun OkHttpClient.Builder.ignoreCertAuth(): OkHttpClient.Builder {
    val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
    val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
    return sslSocketFactory(context.socketFactory, trustAll).hostnameVerifier { _, _ -> true }
}

/** The size of the applet's window: the activity's content once laid out, else the screen's. */
@JvmName("appScreenWidthOf")
fun Activity.appScreenWidth(): Int =
    window?.decorView?.width?.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels

@JvmName("appScreenHeightOf")
fun Activity.appScreenHeight(): Int =
    window?.decorView?.height?.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels

fun appScreenWidth(activity: Activity): Int = activity.appScreenWidth()

fun appScreenHeight(activity: Activity): Int = activity.appScreenHeight()

/** Runs the task on the runtime's background pool. */
fun <T> doAsync(task: () -> T): java.util.concurrent.Future<T> = BackgroundExecutor.submit(task)

/** View ids as the bridge sends them ("[1,2]" or "1,2"); none for null or blank. */
fun String?.parseToIntArray(): IntArray =
    this?.trim()?.removePrefix("[")?.removeSuffix("]")?.split(",")
        ?.mapNotNull { it.trim().toIntOrNull() }?.toIntArray() ?: IntArray(0)

/** Reads the fields of an API call's JSON parameters. */
object ExtParams {

    /** The key's text, or defaultValue where the params are missing, not JSON or lack the key. */
    @JvmStatic
    fun getString(params: String?, key: String, defaultValue: String): String = try {
        if (params.isNullOrEmpty()) defaultValue else JSONObject(params).optString(key, defaultValue)
    } catch (e: org.json.JSONException) {
        defaultValue
    }
}

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()

/** The text, or empty for null. */
val String?.nonNull: String
    get() = this ?: ""

/** A missing number counts as less than any. */
fun Int?.isLessThan(other: Int): Boolean = this == null || this < other

inline fun <T> T?.orElseGet(fallback: () -> T): T = this ?: fallback()

fun <T> T?.isOneOf(values: Array<T>): Boolean = this != null && this in values

/** A query ("x=1&y=2") as its pairs. */
fun String.toQueryMap(): Map<String, String> =
    split("&").filter { it.isNotEmpty() }.associate { it.substringBefore("=") to it.substringAfter("=", "") }

/** Each element of a copy, one failing element handed to onError without stopping the rest. */
fun <T> Collection<T>.forEachCopySafely(action: (T) -> Unit, onError: (Throwable) -> Unit) =
    toList().forEach {
        try {
            action(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

/** The files under this folder, at any depth, that the filter accepts. */
fun File.listAllFiles(filter: java.io.FileFilter): List<File> =
    walkTopDown().filter { it.isFile && filter.accept(it) }.toList()

fun List<File>.deleteFiles() = forEach { it.delete() }

/** Whether the JSON holds nothing: missing, null, or an object or array with no entries. */
fun isEmptyJsonElement(element: com.google.gson.JsonElement?): Boolean = when {
    element == null || element.isJsonNull -> true
    element.isJsonObject -> element.asJsonObject.size() == 0
    element.isJsonArray -> element.asJsonArray.size() == 0
    else -> false
}

/** The JSON object a string holds; null for null or text that is not one. */
fun String?.toJSONObject(): org.json.JSONObject? = try {
    this?.let { org.json.JSONObject(it) }
} catch (e: org.json.JSONException) {
    null
}
