/*
 * Bridges a remote debugging server and this process's WebView DevTools endpoints for the length
 * of one debug session. start() opens a WebSocket to every given server URL. The first one to open
 * is kept and announces the channel id. It then receives commands, which dispatchMessage() sends
 * to the runtime, DOM or network socket according to their "target" field, or queues until that
 * socket is open. Messages coming back from those sockets are wrapped in a DebugEnvelope and sent
 * to the server. Connection errors or a closed peer end the session through stop() and an exit
 * dialog.
 */
package com.syvonix.lib.applet.remotedebug

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Process
import android.os.RemoteException
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.debugger.ConnectivityRegistry
import com.syvonix.lib.applet.debugger.inspector.protocol.message.DevToolsEvent
import com.syvonix.lib.applet.debugger.json.ObjectMapper
import com.syvonix.lib.applet.debugger.remote.model.DebugEnvelope
import com.syvonix.lib.applet.debugger.remote.model.DebugPayload
import com.syvonix.lib.applet.debugger.remote.protocol.ChannelIdFormatter
import com.syvonix.lib.applet.debugger.server.NetworkMonitor
import com.syvonix.lib.applet.debugger.server.SocketNameHelper
import com.syvonix.lib.applet.debugger.session.DebugSessionHolder
import com.syvonix.lib.applet.debugger.session.DebuggerMethod
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.replaceApplet
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.webview.WebView
import com.syvonix.lib.applet.widget.ConfirmDialog
import org.json.JSONArray
import org.json.JSONObject
import java.io.EOFException
import java.io.IOException
import java.net.Proxy
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The singleton keeps the Activity from start() until stop() clears it, hence the suppressed lint
 * warning.
 */
@SuppressLint("StaticFieldLeak")
object RemoteDebugManager {
    private const val TAG = "RemoteDebugManager"

    /**
     * Converts DebugEnvelope objects to JSONObject before they are sent to the server.
     */
    private val objectMapper by lazy { ObjectMapper() }

    /**
     * Used only for server sockets and pings that long-lived connection every 20 s. Page and
     * network sockets get their own clients from createHttpClient().
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The exit dialog being shown, if any. showExitDialog() checks it so that a second dialog is
     * not stacked on top.
     */
    private var dialog: Dialog? = null

    /**
     * Set by start() even when its arguments are rejected, so the illegal-argument dialog can
     * still be shown.
     */
    private var activity: Activity? = null
    private var host: Host? = null
    /**
     * Assigned in start() only after both argument checks pass, before any server socket is
     * created. It is read when the channel id is announced and when a peerSocketClosed event is
     * matched.
     */
    private lateinit var channelId: String

    /**
     * True from a successful start() until the end of stop(). Connect methods return early while
     * it is false, and stop() returns at once when it is already false.
     */
    @Volatile
    private var enabled = false
    /**
     * One-time setup per process: WebView debugging and the connectivity listener are set up on
     * the first start() only, and stop() undoes neither.
     */
    private var webViewInitialized = false

    /**
     * Becomes true on the first connectivity callback and stays true. After that, each start()
     * connects the network socket if none exists.
     */
    private var networkAutoConnect = false

    private var handler: Handler? = null
    /**
     * Reset to false by start(), so setHandler() must be called after start() for runtime commands
     * to reach the handler instead of the runtime socket.
     */
    private var handlerSet = false

    /**
     * Created fresh by each start() and cleared by stop(). Page list requests and page or network
     * connections do nothing while it is null.
     */
    private var socketFactory: LocalSocketFactory? = null
    private var domSocket: WebSocket? = null
    private var runtimeSocket: WebSocket? = null
    private var networkSocket: WebSocket? = null

    /**
     * Server sockets still connecting. The list is emptied once one of them opens, or by stop().
     * An empty list with no serverSocket means every attempt has ended.
     */
    private val serverSockets = ArrayList<WebSocket>()
    /**
     * The one server connection chosen by onServerSocketReady(). It is null until then and after
     * any close.
     */
    private var serverSocket: WebSocket? = null

