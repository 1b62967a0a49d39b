/*
 * Builds and sends HTTP requests through OkHttp with a chained, fluent setup. Callers set the
 * client, URL, headers and callbacks, then call one verb method. That method builds a body (text,
 * file or multipart form), turns it into an OkHttp request with buildOkHttpRequest, and hands it
 * to FinHttpManager.request along with the stored client and callbacks. The returned call is
 * wrapped in FinHttpCall. Any exception thrown while building or dispatching is printed, passed to
 * the failure callback if one is set, and turned into a null result.
 */
package com.syvonix.lib.applet.net

import okhttp3.MultipartBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import okhttp3.RequestBody as HttpRequestBody
import com.syvonix.lib.applet.net.FinHttpMethod.DELETE
import com.syvonix.lib.applet.net.FinHttpMethod.GET
import com.syvonix.lib.applet.net.FinHttpMethod.HEAD
import com.syvonix.lib.applet.net.FinHttpMethod.POST
import com.syvonix.lib.applet.net.FinHttpMethod.PUT
import java.io.File
import java.util.TreeMap

/**
 * Each setter stores a field and returns this, so calls can be chained. The verb methods read the
 * fields at the moment they are called, so all setters must run first. The same instance can send
 * several requests, and each one uses the current field values.
 */
class FinHttpRequest(private val finHttpManager: FinHttpManager) {

    /**
     * Passed to finHttpManager.request exactly as stored, so it stays null there unless
     * setOkHttpClient was called.
     */
    private var okHttpClient: OkHttpClient? = null

    /**
     * Read only inside buildOkHttpRequest. setUrl must be called before any verb method, and any
     * exception from a missing or malformed URL is caught by that verb method.
     */
    private var url: String? = null

    private var failureCallback: FinHttpFailureCallback? = null

    private var responseCallback: FinHttpResponseCallback? = null

    /**
     * A TreeMap holds one value per key and iterates in key order. Adding a key again replaces its
     * earlier value, and headers are applied sorted, e.g. b then a are sent as a, b.
     */
    private var headers: TreeMap<String, String> = TreeMap()

    fun setOkHttpClient(okHttpClient: OkHttpClient): FinHttpRequest {
        this.okHttpClient = okHttpClient
        return this
    }

    fun setUrl(url: String): FinHttpRequest {
        this.url = url
        return this
    }

    /**
     * Used twice: forwarded to the manager, and called directly here when building or dispatching
     * throws.
     */
    fun onFailure(failureCallback: FinHttpFailureCallback): FinHttpRequest {
        this.failureCallback = failureCallback
        return this
    }

    /**
     * Only forwarded to finHttpManager.request; this class never invokes it itself.
     */
    fun onResponse(responseCallback: FinHttpResponseCallback): FinHttpRequest {
        this.responseCallback = responseCallback
        return this
    }

    fun addHeader(key: String, value: String): FinHttpRequest {
        this.headers[key] = value
        return this
    }

