/*
 * Records the timing and byte counts that OkHttp reports through its call events, then returns
 * them as a flat map with derived throughput and a network-type code. Each event callback writes
 * System.currentTimeMillis() or a count into its own field, and getMetrics reads all fields at
 * once. The state lives in plain mutable fields, so the map reflects the last events delivered to
 * this instance. End times and body counts stay 0 until responseBodyEnd has fired.
 */
package com.syvonix.lib.applet.api.download

import android.content.Context

import okhttp3.Call as HttpCall
import okhttp3.Connection as HttpConnection
import okhttp3.EventListener as HttpEventListener
import okhttp3.Handshake as HttpHandshake
import okhttp3.Protocol as HttpProtocol
import okhttp3.Request as HttpRequest
import okhttp3.Response as HttpResponse
import com.syvonix.lib.applet.modules.common.NetworkUtils

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class NetworkMetricsListener : HttpEventListener() {

    /**
     * All times are epoch milliseconds from System.currentTimeMillis(), and 0 means the matching
     * event has not fired.
     */
    private var fetchStartTime = 0L
    private var domainLookUpStartTime = 0L
    private var domainLookUpEndTime = 0L
    private var connectStartTime = 0L
    private var connectEndTime = 0L
    private var secureConnectStartTime = 0L
    private var secureConnectEndTime = 0L
    private var requestStartTime = 0L
    private var requestEndTime = 0L
    private var responseStartTime = 0L
    private var responseEndTime = 0L
    private var rttMillis = 0L
    private var port = 0
    private var socketReused = false
    private var requestBytes = 0L
    private var requestBodyBytes = 0L
    private var responseBytes = 0L
    private var responseBodyBytes = 0L

    /**
     * Stays empty if connectStart never fires, as when OkHttp reuses a pooled connection instead
     * of opening a new one.
     */
    private var peerIp = ""
    private var protocol = "unknown"

    override fun callStart(call: HttpCall) {
        requestStartTime = System.currentTimeMillis()
    }

    override fun callEnd(call: HttpCall) {

    }

    override fun requestHeadersStart(call: HttpCall) {

    }

    /**
     * rtt runs from DNS start to the first response header, so it includes lookup, connect and
     * send. For example, DNS at 1000 ms and headers at 1250 ms give 250. If dnsStart never fired,
     * requestStartTime is the call start and rtt runs from there.
     */
    override fun responseHeadersStart(call: HttpCall) {
        responseStartTime = System.currentTimeMillis()
        rttMillis = responseStartTime - requestStartTime
    }

    override fun secureConnectStart(call: HttpCall) {
        secureConnectStartTime = System.currentTimeMillis()
    }

    override fun dnsStart(call: HttpCall, domainName: String) {
        // This is the only place where fetchStart is set; requestStart is first set at call start.
        fetchStartTime = System.currentTimeMillis()
        domainLookUpStartTime = fetchStartTime
        requestStartTime = domainLookUpStartTime
    }

    override fun responseBodyEnd(call: HttpCall, byteCount: Long) {
        // requestEnd and responseEnd both take the body end time, so in the metrics requestEnd
        // marks when the response body finished, not when the request was sent.
        requestEndTime = System.currentTimeMillis()
        responseEndTime = requestEndTime
        responseBodyBytes = byteCount
    }

    override fun dnsEnd(call: HttpCall, domainName: String, inetAddressList: List<InetAddress>) {
        domainLookUpEndTime = System.currentTimeMillis()
    }

    override fun connectStart(call: HttpCall, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        connectStartTime = System.currentTimeMillis()
        // A socket address that was never resolved has no InetAddress, which gives an empty
        // peerIp, while the port is still read from the socket address.
        peerIp = inetSocketAddress.address?.hostAddress ?: ""
        port = inetSocketAddress.port

    }

    override fun connectionAcquired(call: HttpCall, connection: HttpConnection?) {

    }

    override fun secureConnectEnd(call: HttpCall, handshake: HttpHandshake?) {
        secureConnectEndTime = System.currentTimeMillis()
    }

    override fun connectEnd(call: HttpCall, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: HttpProtocol?) {
        connectEndTime = System.currentTimeMillis()
        // A null protocol becomes "unknown"; otherwise OkHttp's protocol string such as "http/1.1"
        // or "h2" is stored.
        this.protocol = protocol?.toString() ?: "unknown"
    }

    override fun requestHeadersEnd(call: HttpCall?, request: HttpRequest?) {
        // OkHttp reports -1 for a body of unknown length, and a request with no body leaves
        // requestBytes unchanged.
        val contentLength = request?.body()?.contentLength()
        if (contentLength != null) {
            requestBytes = contentLength
        }
    }

    override fun requestBodyEnd(call: HttpCall, byteCount: Long) {
        requestBodyBytes = byteCount
    }


    override fun responseHeadersEnd(call: HttpCall, response: HttpResponse) {
        // OkHttp gives -1 here when the length is unknown, and a response with no body gives 0.
        responseBytes = response.body()?.contentLength() ?: 0L
    }

    /**
     * socketReused is never assigned, so it is always false. The byte counts are the body byte
     * counts.
     */
    fun getMetrics(context: Context): Map<String, Any> {
        return mapOf(
            "fetchStart" to fetchStartTime,
            "domainLookUpStart" to domainLookUpStartTime,
            "domainLookUpEnd" to domainLookUpEndTime,
            "connectStart" to connectStartTime,
            "connectEnd" to connectEndTime,
            "SSLconnectionStart" to secureConnectStartTime,
            "SSLconnectionEnd" to secureConnectEndTime,
            "requestStart" to requestStartTime,
            "requestEnd" to requestEndTime,
            "responseStart" to responseStartTime,
            "responseEnd" to responseEndTime,
            "rtt" to rttMillis,
            "estimate_nettype" to getNetworkType(context),
            "httpRttEstimate" to rttMillis,
            "transportRttEstimate" to rttMillis,
            "downstreamThroughputKbpsEstimate" to getDownstreamThroughputKbps(),
            "throughputKbps" to getThroughputKbps(),
            "peerIP" to peerIp,
            "port" to port,
            "socketReused" to socketReused,
            "sendBytesCount" to requestBodyBytes,
            "receivedBytedCount" to responseBodyBytes,
            "protocol" to protocol,
            "usingHighPerformanceMode" to false
        )
    }

    /**
     * A null network type is treated as "none" and maps to 1, and any string outside the five
     * listed maps to 6.
     */
    private fun getNetworkType(context: Context): Int {
        return when (NetworkUtils.getNetworkType(context) ?: "none") {
            "unknown" -> 0
            "none" -> 1
            "2g" -> 3
            "3g" -> 4
            "4g" -> 5
            else -> 6
        }
    }

    private fun getThroughputKbps(): Long {
        // The span runs from requestStartTime to the end of the body. Bytes become kilobits by
        // Long division before the division by seconds, so 10240 bytes over 500 ms gives 80 / 0.5
        // = 160, while totals under 128 bytes truncate to 0 kilobits.
        val time = (responseEndTime - requestStartTime) / 1000.0
        val size = requestBodyBytes + responseBodyBytes
        return (((size) * 8 / 1024) / time).toLong()
    }

    private fun getDownstreamThroughputKbps(): Long {
        // Counts only the response body, over the time from the first response header to the end
        // of the body. For example, 51200 bytes over 250 ms gives 400 / 0.25 = 1600, and toLong()
        // drops any fraction.
        val time = (responseEndTime - responseStartTime) / 1000.0
        val size = responseBodyBytes
        return (((size) * 8 / 1024) / time).toLong()
    }
}
