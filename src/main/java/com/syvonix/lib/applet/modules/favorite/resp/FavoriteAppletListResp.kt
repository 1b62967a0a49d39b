/*
 * Models a favorite-applet list response with a total and entry list, filled from JSON by Gson.
 */
package com.syvonix.lib.applet.modules.favorite.resp

import com.google.gson.annotations.SerializedName

data class FavoriteAppletListResp(
    val apiServer: String,
    val total: Int,
    val list: List<Data>
) {
    /**
     * One favorite entry; JSON key createTime fills create_time.
     */
    inner class Data(
        val currentUserId: String,
        val appId: String,
        val name: String,
        val logo: String,
        @SerializedName("createTime")
        val create_time: Long,
    )
}
