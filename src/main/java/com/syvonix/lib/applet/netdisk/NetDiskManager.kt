/*
 * Uploads files to a network-disk service through the shared API service and submits feedback,
 * reporting every outcome through callbacks. uploadFile turns the file length and the configured
 * slice size into a slice count. A one-slice file goes up in a single multipart request. Otherwise
 * slices are sent one at a time, each next request started only from the previous slice's
 * successful response, and all of them carry the same random originId. compatUploadFile wraps
 * uploadFile, cuts the returned path down to an id, and on the 404 marker message retries through
 * the legacy endpoint. Transport failures map to code 12000 with a localized network-error text.
 */
package com.syvonix.lib.applet.netdisk

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinStoreConfig
import okhttp3.RequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.FeedbackReq
import java.io.File
import java.io.FileInputStream
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.util.UUID
import kotlin.jvm.JvmStatic
import kotlin.math.min

/**
 * Reached only through instance; the private constructor blocks other construction.
 */
class NetDiskManager private constructor() {

    companion object {

        /**
         * Built on first access; Kotlin's default lazy mode is synchronized, so concurrent first
         * reads get the same object.
         */
        @JvmStatic
        val instance: NetDiskManager by lazy { NetDiskManager() }

        /**
         * 1,048,576 bytes (1 MiB).
         */
        const val UPLOAD_SLICE_SIZE_DEFAULT = 1024 * 1024

        /**
         * Both upload paths pass this exact text as the message on HTTP 404, and compatUploadFile
         * compares the message against it to choose the legacy fallback, so both sides must keep
         * using this constant.
         */
        private const val ERROR_404 = "URL Not Found 404"
    }

    // Number of slices, rounded up so a partial last slice counts as one
    private fun calculationSliceCount(length: Long, sliceSize: Int): Int {
        // Example: length 2,500,000 with sliceSize 1,048,576 gives 2.38, rounded up to 3. A length
        // of 0 gives 0, and a sliceSize of 0 makes divide throw ArithmeticException.
        return BigDecimal(length).divide(BigDecimal(sliceSize), 0, BigDecimal.ROUND_UP).toInt()
    }

    /**
     * Takes the last path segment when it is exactly 24 or 16 characters long, has no '/' or '?',
     * and is followed by a query or the end. Example: "a/b/" plus 24 such characters plus "?v=1"
     * yields those 24 characters. A 20-character last segment does not match, so the whole path
     * comes back unchanged. Null or empty input returns "".
     */
    internal fun getPathId(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        val regex = Regex(".*\\/([^/?]{24}|[^/?]{16})(\\?.*|\$)")
        val matchResult = regex.find(path)
        if (matchResult != null) {
            return matchResult.groupValues[1]
        }
        return path
    }

    /**
     * Clamps lengths above Int.MAX_VALUE so the remaining byte count can be compared with an Int
     * slice size and used as an array size.
     */
    private fun Long.toIntSafety(): Int {
        if (this > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE
        }
        return this.toInt()
    }


    /**
     * Sends the whole file as the multipart part "file", with total and index both 1. The body is
     * built from the File itself, so the bytes are read while the request is written.
     */
    private fun uploadFileUsingOnePiece(
        context: Context,
        finStoreConfig: FinStoreConfig,
        originId: String,
        file: File,
        callback: FinCallback<NetDiskUploadResponse>
    ) {
        val finStoreConfigStr = gSon.toJson(finStoreConfig)
        val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)

