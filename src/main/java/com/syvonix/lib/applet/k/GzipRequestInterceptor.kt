/*
 * Compression runs inside intercept, before the request proceeds, so the whole compressed body
 * sits in memory for the life of the request. The Content-Encoding header is left in place,
 * telling the server the new body is gzipped. Requests without a body, or without exactly that
 * header value, pass through untouched.
 */
package com.syvonix.lib.applet.k

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.Okio

/**
 * Interceptor that gzips request bodies sent with `Content-Encoding: gzip`.
 *
 * The body is compressed through a streaming sink and then buffered, so the
 * compressed length is known before the upload.
 */
internal class GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // The header comparison is exact and case-sensitive, so a value such as "GZIP" is not
        // compressed.
        if (originalRequest.body() == null
            || originalRequest.header("Content-Encoding") != "gzip"
        ) {
            return chain.proceed(originalRequest)
        }

        var compressedRequest: Request = originalRequest.newBuilder()
            .method(
                originalRequest.method(),
                bufferGzipBody(streamGzipBody(originalRequest.body()))
            )
            .build()

        return chain.proceed(compressedRequest)
    }

    private fun streamGzipBody(body: RequestBody?): RequestBody {
        return StreamingGzipRequestBody(body)
    }

    private fun bufferGzipBody(body: RequestBody): RequestBody {
        val buffer: Buffer = Buffer()
        // The streaming body is written only this once, here, and its bytes become the fixed
        // content of the request actually sent.
        body.writeTo(buffer)
        return GzipRequestBody(body, buffer)
    }

    private class GzipRequestBody(private val body: RequestBody, private val buffer: Buffer) :
        RequestBody() {
        override fun contentLength(): Long {
            return buffer.size()
        }

        override fun contentType(): MediaType? {
            return body.contentType()
        }

        override fun writeTo(sink: BufferedSink) {
            // snapshot copies the bytes without draining the buffer, so writing again on a retry
            // sends the same body.
            sink.write(buffer.snapshot())
        }
    }

    private class StreamingGzipRequestBody(private val body: RequestBody?) : RequestBody() {
        override fun contentLength(): Long {
            return -1
        } // We don't know the compressed length in advance!

        override fun contentType(): MediaType? {
            return body?.contentType()
        }

        override fun writeTo(sink: BufferedSink) {
            // Closing the gzip sink flushes the remaining data and writes the gzip trailer;
            // without it the compressed body would be cut short.
            val gzipSink: BufferedSink = Okio.buffer(GzipSink(sink))
            body?.writeTo(gzipSink)
            gzipSink.close()
        }
    }
}
