/*
 * Builds a JSON request body from key-value pairs. put collects them into an ArrayMap, and build
 * serializes that map with JsonUtils.
 */
package cn.bratetia.http.request

import androidx.collection.ArrayMap
import okhttp3.MediaType
import okhttp3.RequestBody
import app.json.JsonUtils

class RequestBodyFactory {

    companion object {
        val JSON_MEDIA_TYPE: MediaType? = MediaType.parse("application/json; charset=utf-8")
    }

    class Builder {
        private val parameters = ArrayMap<String, Any>()

        /**
         * 将参数转为 JSON，转化失败时使用 "{}"。
         *
         * @return json RequestBody
         */
        fun build(): RequestBody {
            return RequestBody.create(
                JSON_MEDIA_TYPE, JsonUtils.toJson(parameters) ?: "{}"
            )
        }

        /**
         * Returns the builder for chaining; putting a key that already exists replaces its value.
         */
        fun put(key: String, value: Any) = this.also { parameters[key] = value }
    }
}