        ApiServiceFactory.getApiService().upload(
            finStoreConfigStr,
            1,
            1,
            originId,
            part = part
        ).enqueue(object : Callback<ApiResponse<NetDiskUploadResponse>> {
            override fun onFailure(call: Call<ApiResponse<NetDiskUploadResponse>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                // 12000 is the fixed code this class uses for any transport-level failure.
                callback.onError(
                    12000,
                    context.getLocalResString(R.string.fin_applet_error_code_net_work_error)
                )
            }

            override fun onResponse(
                call: Call<ApiResponse<NetDiskUploadResponse>>,
                response: Response<ApiResponse<NetDiskUploadResponse>>
            ) {
                if (response.isSuccessful) {
                    val responseBody = response.body()!!
                    // Both the ok flag and non-null data are needed for success. An ok body
                    // without data is reported through the errcode mapping.
                    if (responseBody.isOk() && responseBody.data != null) {
                        callback.onSuccess(responseBody.data!!)
                    } else {
                        ApiError.getError(context, responseBody.errcode).let {
                            callback.onError(it.errCode, it.message)
                        }
                    }
                } else {
                    FLog.d("RestUtil", "response is not successful:${response}")
                    val error = ApiError.convert(response)
                    val throwable = Throwable(error.errorMsg.let {
                        if (it.isBlank()) {
                            error.bodyError
                        } else {
                            it
                        }
                    })
                    // Reports a 404 with the marker message so compatUploadFile can detect it. The
                    // return keeps the generic onError below from firing a second time.
                    if (error.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        callback.onError(HttpURLConnection.HTTP_NOT_FOUND, ERROR_404)
                        return
                    }
                    callback.onError(error.getErrorLocalCode(context), error.getErrorMsg(context))
                }
            }
        })
    }

    /**
     * Uploads the 1-based slice sliceIndex of sliceCount. On success it calls itself for the next
     * index, so the slices form a chain of requests in strict order.
     */
    private fun uploadFileUsingSlice(
        context: Context,
        finStoreConfig: FinStoreConfig,
        sliceCount: Int,
        sliceSize: Int,
        sliceIndex: Int,
        originId: String,
        file: File,
        callback: FinCallback<NetDiskUploadResponse>
    ) {
        val finStoreConfigStr = gSon.toJson(finStoreConfig)

        val length = file.length()
        // Byte offset of this slice. Example: sliceIndex 3 with sliceSize 1,048,576 skips
        // 2,097,152 bytes. The Long operand keeps the product from overflowing Int.
        val skipCount = (sliceIndex - 1) * sliceSize.toLong()
        val fis = FileInputStream(file)
        // Buffer size is the smaller of the bytes left and sliceSize. Example: length 2,500,000 on
        // slice 3 leaves 402,848 bytes, so the last buffer is shorter than a full slice.
        val buffer = ByteArray(min((length - (sliceIndex - 1) * sliceSize.toLong()).toIntSafety(), sliceSize))
        // The slice is read into memory on the calling thread before the request is queued. Later
        // slices are read on the thread Retrofit uses for callbacks. use closes the stream after
        // reading.
        fis.use {
            it.skip(skipCount)
            it.read(buffer)
        }

        val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), buffer)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)

        // total and tup carry the slice count and the 1-based index. Every slice of one upload
        // sends the same originId as resourceID.
        ApiServiceFactory.getApiService().upload(
            config = finStoreConfigStr,
            total = sliceCount,
            tup = sliceIndex,
            resourceID = originId,
            part = part
        ).enqueue(object : Callback<ApiResponse<NetDiskUploadResponse>> {
            override fun onFailure(call: Call<ApiResponse<NetDiskUploadResponse>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                callback.onError(
                    12000,
                    context.getLocalResString(R.string.fin_applet_error_code_net_work_error)
                )
            }

            override fun onResponse(
                call: Call<ApiResponse<NetDiskUploadResponse>>,
                response: Response<ApiResponse<NetDiskUploadResponse>>
            ) {
                if (response.isSuccessful) {
                    val responseBody = response.body()!!
                    if (responseBody.isOk() && responseBody.data != null) {
                        // Only the last slice's response data reaches the caller; data returned
                        // for earlier slices is dropped. Any failure ends the chain with one
                        // onError and no retry.
                        if (sliceIndex < sliceCount) {
                            uploadFileUsingSlice(
                                context,
                                finStoreConfig,
                                sliceCount,
                                sliceSize,
                                sliceIndex + 1,
                                originId,
                                file,
                                callback
                            )
                        } else {
                            callback.onSuccess(responseBody.data!!)
                        }
                    } else {
                        ApiError.getError(context, responseBody.errcode).let {
                            callback.onError(it.errCode, it.message)
                        }
                    }
                } else {
                    FLog.d("RestUtil", "response is not successful:${response}")
                    val error = ApiError.convert(response)
                    val throwable = Throwable(error.errorMsg.let {
                        if (it.isBlank()) {
                            error.bodyError
                        } else {
                            it
                        }
                    })
                    // Same 404 marker and early return as the one-piece path, so the fallback in
                    // compatUploadFile works for sliced uploads too.
                    if (error.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        callback.onError(HttpURLConnection.HTTP_NOT_FOUND, ERROR_404)
                        return
                    }
                    callback.onError(error.getErrorLocalCode(context), error.getErrorMsg(context))
                }
            }
        })
    }

    /**
     * Returns the legacy UploadResponse shape, whose id is taken from the new response's path by
     * getPathId.
     */
    fun compatUploadFile(
        context: Context,
        finStoreConfig: FinStoreConfig,
        file: File,
        callback: FinCallback<UploadResponse>
    ) {
        uploadFile(context, finStoreConfig, file, object : FinSimpleCallback<NetDiskUploadResponse>() {
            override fun onSuccess(result: NetDiskUploadResponse) {
                callback.onSuccess(UploadResponse(getPathId(result.path)))
            }

            override fun onError(code: Int, message: String?) {
                // The new upload endpoint is missing, fall back to the legacy one
                if (message == ERROR_404) {
                    // The legacy request sends the whole file in one part named "uploadFile"
                    // instead of "file", with no slicing, and returns its resourceID directly.
                    val finStoreConfigStr = gSon.toJson(finStoreConfig)
                    val requestBody =
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)
                    val part = MultipartBody.Part.createFormData("uploadFile", file.name, requestBody)

                    ApiServiceFactory.getApiService().uploadOld(
                        finStoreConfigStr,
                        part = part
                    ).enqueue(object : Callback<ApiResponse<NetDiskOldUploadResponse>> {
                        override fun onFailure(call: Call<ApiResponse<NetDiskOldUploadResponse>>, t: Throwable) {
                            FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                            callback.onError(
                                12000,
                                context.getLocalResString(R.string.fin_applet_error_code_net_work_error)
                            )
                        }

                        override fun onResponse(
                            call: Call<ApiResponse<NetDiskOldUploadResponse>>,
                            response: Response<ApiResponse<NetDiskOldUploadResponse>>
                        ) {
                            if (response.isSuccessful) {
                                val responseBody = response.body()!!
                                if (responseBody.isOk() && responseBody.data != null) {
                                    callback.onSuccess(UploadResponse(responseBody.data!!.resourceID))
                                } else {
                                    ApiError.getError(context, responseBody.errcode).let {
                                        callback.onError(it.errCode, it.message)
                                    }
                                }
                            } else {
                                FLog.d("RestUtil", "response is not successful:${response}")
                                val error = ApiError.convert(response)
                                val throwable = Throwable(error.errorMsg.let {
                                    if (it.isBlank()) {
                                        error.bodyError
                                    } else {
                                        it
                                    }
                                })
                                // This path has no 404 special case; every HTTP failure goes
                                // through ApiError's localized code and message.
                                callback.onError(error.getErrorLocalCode(context), error.getErrorMsg(context))
                            }
                        }
                    })

                } else {
                    // Any error other than the 404 marker passes to the caller unchanged.
                    callback.onError(code, message)
                }

            }
        })
    }

    /**
     * Uses plain lambdas and no Context, so errors arrive as raw strings, not as localized codes.
     */
    fun submitFeedback(
        finStoreConfig: FinStoreConfig,
        feedbackReq: FeedbackReq,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        val finStoreConfigStr = gSon.toJson(finStoreConfig)
        ApiServiceFactory.getApiService().submitFeedback(
            finStoreConfigStr,
            feedbackReq,
        ).enqueue(object : Callback<ApiResponse<Any>> {
            override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                // Fallback text for a throwable that has no message.
                onError.invoke(t.localizedMessage ?: "Unexpected exception")
            }

            override fun onResponse(
                call: Call<ApiResponse<Any>>,
                response: Response<ApiResponse<Any>>
            ) {
                if (response.isSuccessful) {
                    val responseBody = response.body()!!
                    // Only the ok flag is checked and the data is ignored. A missing error text is
                    // passed on as an empty string.
                    if (responseBody.isOk()) {
                        onSuccess.invoke()
                    } else {
                        onError.invoke(responseBody.error.orEmpty())
                    }
                } else {
                    FLog.d("RestUtil", "response is not successful:${response}")
                    val error = ApiError.convert(response)
                    // The message is errorMsg, or bodyError when errorMsg is blank. Throwable
                    // returns that text as localizedMessage, so the fallback below covers only a
                    // null value.
                    val throwable = Throwable(error.errorMsg.let {
                        if (it.isBlank()) {
                            error.bodyError
                        } else {
                            it
                        }
                    })
                    onError.invoke(throwable.localizedMessage ?: "Unexpected exception")
                }
            }
        })
    }

    /**
     * Each call draws a new UUID, so uploading the same file twice makes two separate uploads.
     */
    fun uploadFile(
        context: Context,
        finStoreConfig: FinStoreConfig,
        file: File,
        callback: FinCallback<NetDiskUploadResponse>
    ) {
        val originId = UUID.randomUUID().toString()
        val length = file.length()
        val sliceSize = finStoreConfig.netDiskUploadSliceSize.toInt()
        // Example: a 500,000-byte file with a 1 MiB slice size gives 1 slice and goes up in one
        // piece. Exactly 3 MiB gives 3 slices. An empty file gives 0, which takes the slice path
        // and sends one empty slice.
        val sliceCount = calculationSliceCount(length, sliceSize)
        if (sliceCount == 1) {
            uploadFileUsingOnePiece(context, finStoreConfig, originId, file, callback)
        } else {
            uploadFileUsingSlice(context, finStoreConfig, sliceCount, sliceSize, 1, originId, file, callback)
        }
    }
}
