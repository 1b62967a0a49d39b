package com.syvonix.lib.applet.sdk.api

import java.net.InetAddress
import java.net.ProxySelector
import javax.net.SocketFactory

abstract class IAppletNetWorkConfigHandler {

    /*
     *Not override the function is delegated.
     */
    open fun delegateAPIs():List<NetWorkAPI>{
        // ImageLoad is delegated by default as well. Any API missing from the list is not
        // delegated.
        return listOf(NetWorkAPI.Request,NetWorkAPI.UploadFile,NetWorkAPI.DownloadFile,NetWorkAPI.ImageLoad)
    }

    internal fun isAPIDelegated(api: NetWorkAPI): Boolean {
        // Calls delegateAPIs on every check, so the list is rebuilt each time.
        return delegateAPIs().contains(api)
    }

    /*
     *Final mini program downloads or requests ProxySelector
     */
    abstract fun getProxySelector(): ProxySelector?

    /*
     *Final mini program downloads or requests SocketFactory
     */
    abstract fun getSocketFactory(): SocketFactory?

    open fun getInetAddressFromDNS(hostname: String): List<InetAddress>?{
        // Null by default.
        return null
    }

}
