/*
 * Produces uppercase request signatures from a store config's crypt type: "SM" selects the SM
 * digest, and any other value selects MD5. signParams signs joined parameters together with the
 * sdk secret. signContent signs raw content as given, with no secret added.
 */
package com.syvonix.lib.applet.k

import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.utils.CryptoService
import com.syvonix.lib.applet.utils.MD5Utils
import java.util.Locale

internal fun signParamsFromJson(finAppStoreConfigJson: String, vararg params: String): String {
    val finAppStoreConfig = gSon.fromJson(finAppStoreConfigJson, FinStoreConfig::class.java)
    return signParams(finAppStoreConfig.sdkSecret, finAppStoreConfig.cryptType, *params)
}

internal fun signParams(sdkSecret: String, encryptionType: String, vararg params: String): String {
    // For example, params "a=1" and "b=2" with secret "s" are signed as "a=1&b=2&secret=s"; if a
    // "&secret=" entry is already present, no second one is added.
    var result: String = params.joinToString("&")
    if (!result.contains("&secret=")) {
        result = "$result&secret=$sdkSecret"
    }
    val signature: String = when (encryptionType) {
        "SM" -> CryptoService.getInstance().messageDigestBySM(result)
        else -> MD5Utils.digest(result)
    }
    // The digest is uppercased with the device's default locale.
    return signature.uppercase(Locale.getDefault())
}

internal fun signContent(finAppStoreConfigJson: String, content: String): String {
    val finAppStoreConfig = gSon.fromJson(finAppStoreConfigJson, FinStoreConfig::class.java)
    val signature: String = when (finAppStoreConfig.cryptType) {
        "SM" -> CryptoService.getInstance().messageDigestBySM(content)
        else -> MD5Utils.digest(content)
    }
    return signature.uppercase(Locale.getDefault())
}