    /**
     * Each lock guards one pending queue together with the send on its socket, so queued messages
     * are written before a newly routed one.
     */
    private val networkLock = Any()
    private val runtimeLock = Any()
    private val domLock = Any()

    /**
     * Commands routed from the server before the matching local socket was ready. They are cleared
     * by start(), stop() and each flush.
     */
    private val pendingNetworkMessages by lazy { CopyOnWriteArrayList<String>() }
    private val pendingRuntimeMessages by lazy { CopyOnWriteArrayList<String>() }
    private val pendingDomMessages by lazy { CopyOnWriteArrayList<String>() }

    /**
     * Gate for network routing: set when the network socket opens and cleared by
     * closeNetworkSocket(). runtimeReady plays the same role for the runtime socket.
     */
    @Volatile
    private var networkReady = false
    @Volatile
    private var runtimeReady = false
    /**
     * Gate for DOM routing. The DOM page socket's onOpen sets it to the webViewId it was opened
     * for, and closeDomSocket() clears it.
     */
    @Volatile
    private var currentPageId: String? = null

    /**
     * Each notify method shows the exit dialog with its own title. showExitDialog() stops the
     * session first.
     */
    private fun notifyConnectFailure() {
        showExitDialog(R.string.fin_applet_remote_debug_connect_failure)
    }

    private fun notifyDisconnected() {
        showExitDialog(R.string.fin_applet_remote_debug_disconnected)
    }

    private fun notifyIllegalArgument() {
        showExitDialog(R.string.fin_applet_remote_debug_illegal_argument)
    }

    /**
     * Validates the arguments before touching session state. A null channelId or missing URLs show
     * the illegal-argument dialog and leave the manager disabled. Otherwise the queues are reset
     * and one connection attempt starts per URL; for example, two URLs put two sockets in
     * serverSockets, racing to open.
     */
    fun start(activity: Activity, host: Host, channelId: String?, serverUrls: List<String>?) {
        RemoteDebugManager.activity = activity
        RemoteDebugManager.host = host
        if (channelId == null) {
            FLog.e(TAG, "channelId is null!")
            notifyIllegalArgument()
            return
        } else if (serverUrls.isNullOrEmpty()) {
            FLog.e(TAG, "serverUrls is null or empty!")
            notifyIllegalArgument()
            return
        }

        enabled = true
        pendingNetworkMessages.clear()
        pendingRuntimeMessages.clear()
        pendingDomMessages.clear()
        handlerSet = false
        RemoteDebugManager.channelId = channelId
        // A new factory per session, since stop() drops the old one.
        socketFactory = LocalSocketFactory()

        if (!webViewInitialized) {
            WebView.setDebuggingEnabled(true)
            ConnectivityRegistry.addListener(activity.applicationContext, SettingsListener)
            webViewInitialized = true
        }

        // stop() always nulls networkSocket, so after a restart this connects whenever a
        // connectivity callback has been seen before.
        if (networkAutoConnect && networkSocket == null) {
            connectNetworkSocket()
        }

        serverUrls.forEach {
            connectToServerSocket(it)
        }
    }

    /**
     * Once set, runtime-targeted server commands are posted here as message 1, plus message 4 for
     * the NETWORK_SHARED method, instead of being written to the runtime socket. The handler also
     * gets message 3 when the server socket is chosen and message 5 on stop().
     */
    fun setHandler(handler: Handler) {
        handlerSet = true
        this.handler = handler
    }

    /**
     * Tears down in a fixed order and does nothing when not enabled, so a second call after
     * completion changes nothing.
     */
    fun stop() {
        if (!enabled) {
            return
        }

        dialog?.dismiss()
        dialog = null
        activity = null
        host = null
        socketFactory = null

        // Pending and chosen server sockets are closed with code 4000, which ServerSocketListener
        // ignores in onClosing and onClosed, so stopping raises no disconnected dialog.
        serverSockets.forEach {
            FLog.i(
                TAG,
                "close connecting serverSocket:${it.request().url()}"
            )
            it.close(
                4000,
                "close connecting serverSocket"
            )
        }
        serverSockets.clear()
        closeServerSocket()

        closeNetworkSocket()
        closeDomSocket()
        closeRuntimeSocket()

        // Message 5 is sent before the reference is dropped, so the handler hears of this stop
        // once.
        handler?.let { it.sendMessage(it.obtainMessage(5)) }
        handler = null

        DebugSessionHolder.clear()
        currentPageId = null

        // Queues are cleared under their locks so this cannot interleave with a flush or a routed
        // send running on a socket thread.
        synchronized(networkLock) {
            pendingNetworkMessages.clear()
        }
        synchronized(runtimeLock) {
            pendingRuntimeMessages.clear()
        }
        synchronized(domLock) {
            pendingDomMessages.clear()
        }
        // Cleared last; until then, the early return above does not apply.
        enabled = false
    }

