package com.syvonix.lib.applet.utils

import android.webkit.MimeTypeMap
import com.syvonix.lib.applet.api.download.NetWorkConfigHandlerLoader
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.sdk.api.NetWorkAPI
import okhttp3.Dns
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import java.io.Closeable

/** Progress of a response body being read: bytes so far, the total (-1 when unknown), and the end. */
interface ProgressCallback {
    fun onProgress(bytesWritten: Long, totalBytes: Long, done: Boolean)
}

object ProgressUtil {
    /** Reports the reading of every response body of the client through [callback]. */
    fun addProgressListener(builder: OkHttpClient.Builder, callback: ProgressCallback): OkHttpClient.Builder =
        builder.addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val body = response.body() ?: return@addNetworkInterceptor response
            response.newBuilder().body(ProgressResponseBody(body, callback)).build()
        }

    private class ProgressResponseBody(private val body: ResponseBody, private val callback: ProgressCallback) : ResponseBody() {
        private val source: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                private var read = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val n = super.read(sink, byteCount)
                    if (n > 0) read += n
                    callback.onProgress(read, body.contentLength(), n == -1L)
                    return n
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength(): Long = body.contentLength()
        override fun source(): BufferedSource = source
    }
}

/** The pieces of a response body as they arrive; the last call has [lastChunk] set and no data. */
interface ChunkListener {
    fun onChunk(data: ByteArray?, contentLength: Long, lastChunk: Boolean)
}

/**
 * Hands each piece of every response body to [listener] as it is read, and passes the whole body
 * on to the caller as well.
 */
fun OkHttpClient.Builder.addChunkedInterceptor(listener: ChunkListener): OkHttpClient.Builder =
    addInterceptor { chain ->
        val response = chain.proceed(chain.request())
        val body = response.body() ?: return@addInterceptor response
        val whole = Buffer()
        val source = body.source()
        val piece = Buffer()
        while (source.read(piece, 8192) != -1L) {
            val bytes = piece.readByteArray()
            listener.onChunk(bytes, body.contentLength(), false)
            whole.write(bytes)
        }
        listener.onChunk(null, body.contentLength(), true)
        response.newBuilder().body(ResponseBody.create(body.contentType(), whole.size(), whole)).build()
    }

object IoUtils {
    fun closeQuietly(vararg closeables: Closeable?) {
        closeables.forEach {
            try {
                it?.close()
            } catch (e: Exception) {
            }
        }
    }
}

object ClientConfigUtils {
    /**
     * The client's network settings (the config's network config handler: proxy, socket factory,
     * DNS) on a builder for one of the network APIs, where the handler takes that API.
     */
    fun applyConfig(builder: OkHttpClient.Builder, finAppConfig: FinAppConfig, api: NetWorkAPI): OkHttpClient.Builder {
        val handler = NetWorkConfigHandlerLoader.loadHandler(finAppConfig.netWorkConfigHandlerClass) ?: return builder
        if (!handler.isAPIDelegated(api)) return builder
        handler.getProxySelector()?.let { builder.proxySelector(it) }
        handler.getSocketFactory()?.let { builder.socketFactory(it) }
        return builder.dns { hostname -> handler.getInetAddressFromDNS(hostname) ?: Dns.SYSTEM.lookup(hostname) }
    }

    /**
     * The name suffix for a downloaded body: the extension of its content type, else of its URL,
     * else ".bin".
     */
    fun getFileName(response: Response): String {
        val mime = response.body()?.contentType()?.let { "${it.type()}/${it.subtype()}" }
        val ext = mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: MimeTypeMap.getFileExtensionFromUrl(response.request().url().toString()).takeIf { it.isNotEmpty() }
        return "." + (ext ?: "bin")
    }
}