    /**
     * Sends a GET with no body. It returns null instead of throwing, so callers must check the
     * result before using it to cancel or inspect the call.
     */
    fun get(): FinHttpCall? {
        //1.create a Request
        return try {
            val requestBuilder = buildOkHttpRequest(GET)
            // The callbacks go along with the request, so delivery of a response or a network
            // failure is left to the manager.
            val call = finHttpManager.request(okHttpClient, requestBuilder, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * Sends the string as the body, labelled with the given content type.
     */
    fun post(contentType: String, content: String): FinHttpCall? {
        return try {
            // MediaType.parse returns null for a string it cannot parse, so a bad content type
            // does not throw here. The body is then created with no media type.
            val requestBody: HttpRequestBody =
                HttpRequestBody.create(MediaType.parse(contentType), content)
            val okHttpRequest = buildOkHttpRequest(POST, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    fun put(contentType: String, content: String): FinHttpCall? {
        return try {
            val requestBody: HttpRequestBody =
                HttpRequestBody.create(MediaType.parse(contentType), content)
            val okHttpRequest = buildOkHttpRequest(PUT, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * Unlike many clients, DELETE here always carries a body built from the arguments.
     */
    fun delete(contentType: String, content: String): FinHttpCall? {
        return try {
            val requestBody: HttpRequestBody =
                HttpRequestBody.create(MediaType.parse(contentType), content)
            val okHttpRequest = buildOkHttpRequest(DELETE, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * The file is the whole body, read when the request is sent. A missing file therefore surfaces
     * later through the manager, not in this catch.
     */
    fun post(contentType: String, file: File): FinHttpCall? {
        return try {
            val requestBody: HttpRequestBody =
                HttpRequestBody.create(MediaType.parse(contentType), file)
            val okHttpRequest = buildOkHttpRequest(POST, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    fun put(contentType: String, file: File): FinHttpCall? {
        return try {
            val requestBody: HttpRequestBody =
                HttpRequestBody.create(MediaType.parse(contentType), file)
            val okHttpRequest = buildOkHttpRequest(PUT, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    fun delete(contentType: String, file: File): FinHttpCall? {
        return try {
            val requestBody: HttpRequestBody =
                HttpRequestBody.create(MediaType.parse(contentType), file)
            val okHttpRequest = buildOkHttpRequest(DELETE, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * Builds a multipart/form-data body with one file part per list entry, in list order.
     */
    fun post(partList: List<FinHttpMultipartBody>): FinHttpCall? {
        return try {
            val requestBodyBuilder =
                MultipartBody.Builder().setType(MultipartBody.FORM)
            // Every part is sent as application/octet-stream, whatever the file's real type, using
            // each entry's name and fileName.
            partList.forEach {
                requestBodyBuilder.addFormDataPart(
                    it.name,
                    it.fileName,
                    HttpRequestBody.create(
                        MediaType.get("application/octet-stream"),
                        it.file
                    )
                )
            }
            // An empty partList makes MultipartBody.Builder.build throw. That lands in the catch
            // below, reports to the failure callback and returns null.
            val requestBody = requestBodyBuilder.build()
            val okHttpRequest = buildOkHttpRequest(POST, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * Same multipart construction as post(partList), sent with PUT.
     */
    fun put(partList: List<FinHttpMultipartBody>): FinHttpCall? {
        return try {
            val requestBodyBuilder =
                MultipartBody.Builder().setType(MultipartBody.FORM)
            partList.forEach {
                requestBodyBuilder.addFormDataPart(
                    it.name,
                    it.fileName,
                    HttpRequestBody.create(
                        MediaType.get("application/octet-stream"),
                        it.file
                    )
                )
            }
            val requestBody = requestBodyBuilder.build()
            val okHttpRequest = buildOkHttpRequest(PUT, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * Same multipart construction as post(partList), sent with DELETE.
     */
    fun delete(partList: List<FinHttpMultipartBody>): FinHttpCall? {
        return try {
            val requestBodyBuilder =
                MultipartBody.Builder().setType(MultipartBody.FORM)
            partList.forEach {
                requestBodyBuilder.addFormDataPart(
                    it.name,
                    it.fileName,
                    HttpRequestBody.create(
                        MediaType.get("application/octet-stream"),
                        it.file
                    )
                )
            }
            val requestBody = requestBodyBuilder.build()
            val okHttpRequest = buildOkHttpRequest(DELETE, requestBody)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * Sends a HEAD request, so no body is built and only the response headers come back.
     */
    fun head(): FinHttpCall? {
        return try {
            val okHttpRequest = buildOkHttpRequest(HEAD)
            val call = finHttpManager.request(okHttpClient, okHttpRequest, failureCallback, responseCallback)
            FinHttpCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
            null
        }
    }

    /**
     * Combines the stored url and headers with the verb and optional body into an immutable OkHttp
     * request. requestBody defaults to null and is used only by GET and HEAD, which ignore it.
     */
    private fun buildOkHttpRequest(
        method: FinHttpMethod, requestBody: HttpRequestBody? = null
    ): HttpRequest {
        val builder = HttpRequest.Builder().url(url)
        // builder.header replaces any earlier value for the same name, which fits the map's
        // one-value-per-key rule.
        headers.entries.forEach { builder.header(it.key, it.value) }
        // The when covers every FinHttpMethod constant, and each branch sets the verb on the
        // builder. POST and PUT receive the non-null bodies their callers always build.
        when (method) {
            HEAD -> builder.head()
            GET -> builder.get()
            POST -> builder.post(requestBody)
            PUT -> builder.put(requestBody)
            DELETE -> builder.delete(requestBody)
        }
        return builder.build()
    }

}