    /**
     * currentPageId holds the webViewId of the open DOM socket, or null once it is closed.
     * Switching to the same id keeps the current socket.
     */
    fun switchWebView(webViewId: String) {
        if (enabled && webViewId != currentPageId) {
            closeDomSocket()
            fetchPageList(DomTargetCallback(webViewId))
        }
    }

    /**
     * Always replaces the runtime socket, even for the same webViewId, unlike switchWebView().
     * Runtime commands queue from closeRuntimeSocket() until the new socket opens.
     */
    fun attachWebView(webViewId: String) {
        if (!enabled) return
        closeRuntimeSocket()
        fetchPageList(RuntimeTargetCallback(webViewId))
    }

    /**
     * Does nothing once activity or host has been cleared. After stop(), any further failure or
     * disconnect notification is therefore silent until the next start().
     */
    private fun showExitDialog(titleId: Int) {
        val activity = activity ?: return
        val host = host ?: return

        if (dialog?.isShowing == true) {
            return
        }

        // stop() clears activity, host and dialog, which is why the locals were captured above. It
        // also closes every socket before the user answers.
        stop()

        val message = activity.getString(R.string.fin_applet_remote_debug_confirm_exit)
        val finalMessage = message.replaceApplet(FinAppEnv.finAppConfig.appletText)

        // Top priority and not cancelable, so the user must choose. Confirm closes the applet;
        // cancel only dismisses the dialog, and the session stays stopped.
        dialog = ConfirmDialog(activity).apply {
            setPriority(Int.MAX_VALUE)
            setTitle(titleId)
            setMessage(finalMessage)

            setPositiveButton(R.string.fin_applet_confirm, ExitConfirmListener(host))
            setNegativeButton(R.string.fin_applet_cancel, null)
            setOnDismissListener(DialogDismissListener)

            setCancelable(false)
            show()
        }
    }

    private class ExitConfirmListener(private val host: Host) : ConfirmDialog.OnConfirmListener {
        override fun onConfirm(inputText: String, contentChecked: Boolean) {
            // Runs in two steps on the main thread: host.closeApplet() after 250 ms, then the container
            // is asked to finish the applet 1 s later.
            MainHandler.handler.postDelayed({
                host.closeApplet()
                MainHandler.handler.postDelayed({
                    // The container is reached over IPC. A RemoteException while finishing is
                    // printed and otherwise ignored.
                    host.invokeIpc("finishRunningApplet") { iFinAppletContainer ->
                        try {
                            iFinAppletContainer.finishRunningApplet(host.appId)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }, 1000L)
            }, 250L)
        }
    }

    /**
     * Drops the manager's reference once the dialog is dismissed by either button.
     */
    private object DialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            RemoteDebugManager.dialog = null
        }
    }

    /**
     * Registered once per process in start(). It hands every connectivity change to the main
     * thread.
     */
    private object SettingsListener : NetworkMonitor.Listener {
        override fun onConnectivityChanged() {
            MainHandler.post(SettingsChangedAction)
        }
    }

    /**
     * Runs on the main thread. While enabled, it reconnects the network socket, closing any
     * current one first. Otherwise it only arms networkAutoConnect for the next start().
     */
    private object SettingsChangedAction : () -> Unit {
        override fun invoke() {
            networkAutoConnect = true
            if (enabled) {
                connectNetworkSocket()
            }
        }
    }

