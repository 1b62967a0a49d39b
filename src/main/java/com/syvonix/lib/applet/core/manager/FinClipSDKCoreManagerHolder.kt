package com.syvonix.lib.applet.core.manager

import android.content.Context
import java.io.File
import java.io.RandomAccessFile
import java.security.SecureRandom

/**
 * A stand-in for the native SDK core's key holder (the SDK core is a native library that can't be had).
 * It holds two keys. The SDK-key secret comes only from the host's configuration (setKeys); none ships,
 * so every SDK-key check fails. The contact key protects what the runtime saves (FileStore) and the
 * contact data it sends: it is created once per install at random and kept in the app's private files,
 * so every process of the app reads the same one (init, with any context of the app).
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

    /** Reads this install's contact key, creating it on the first call of any process (under a file lock). */
    @Synchronized
    fun init(context: Context) {
        if (contactKey.isNotEmpty()) return
        val file = File(context.filesDir, CONTACT_KEY_FILE)
        RandomAccessFile(file, "rw").use { raf ->
            raf.channel.lock()
            var key = raf.readLine().orEmpty().trim()
            if (key.isEmpty()) {
                key = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
                raf.seek(0)
                raf.writeBytes(key)
            }
            contactKey = key
        }
    }

    companion object {
        private const val CONTACT_KEY_FILE = "finapplet_contact.key"

        private val INSTANCE = FinClipSDKCoreManagerHolder()

        @JvmStatic
        fun getInstance(): FinClipSDKCoreManagerHolder = INSTANCE
    }
}
