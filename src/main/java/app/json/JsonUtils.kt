package app.json

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * Gson helpers for bodies, bridge arguments and stored lists. Text that is empty or does not parse
 * gives null.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = try {
        gson.toJson(value)
    } catch (e: RuntimeException) {
        null
    }

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJsonList(json: String?, clazz: Class<T>): List<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, clazz).type)
        } catch (e: JsonParseException) {
            null
        }
    }
}

/** The receiver as JSON (a request body), as [JsonUtils.toJson] writes it. */
fun Any?.toJson(): String? = JsonUtils.toJson(this)