    /**
     * Builds a new client per call. Socket creation and host resolution both go through the given
     * factory, and any proxy is bypassed.
     */
    private fun createHttpClient(factory: LocalSocketFactory): OkHttpClient {
        return OkHttpClient.Builder()
            .socketFactory(factory)
            .dns(factory)
            .proxy(Proxy.NO_PROXY)
            .build()
    }

    /**
     * One attempt per URL. closeServerSocket() only affects an already chosen socket, so the other
     * attempts from the same start() keep running.
     */
    private fun connectToServerSocket(url: String) {
        if (!enabled) {
            return
        }

        closeServerSocket()

        FLog.i(TAG, "connectToServerSocket url:$url")
        // A malformed URL throws from the builder. Instead of failing at once, a check is posted
        // that fails only if no attempt is pending. Example: with URLs "bad" and a valid one, and
        // start() on the main thread, the valid socket is already in serverSockets when the check
        // runs, so no dialog appears.
        val request = try {
            Request.Builder().url(url).build()
        } catch (ex: Exception) {
            ex.printStackTrace()
            FLog.e(TAG, "connectToServerSocket error:$ex")
            MainHandler.handler.post(IdleServerCheckRunnable)
            return
        }
        val socket = okHttpClient.newWebSocket(request, ServerSocketListener(url))
        serverSockets.add(socket)
    }

    /**
     * Runs on the main thread via ServerSocketListener.onOpen. Only the first open while
     * serverSocket is null is used; later opens are ignored here.
     */
    private fun onServerSocketReady(ws: WebSocket) {
        // the first server socket to open is kept, the other connecting ones are closed
        if (serverSocket == null) {
            serverSockets.forEach {
                if (it != ws) {
                    FLog.i(
                        TAG,
                        "close connecting serverSocket:${it.request().url()}"
                    )
                    it.close(
                        4000,
                        "close connecting serverSocket"
                    )
                }
            }
            serverSockets.clear()

            // The channel id is the first message on the chosen socket. If send() returns false,
            // the session fails with the connect-failure dialog and serverSocket stays null.
            val message = ChannelIdFormatter.format(channelId)
            val ret = ws.send(message)
            FLog.i(TAG, "serverSocket send:$message \n$ret")
            if (ret) {
                serverSocket = ws
                // DebugSessionHolder gets the socket, and message 3 is sent, only if a handler is
                // set at this moment.
                handler?.let {
                    DebugSessionHolder.setSocket(ws)
                    it.sendMessage(it.obtainMessage(3))
                }
            } else {
                notifyConnectFailure()
            }
        }
    }

    /**
     * Posted after a malformed URL. It fails the session only when no attempt remains in
     * serverSockets.
     */
    private object IdleServerCheckRunnable : Runnable {
        override fun run() {
            if (serverSockets.isEmpty()) {
                notifyConnectFailure()
            }
        }
    }

    private fun closeServerSocket() {
        serverSocket?.close(
            4000,
            "close"
        )
        serverSocket = null
    }

