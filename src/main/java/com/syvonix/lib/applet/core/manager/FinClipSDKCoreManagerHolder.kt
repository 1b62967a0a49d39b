package com.syvonix.lib.applet.core.manager

/**
 * Holds the keys the SDK core decodes SDK keys and protects contact data with. They come only
 * from the host's configuration (setKeys); none ships here, so without them every key check fails.
 */
class FinClipSDKCoreManagerHolder private constructor() {
    /** SM2 key (hex or Base64) that SDK keys are decoded and nonces encoded with. */
    @Volatile
    var sdkCoreSecretKey: String = ""
        private set

    @Volatile
    private var contactKey: String = ""

    fun getSDKCoreContactKey(): String = contactKey

    fun setKeys(secretKey: String?, contactKey: String?) {
        sdkCoreSecretKey = secretKey.orEmpty()
        this.contactKey = contactKey.orEmpty()
    }

    companion object {
        private val INSTANCE = FinClipSDKCoreManagerHolder()

        @JvmStatic
        fun getInstance(): FinClipSDKCoreManagerHolder = INSTANCE
    }
}
