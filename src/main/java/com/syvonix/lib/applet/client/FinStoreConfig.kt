package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.utils.MD5Utils

/**
 * One applet store the SDK talks to: its key and secret, the API and APM servers, and how its
 * requests are signed (cryptType "MD5" or "SM") and its data protected.
 */
class FinStoreConfig @JvmOverloads constructor(
    var sdkKey: String = "",
    var sdkSecret: String = "",
    var apiServer: String = "",
    var apmServer: String = "",
    var apiPrefix: String = "",
    var fingerprint: String = "",
    var cryptType: String = "MD5",
    var encryptServerData: Boolean = false,
    var encryptUserId: Boolean = false,
    var externalVerify: Boolean = false,
    var netDiskUploadSliceSize: Long = 0L
) {
    /** The name the store's local data is kept under: its API server. */
    var storeName: String = apiServer

    /** A store whose SDK key is an offline key reports nothing to the server. */
    val isOffline: Boolean
        get() = com.syvonix.lib.applet.sdkkey.SdkKeyVerifier.isOfflineSdkKey(sdkKey)

    companion object {
        /** The store name that applets and frameworks started from local files are kept under. */
        @JvmField
        val LOCAL_FIN_STORE_NAME_MD5: String = MD5Utils.md5("local")
    }

    override fun toString(): String =
        "FinStoreConfig(apiServer=$apiServer, apmServer=$apmServer, apiPrefix=$apiPrefix, cryptType=$cryptType)"
}