    /**
     * One listener per server URL; socketName is that URL and appears only in logs. Text messages
     * are routed on the OkHttp thread, while close and failure handling is posted to the main
     * thread.
     */
    private class ServerSocketListener(private val socketName: String) :
        WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            FLog.i(TAG, "serverSocket:$socketName onOpen")
            MainHandler.post {
                onServerSocketReady(webSocket)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            FLog.i(TAG, "serverSocket onMessage:$text")
            dispatchMessage(text)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            FLog.i(TAG, "serverSocket onMessage bytes:$bytes")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            FLog.i(
                TAG,
                "serverSocket:$socketName onClosing code:$code, reason:$reason"
            )
            // 4000 is the code this object closes with, so such closes are not reported as a
            // disconnect.
            if (code == 4000) {
                return
            }

            MainHandler.post(ServerClosingAction)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            FLog.i(
                TAG,
                "serverSocket:$socketName onClosed code:$code, reason:$reason"
            )
            if (code == 4000) {
                return
            }

            MainHandler.post(ServerClosedAction)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            FLog.e(
                TAG,
                "serverSocket:$socketName onFailure error:$t, response:$response"
            )

            // Runs on the main thread, where serverSockets and serverSocket are changed. Once a
            // socket has been chosen, failures of any other socket are ignored.
            MainHandler.post {
                if (serverSocket == null) {
                    // 连接时出错
                    serverSockets.remove(webSocket)
                    if (serverSockets.isEmpty()) {
                        notifyConnectFailure()
                    }
                } else if (webSocket == serverSocket) {
                    // 连接成功后发生的网络错误
                    closeServerSocket()
                    notifyDisconnected()
                }
            }
        }
    }

    /**
     * ServerClosingAction and ServerClosedAction do the same thing. When both fire, the second
     * finds activity already cleared and shows nothing.
     */
    private object ServerClosingAction : () -> Unit {
        override fun invoke() {
            closeServerSocket()
            notifyDisconnected()
        }
    }

    private object ServerClosedAction : () -> Unit {
        override fun invoke() {
            closeServerSocket()
            notifyDisconnected()
        }
    }

    /**
     * Requests this process's WebView DevTools page list (the "json" path) on a new client. The
     * result reaches the callback on an OkHttp thread. Nothing happens without a socket factory,
     * which means outside a session.
     */
    private fun fetchPageList(callback: FinSimpleCallback<String>) {
        val socketName = "webview_devtools_remote_${Process.myPid()}"
        socketFactory?.let { factory ->
            val url = factory.buildUrl(socketName, "json", null, null)
            val request = Request.Builder().url(url).header("Host", "").build()
            createHttpClient(factory).newCall(request).enqueue(PageListCallback(callback))
        }
    }

    /**
     * Reports success with the body text, or an error with code 0. A missing or empty body counts
     * as an error.
     */
    private class PageListCallback(private val callback: FinSimpleCallback<String>) :
        Callback {

        override fun onFailure(call: Call, e: IOException) {
            FLog.e(TAG, "getDebugPageList onFailure error:$e")
            callback.onError(0, e.toString())
        }

        override fun onResponse(call: Call, response: Response) {
            val json = response.body()?.string()
            if (json.isNullOrEmpty()) {
                callback.onError(0, "json is null or empty")
            } else {
                callback.onSuccess(json)
            }
        }
    }

    /**
     * Picks the first page whose "title" equals the webViewId and opens a DOM socket to its "id"
     * on the main thread. If no page matches, nothing opens and DOM commands stay queued. Text
     * that is not a JSON array makes JSONArray throw.
     */
    private class DomTargetCallback(private val webViewId: String) : FinSimpleCallback<String>() {

        override fun onSuccess(result: String) {
            val pageList = JSONArray(result)
            val size = pageList.length()
            for (i in 0 until size) {
                val jp = pageList.optJSONObject(i)
                if (jp != null && jp.optString("title") == webViewId) {
                    MainHandler.post {
                        val pageId = jp.optString("id")
                        connectPageSocket("dom", webViewId, pageId)
                    }
                    return
                }
            }
        }
    }

    /**
     * Matches pages the same way as DomTargetCallback, but opens the runtime socket.
     */
    private class RuntimeTargetCallback(private val webViewId: String) : FinSimpleCallback<String>() {

        override fun onSuccess(result: String) {
            val pageList = JSONArray(result)
            val size = pageList.length()
            for (i in 0 until size) {
                val jp = pageList.optJSONObject(i)
                if (jp != null && jp.optString("title") == webViewId) {
                    MainHandler.post {
                        val pageId = jp.optString("id")
                        connectPageSocket("runtime", webViewId, pageId)
                    }
                    return
                }
            }
        }
    }

    /**
     * Any target other than "runtime" is treated as DOM. service is passed to the listener as its
     * pageId, so the DOM socket later reports the webViewId as currentPageId. Both callers close
     * the previous socket before fetching the page list.
     */
    private fun connectPageSocket(target: String, service: String, pageId: String) {
        if (!enabled) {
            return
        }

        val socketName = if (target == "runtime") "runtimeSocket" else "domSocket"
        val devtoolsSocketName = "webview_devtools_remote_${Process.myPid()}"
        socketFactory?.let { factory ->
            val url = factory.buildUrl(devtoolsSocketName, "devtools", "page", pageId)
            FLog.i(TAG, "connectToSocket($target) pageId=$pageId")
            val socket = createHttpClient(factory).newWebSocket(
                Request.Builder().url(url).build(),
                PageSocketListener(socketName, target, service)
            )

            if (target == "runtime") {
                runtimeSocket = socket
            } else {
                domSocket = socket
            }
        }
    }

    /**
     * pageId here holds the webViewId that connectPageSocket() passes as service.
     */
    private class PageSocketListener(
        private val socketName: String,
        private val target: String,
        private val pageId: String
    ) : WebSocketListener() {

        /**
         * Runs on an OkHttp thread. The runtime branch opens its gate and writes queued commands.
         * The DOM branch records currentPageId, writes queued DOM commands, then tells the server
         * DOM.documentUpdated.
         */
        override fun onOpen(webSocket: WebSocket, response: Response) {
            FLog.i(TAG, "$socketName onOpen")
            if (target == "runtime") {
                runtimeReady = true
                flushPendingMessages(SocketKind.RUNTIME)
            } else {
                currentPageId = pageId
                flushPendingMessages(SocketKind.DOM)
                notifyDomDocumentUpdated()
            }
        }

        /**
         * Forwards every non-Network.* message with this socket's target. Network.* messages are
         * dropped here; only the network socket forwards under "network". Text that is not a JSON
         * object makes JSONObject throw.
         */
        override fun onMessage(webSocket: WebSocket, text: String) {
            FLog.i(TAG, "$socketName onMessage:$text")
            val root = JSONObject(text)

            val method = root.optString("method")
            if (!method.startsWith("Network.")) {
                val debugEnvelope = DebugEnvelope(DebugPayload(target, root))
                val ret = objectMapper.convertValue(debugEnvelope, JSONObject::class.java).toString()
                // Nothing is sent before a server socket is chosen, and sendRet is then null.
                val sendRet = serverSocket?.send(ret)
                FLog.i(TAG, "sent to server:$ret \n$sendRet")
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            FLog.i(TAG, "$socketName onMessage bytes:$bytes")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            FLog.i(
                TAG,
                "$socketName onClosing code:$code, reason:$reason"
            )
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            FLog.i(
                TAG,
                "$socketName onClosed code:$code, reason:$reason"
            )
        }

        /**
         * An EOFException is logged as a plain close. Other failures are only logged; no state
         * change or reconnect follows for page sockets.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (t is EOFException) {
                FLog.i(TAG, "$socketName onFailure(EOF close)")
                return
            }

            FLog.e(
                TAG,
                "$socketName onFailure error:$t, response:$response"
            )
        }
    }

    private fun closeDomSocket() {
        // Cleared before closing, so new DOM messages queue until the next DOM socket opens.
        currentPageId = null
        domSocket?.close(
            4000,
            "close"
        )
        domSocket = null
    }

    /**
     * Always replaces the current network socket, using the SocketNameHelper name with the
     * "_ide_remote" suffix and the "inspector" path. Without a factory, nothing opens and
     * networkReady stays false.
     */
    private fun connectNetworkSocket() {
        closeNetworkSocket()

        val socketName = SocketNameHelper.socketName("_ide_remote")
        val factory = socketFactory
        if (factory != null) {
            val url = factory.buildUrl(socketName, "inspector", null, null)
            FLog.i(TAG, "connectToNetworkSocket")
            networkSocket = createHttpClient(factory).newWebSocket(
                Request.Builder().url(url).build(),
                NetworkSocketListener()
            )
        }
    }

    /**
     * Forwards every text message to the server under the "network" target, with no method
     * filtering.
     */
    private class NetworkSocketListener : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            FLog.i(TAG, "networkSocket onOpen")
            networkReady = true
            flushPendingMessages(SocketKind.NETWORK)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            FLog.i(TAG, "networkSocket onMessage:$text")
            val debugEnvelope = DebugEnvelope(DebugPayload("network", JSONObject(text)))
            val ret = objectMapper.convertValue(debugEnvelope, JSONObject::class.java).toString()
            val sendRet = serverSocket?.send(ret)
            FLog.i(TAG, "sent to server:$ret \n$sendRet")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            FLog.i(TAG, "networkSocket onMessage bytes:$bytes")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            FLog.i(
                TAG,
                "networkSocket onClosing code:$code, reason:$reason"
            )
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            FLog.i(
                TAG,
                "networkSocket onClosed code:$code, reason:$reason"
            )
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            FLog.e(
                TAG,
                "networkSocket onFailure error:$t, response:$response"
            )
        }
    }

    /**
     * Clearing the flag first makes dispatchMessage() queue network commands from here until a new
     * socket opens.
     */
    private fun closeNetworkSocket() {
        networkReady = false
        networkSocket?.close(
            4000,
            "close"
        )
        networkSocket = null
    }

    /**
     * Works like closeNetworkSocket() for the runtime socket, so runtime commands queue while
     * attachWebView() reconnects.
     */
    private fun closeRuntimeSocket() {
        runtimeReady = false
        runtimeSocket?.close(
            4000,
            "close"
        )
        runtimeSocket = null
    }

    /**
     * Posted from dispatchMessage() so that the dialog is handled on the main thread.
     */
    private object NotifyDisconnectedAction : () -> Unit {
        override fun invoke() {
            notifyDisconnected()
        }
    }

    /**
     * Runs on the server socket's OkHttp thread. Type 0 carries a command:
     * {"type":0,"data":{"target":"network","data":{...}}} writes the inner data object, as a
     * string, to the network socket. Type 2 carries events. Other types and unknown targets are
     * ignored.
     */
    private fun dispatchMessage(text: String) {
        val root = JSONObject(text)
        val type = root.optInt("type", -1)
        if (type == 0) {
            val data = root.optJSONObject("data")
            val socketDest = data?.optJSONObject("data")
            if (data != null && socketDest != null) {
                val ret = socketDest.toString()
                when (data.optString("target")) {
                    "runtime" -> {
                        // Without a handler, runtime commands other than Network.* go to the
                        // runtime socket or its queue, and Network.* runtime commands are dropped.
                        if (!handlerSet) {
                            val method = socketDest.optString("method")
                            if (!method.startsWith("Network.")) {
                                if (runtimeReady) {
                                    // Queued commands are written before this one, so the socket
                                    // sees commands in arrival order.
                                    synchronized(runtimeLock) {
                                        if (pendingRuntimeMessages.isNotEmpty()) {
                                            flushPendingMessages(SocketKind.RUNTIME)
                                        }
                                        val sendRet = runtimeSocket?.send(ret)
                                        FLog.i(
                                            TAG,
                                            "write to runtimeSocket:$ret \n$sendRet"
                                        )
                                    }
                                } else {
                                    queuePendingMessage(SocketKind.RUNTIME, ret)
                                }
                                return
                            }
                        } else {
                            // With a handler set, every runtime command goes to it as message 1,
                            // whatever its method.
                            handler?.let {
                                it.sendMessage(it.obtainMessage(1, ret))
                                // this method is also handed to the handler as message 4
                                val method = socketDest.optString("method")
                                if (method == DebuggerMethod.NETWORK_SHARED.methodName()) {
                                    it.sendMessage(it.obtainMessage(4, ret))
                                    return
                                }
                            }
                        }
                    }
                    "network" -> {
                        // Uses the same flush-then-send order as runtime. Network commands are
                        // never filtered by method.
                        if (networkReady) {
                            synchronized(networkLock) {
                                if (pendingNetworkMessages.isNotEmpty()) {
                                    flushPendingMessages(SocketKind.NETWORK)
                                }
                                val sendRet = networkSocket?.send(ret)
                                FLog.i(
                                    TAG,
                                    "write to networkSocket:$ret \n$sendRet"
                                )
                            }
                        } else {
                            queuePendingMessage(SocketKind.NETWORK, ret)
                        }
                    }
                    "dom" -> {
                        // Network.* methods aimed at the DOM target are dropped.
                        val method = socketDest.optString("method")
                        if (!method.startsWith("Network.")) {
                            // DOM readiness is currentPageId != null, not a flag, and
                            // closeDomSocket() clears it. During a switch, messages are queued
                            // until the new DOM socket opens.
                            if (currentPageId != null) {
                                synchronized(domLock) {
                                    if (pendingDomMessages.isNotEmpty()) {
                                        flushPendingMessages(SocketKind.DOM)
                                    }
                                    val sendRet = domSocket?.send(ret)
                                    FLog.i(
                                        TAG,
                                        "write to domSocket:$ret \n$sendRet"
                                    )
                                }
                            } else {
                                queuePendingMessage(SocketKind.DOM, ret)
                            }
                        }
                    }
                }
            }
        } else if (type == 2) {
            val event = root.optJSONObject("data")
            // Only a peerSocketClosed event carrying this session's channel id ends it. Events for
            // other channels are ignored.
            if (event != null && event.optString("event") == "peerSocketClosed") {
                val data = event.optJSONObject("data")
                if (data != null) {
                    val closedChannelId = data.optString("channelId")
                    if (closedChannelId == channelId) {
                        MainHandler.post(NotifyDisconnectedAction)
                    }
                }
            }
        }
    }

    /**
     * Sends the server a DOM.documentUpdated event whose other two fields are null, right after a
     * DOM socket opens.
     */
    private fun notifyDomDocumentUpdated() {
        FLog.i(TAG, "notifyDomDocumentUpdated")
        val message = DevToolsEvent(null, "DOM.documentUpdated", null)
        val debugEnvelope = DebugEnvelope(DebugPayload("dom", message))
        val ret = objectMapper.convertValue(debugEnvelope, JSONObject::class.java).toString()
        val sendRet = serverSocket?.send(ret)
        FLog.i(TAG, "sent to server:$ret \n$sendRet")
    }

    /**
     * Appends under the queue's own lock. SocketKind.DOM falls into the else branch.
     */
    private fun queuePendingMessage(kind: SocketKind, message: String) {
        when (kind) {
            SocketKind.NETWORK -> {
                synchronized(networkLock) {
                    FLog.i(TAG, "pending network message:$message")
                    pendingNetworkMessages.add(message)
                }
            }
            SocketKind.RUNTIME -> {
                synchronized(runtimeLock) {
                    FLog.i(TAG, "pending runtime message:$message")
                    pendingRuntimeMessages.add(message)
                }
            }
            else -> {
                synchronized(domLock) {
                    FLog.i(TAG, "pending dom message:$message")
                    pendingDomMessages.add(message)
                }
            }
        }
    }

    /**
     * Writes in queue order, then clears. If the socket field is null, the sends are skipped and
     * the queue is still emptied. dispatchMessage() calls this with the lock already held; JVM
     * monitors are reentrant, so it does not block.
     */
    private fun flushPendingMessages(kind: SocketKind) {
        when (kind) {
            SocketKind.NETWORK -> {
                synchronized(networkLock) {
                    pendingNetworkMessages.forEach { message ->
                        val sendRet = networkSocket?.send(message)
                        FLog.i(
                            TAG,
                            "write pending to networkSocket:$message \n$sendRet"
                        )
                    }
                    pendingNetworkMessages.clear()
                }
            }
            SocketKind.RUNTIME -> {
                synchronized(runtimeLock) {
                    pendingRuntimeMessages.forEach { message ->
                        val sendRet = runtimeSocket?.send(message)
                        FLog.i(
                            TAG,
                            "write pending to runtimeSocket:$message \n$sendRet"
                        )
                    }
                    pendingRuntimeMessages.clear()
                }
            }
            else -> {
                synchronized(domLock) {
                    pendingDomMessages.forEach { message ->
                        val sendRet = domSocket?.send(message)
                        FLog.i(
                            TAG,
                            "write pending to domSocket:$message \n$sendRet"
                        )
                    }
                    pendingDomMessages.clear()
                }
            }
        }
    }

    /**
     * Selects the queue, lock and socket used by queuePendingMessage() and flushPendingMessages().
     */
    private enum class SocketKind {
        NETWORK,
        RUNTIME,
        DOM
    }
}
