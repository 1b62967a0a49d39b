/*
 * Tracks the device's connection state and passes each change on to registered listeners. The
 * constructor registers a ConnectivityManager callback. Each callback event does its work inside
 * ThreadUtils.runOnUiThread: it updates the four public flags, then calls the matching
 * NetStateListener method on this object. That method relays the event to every listener still
 * reachable through its weak reference. The class implements NetStateListener itself so it can act
 * as that relay, and it also drives the media player on Wi-Fi, mobile and lost events. One
 * instance is built lazily through getInstance.
 */
package api.config

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.util.SparseArray
import app.ui2.ThreadUtils
import cn.bratetia.android.logger.Logger
import app.util2.ActivityUtils
import com.bratetia.player.MediaPlayerManager
import java.lang.ref.WeakReference

class NetworkObservable private constructor(
    private val application: Application,
) : NetStateListener {

    /**
     * 是否wifi连接
     */
    var isWifiConnected
        = false
        private set

    /**
     * 是否移动网络连接
     */
    var isMobileConnected //移动网络
        = false
        private set

    /**
     * 是否其他网络连接
     */
    var isOtherConnected
        = false
        private set

    /**
     * 当前是否有网
     *
     * @return
     */
    var isAvailable // 是否有网络
        = false
        private set

    /**
     * Listeners are keyed by their hashCode and held through weak references. A listener that is
     * garbage collected stops receiving calls, but its entry stays until removeListener is called
     * with an object of the same hash.
     */
    private val listeners = SparseArray<WeakReference<NetStateListener>>()

    //网络状态回调
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Logger.callback.log("onAvailable")
            ThreadUtils.runOnUiThread(this) {
                isAvailable = true
                // Each recognised type sets exactly one of the three type flags. For example, a
                // Wi-Fi result sets isWifiConnected, clears the other two, resumes playback with
                // resumeOnForeground and then notifies listeners. An unrecognised type sets
                // isAvailable but leaves the type flags as they were.
                when (NetworkUtils.getNetworkType(application)) {
                    NetworkUtils.NETWORK_WIFI -> {
                        isWifiConnected = true
                        isMobileConnected = false
                        isOtherConnected = false
                        MediaPlayerManager.getInstance().resumeOnForeground()
                        onWifiConnect()
                    }
                    NetworkUtils.NETWORK_MOBILE -> {
                        isWifiConnected = false
                        isMobileConnected = true
                        isOtherConnected = false
                        MediaPlayerManager.getInstance().resumeCurrent()
                        onMobileConnect()
                    }
                    NetworkUtils.NETWORK_OTHER -> {
                        isWifiConnected = false
                        isMobileConnected = false
                        isOtherConnected = true
                        onUnknownConnect()
                    }
                    else -> Logger.callback.log("network available, but unknown connection mode")
                }
            }

        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Logger.callback.log("onLost")
            ThreadUtils.runOnUiThread(this) {
                // The flags are re-read from NetworkUtils instead of being cleared, because losing
                // one network can leave another one connected. Listeners get onNetDisconnect in
                // either case.
                isAvailable = NetworkUtils.isConnected(application)
                isWifiConnected = NetworkUtils.isWifiNetwork(application)
                isMobileConnected = NetworkUtils.isMobileNetwork(application)
                isOtherConnected = NetworkUtils.isOtherNetwork(application)
                onNetDisconnect()
                MediaPlayerManager.getInstance().prepareIfPlayable()
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Logger.callback.log("onAvailable")
            ThreadUtils.runOnUiThread(this) {
                // Nothing is re-queried here; all four flags are cleared before the disconnect is
                // relayed.
                isAvailable = false
                isWifiConnected = false
                isMobileConnected = false
                isOtherConnected = false
                onNetDisconnect()
            }
        }
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block sees
     * networkCallback already initialised; moving it above that property would register a null
     * callback. If the system service is not a ConnectivityManager, nothing is registered and the
     * flags stay false.
     */
    init {
        val connManager = application.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connManager is ConnectivityManager) { //注册网络状态监听
            // On O and above, the callback follows the system default network. Below that, it is
            // registered with a NetworkRequest built from the builder's defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                connManager.registerDefaultNetworkCallback(networkCallback)
            } else {
                val builder = NetworkRequest.Builder()
                connManager.registerNetworkCallback(builder.build(), networkCallback)
            }
            Logger.callback.log("NetworkObservable Initialization end")
        }
    }

    /**
     * 通知所有监听器网络状态改变
     */
    override fun onNetDisconnect() {
        Logger.callback.log("onNetDisconnect")
        var i = 0
        // The loop walks a copy, so a listener that adds or removes listeners inside its callback
        // does not shift the indices being walked. The other three relay methods use the same
        // pattern.
        val snapshot = listeners.clone()
        val size = snapshot.size()
        while (i < size) {
            snapshot.keyAt(i)
            val wr = snapshot.valueAt(i)
            val listener = wr.get()
            listener?.onNetDisconnect()
            i++
        }
    }

    override fun onUnknownConnect() {
        Logger.callback.log("onUnknownConnect")
        var i = 0
        val snapshot = listeners.clone()
        val size = snapshot.size()
        while (i < size) {
            snapshot.keyAt(i)
            val wr = snapshot.valueAt(i)
            val listener = wr.get()
            listener?.onUnknownConnect()
            i++
        }
    }

    override fun onMobileConnect() {
        Logger.callback.log("onMobileConnect")
        var i = 0
        val snapshot = listeners.clone()
        val size = snapshot.size()
        while (i < size) {
            snapshot.keyAt(i)
            val wr = snapshot.valueAt(i)
            val listener = wr.get()
            listener?.onMobileConnect()
            i++
        }
    }

    override fun onWifiConnect() {
        Logger.callback.log("onWifiConnect")
        var i = 0
        val snapshot = listeners.clone()
        val size = snapshot.size()
        while (i < size) {
            snapshot.keyAt(i)
            val wr = snapshot.valueAt(i)
            val listener = wr.get()
            listener?.onWifiConnect()
            i++
        }
    }

    /**
     * 添加一个监听器，内部对监听器使用了弱引用
     *
     *
     * @param listener
     */
    fun addListener(listener: NetStateListener) {
        // A listener whose hashCode already has an entry is ignored. Adding the same object twice
        // therefore keeps one registration, and a different object with an equal hash code is not
        // added either.
        val hash = listener.hashCode()
        val wr = listeners[hash]
        if (wr == null) {
            listeners.put(hash, WeakReference(listener))
        }
    }

    /**
     * 移除一个监听器
     *
     *
     * @param listener
     */
    fun removeListener(listener: NetStateListener) {
        val hash = listener.hashCode()
        // Removal goes by hash code, so whatever entry holds that key is removed, even if it
        // belongs to another object.
        val wr = listeners[hash] ?: return
        listeners.remove(hash)
    }

    companion object {

        @Volatile
        private var instance: NetworkObservable? = null

        @JvmStatic
        @JvmOverloads
        fun getInstance(application: Application? = ActivityUtils.getApp()): NetworkObservable {
            return instance ?: synchronized(this) {
                // Falls back to the application context.
                instance ?: NetworkObservable((application ?: ActivityUtils.getApp())).also { instance = it }
            }
        }
    }
}
