/*
 * checkLicense is the only entry point. On a new thread it reads isLicenseRequired, then either
 * fetches and checks the rules through readRules or grants all three flags at once, and posts the
 * outcome to the listener on the main thread. The three @Volatile flags are the state callers read
 * from any thread, so a read made before the callback sees the previous values, false at first.
 */
package com.syvonix.lib.applet.modules.common

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.sdkkey.SdkKeyInfo
import com.syvonix.lib.applet.utils.LicenseServiceUtils
import com.syvonix.lib.applet.utils.MainHandler
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The licence rules of one store. When the store's SDK key asks for a licence config (licenseConfig
 * 1 or 2, or a key that can't be decoded), the rules are fetched from the store's licence service:
 * the answer is SM2-encrypted to a fresh key pair and carries the SHA-256 of its plain text. Until a
 * verified answer is read, every rule refuses.
 */
class LicenseConfigManager(private val context: Context, private val storeConfig: FinStoreConfig) {

    /**
     * dataRead is true only when a verified answer was parsed; requestNewRule tells whether a
     * fetch was tried at all, so (false, false) means the key needs no licence and every flag was
     * set true.
     */
    interface OnLicenseCheckedListener {
        fun onFinished(dataRead: Boolean, requestNewRule: Boolean)
    }

    /**
     * True only when the store's apiServer is among the licence's apiUrls, trailing slashes
     * ignored on both sides.
     */
    @Volatile
    var isApiUrlValid: Boolean = false
        private set

    @Volatile
    var isAndroidDeviceEnabled: Boolean = false
        private set

    @Volatile
    var isDeviceAllowed: Boolean = false
        private set

    /** False only for a key that decodes and says no licence config is needed. */
    val isLicenseRequired: Boolean
        get() = SdkKeyInfo.parse(storeConfig.sdkKey)?.let { it.isLicenseConfigValid } ?: true

    @JvmOverloads
    fun checkLicense(listener: OnLicenseCheckedListener? = null) {
        // The blocking HTTP call must stay off the main thread; the listener is posted through
        // MainHandler so onFinished runs there.
        Thread {
            val requestNewRule = isLicenseRequired
            var dataRead = false
            if (requestNewRule) {
                // Any exception (network, JSON, decryption) counts as an unread answer.
                dataRead = try {
                    readRules()
                } catch (e: Exception) {
                    false
                }
                // A failed fetch resets every flag, so rules from an earlier successful check
                // don't outlive a later failure.
                if (!dataRead) {
                    isApiUrlValid = false
                    isAndroidDeviceEnabled = false
                    isDeviceAllowed = false
                }
            } else {
                isApiUrlValid = true
                isAndroidDeviceEnabled = true
                isDeviceAllowed = true
            }
            listener?.let { MainHandler.post { it.onFinished(dataRead, requestNewRule) } }
        }.start()
    }

    private fun readRules(): Boolean {
        // A fresh key pair per call: the public half goes to the server, and the private half
        // decrypts its answer and is then dropped.
        val keys = LicenseServiceUtils.getSM2Key()
        val body = JSONObject()
            .put("sdkKey", storeConfig.sdkKey)
            .put("publicKey", keys["publicKey"])
            .put("deviceId", deviceId())
            .toString()
        val request = Request.Builder()
            .url(storeConfig.apiServer.trimEnd('/') + LICENSE_PATH)
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
            .build()
        val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return false
            val answer = JSONObject(response.body()?.string() ?: return false)
            val data = answer.optString("data")
            val sign = answer.optString("sign")
            if (data.isEmpty() || sign.isEmpty()) return false
            val plain = LicenseServiceUtils.decodeBySM2(data, keys["privateKey"].orEmpty()) ?: return false
            // The SHA-256 of the decrypted text must match sign, ignoring case, or the rules are
            // rejected and the flags reset.
            if (!LicenseServiceUtils.messageDigestSha256(plain).equals(sign, true)) return false
            val rules = JSONObject(plain)
            val apiUrls = rules.optJSONArray("apiUrls")
            isApiUrlValid = apiUrls != null &&
                (0 until apiUrls.length()).any { apiUrls.optString(it).trimEnd('/') == storeConfig.apiServer.trimEnd('/') }
            isAndroidDeviceEnabled = rules.optBoolean("androidEnable", false)
            val devices = rules.optJSONArray("devices")
            // An absent or empty devices list allows every device; otherwise this device's Android
            // id must be listed.
            isDeviceAllowed = devices == null || devices.length() == 0 ||
                (0 until devices.length()).any { devices.optString(it) == deviceId() }
            return true
        }
    }

    @SuppressLint("HardwareIds")
    private fun deviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    companion object {
        const val LICENSE_PATH = "/api/v1/license/config"
    }
}
