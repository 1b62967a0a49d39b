/*
 * Turns an SDK key string into a value object holding its positional fields. parse keeps decoded
 * results in a map reached through a soft reference. decodeSdkKey tries SM decoding first and
 * falls back to plain decoding, then splits the text on '&' and reads fields by position. equals
 * and hashCode cover all seven fields, so instances compare by value.
 */
package com.syvonix.lib.applet.sdkkey

import android.util.Log
import com.syvonix.lib.applet.utils.CryptoService
import java.lang.ref.SoftReference

class SdkKeyInfo(
        val version: Int?,
        val bundleId: String?,
        val apm: Boolean?,
        val offline: Boolean?,
        val licenseConfig: Int?,
        val apiOverride: Boolean?,
        val shouldGetLicenseQPS: Boolean?) {

    /**
     * True only when licenseConfig is 1 or 2; null or any other number gives false.
     */
    val isLicenseConfigValid: Boolean
        get() = licenseConfig != null && (licenseConfig == 1 || licenseConfig == 2)

    val isLicenseConfigFull: Boolean
        get() = licenseConfig != null && licenseConfig == 2

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SdkKeyInfo) {
            return false
        }
        return version == other.version
                && bundleId == other.bundleId
                && apm == other.apm
                && offline == other.offline
                && licenseConfig == other.licenseConfig
                && apiOverride == other.apiOverride
                && shouldGetLicenseQPS == other.shouldGetLicenseQPS
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares using the multiplier 31, with null counting
        // as 0, so equal instances get equal hashes.
        var result = version?.hashCode() ?: 0

        result = 31 * result + (bundleId?.hashCode() ?: 0)
        result = 31 * result + (apm?.hashCode() ?: 0)
        result = 31 * result + (offline?.hashCode() ?: 0)
        result = 31 * result + (licenseConfig?.hashCode() ?: 0)
        result = 31 * result + (apiOverride?.hashCode() ?: 0)
        result = 31 * result + (shouldGetLicenseQPS?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SDKKeyInfo(version=$version, bundleID=$bundleId, apm=$apm" +
                ", offline=$offline, getLicenseConfig=$licenseConfig" +
                ", apiOverride=$apiOverride, shouldGetLicenseQPS=$shouldGetLicenseQPS)"
    }

    companion object {

        /**
         * The map is held softly, so the garbage collector may drop it under memory pressure;
         * parse then starts a fresh one.
         */
        private var decodedMapSoftReference: SoftReference<HashMap<String, SdkKeyInfo?>>? = null
        private const val TAG = "SDKKeyInfo"

        private val sdkKeyRegex by lazy {
            // Matches text made of leading digits followed by one or more '&'-prefixed segments,
            // such as "3&x&y". It is used to judge whether the SM decode produced usable output.
            Regex("^\\d+(&.*){1,}$")
        }

        /**
         * Synchronized on the companion so that the shared HashMap and its reference are not
         * changed by two threads at once.
         */
        @Synchronized
        fun parse(sdkKey: String?): SdkKeyInfo? {
            if (sdkKey.isNullOrBlank()) {
                return null
            }

            var cacheMap = decodedMapSoftReference?.get()
            if (cacheMap == null) {
                cacheMap = HashMap()
                decodedMapSoftReference = SoftReference(cacheMap)
            }
            // Results are keyed by the raw key string, so a successfully decoded key is not
            // decoded again while the map survives.
            var sdkKeyInfo = cacheMap[sdkKey]
            if (sdkKeyInfo == null) {
                sdkKeyInfo = decodeSdkKey(sdkKey)
                cacheMap[sdkKey] = sdkKeyInfo
            }

            return sdkKeyInfo
        }

        private fun decodeSdkKey(sdkKey: String): SdkKeyInfo? {
            val cryptoService = CryptoService.getSdkCoreManager()
            var info = cryptoService.decodeKeyBySM(sdkKey)
            // If SM decoding gives blank or wrongly shaped text, the plain decodeKey result is
            // used instead.
            if (info.isNullOrBlank() || !sdkKeyRegex.matches(info)) {
                info = cryptoService.decodeKey(sdkKey)
            }
            if (info.isNullOrBlank()) {
                Log.w(TAG, "decode sdkKey:$sdkKey decoded info is null!")
                return null
            }

            val list = info.split("&")
            if (list.isEmpty()) {
                Log.w(TAG, "decode sdkKey:$sdkKey result list is null!")
                return null
            }
            val size = list.size
            if (size < 2) {
                Log.e(TAG, "decode sdkKey:$sdkKey sdkKey is invalid!")
                return null
            }
            return try {
                val version = list[0]
                val bundleID = list[1]
                var apm: Boolean? = null
                var offline: Boolean? = null
                var licenseConfig: Int? = null
                var apiOverride: Boolean? = null
                var shouldGetLicenseQPS: Boolean? = null
                // Optional fields are read only when present, and a missing field stays null
                // rather than false. For example, "5&com.a&2&0" gives version 5, apm true and
                // offline false, with the rest null.
                if (size > 2) {
                    val apmValue = list[2]
                    apm = apmValue == "2"
                }
                if (size > 3) {
                    val offlineValue = list[3]
                    offline = offlineValue == "1"
                }
                if (size > 4) {
                    val getLicenseConfigValue = list[4]
                    // Non-numeric text here throws NumberFormatException, which is caught below,
                    // so the whole key yields null.
                    licenseConfig = getLicenseConfigValue.toInt()
                }
                if (size > 5) {
                    val apiOverrideValue = list[5]
                    apiOverride = apiOverrideValue == "1"
                }
                // Needs at least eight segments, because it reads the field at index 7.
                if (size > 7) {
                    val shouldGetLicenseQPSValue = list[7]
                    shouldGetLicenseQPS = shouldGetLicenseQPSValue == "1"
                }
                // version.toInt() throws the same way on a non-numeric first field, which also
                // leads to null.
                SdkKeyInfo(version.toInt(), bundleID, apm, offline,
                        licenseConfig, apiOverride, shouldGetLicenseQPS).also {
                    Log.d(TAG, "decode sdkKey:$sdkKey info:$it")
                }
            } catch (e: NumberFormatException) {
                Log.e(TAG, "decode sdkKey:$sdkKey error", e)
                null
            }
        }
    }
}
