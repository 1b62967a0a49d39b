/*
 * Holds one background-fetch record, tagged with a fetch type; timeStamp defaults to the moment
 * the record is built.
 */
package com.syvonix.lib.applet.db.entity

import com.syvonix.lib.applet.utils.MD5Utils

data class BackgroundFetchData(
    val fetchType: String = TOKEN, // pre/token/periodic
    val fetchedData: String? = null,
    val token: String? = null,
    val timeStamp: Long = System.currentTimeMillis()
) {
    companion object {
        const val TOKEN = "token"
        const val PRE = "pre"
        const val PERIODIC = "periodic"

        /**
         * The id depends only on fetchType, so every record of one type gets the same id.
         */
        fun createId(fetchType: String): String = MD5Utils.getMD5String(fetchType)
    }
}
