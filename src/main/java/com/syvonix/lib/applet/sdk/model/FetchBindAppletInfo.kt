/*
 * Holds one applet's info as deserialized by Gson; the stored status number maps to an
 * AppletStatus by ordinal, and setting apiServer prepends it to a logo not starting with "http".
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

data class FetchBindAppletInfo(
    val miniAppId: String,
    val name: String,
    val appClass: String,
    @SerializedName("displayStatus")
    private var tmpStatus: Int,
    val desc: String,
    val detailDesc: String,
    var logo: String,
    val isForbidden: Boolean
) {

    var apiServer: String = ""
        internal set(value) {
            field = if (value.endsWith("/")) value.substring(0, value.length - 1) else value
            if (!logo.startsWith("http")) {
                logo = field + logo
            }
        }

    val displayStatus
        get() = AppletStatus.values().firstOrNull {
            it.ordinal == tmpStatus
        }
}
