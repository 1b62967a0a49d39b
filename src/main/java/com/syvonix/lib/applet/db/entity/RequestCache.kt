/*
 * Holds cached request data with its creation time, maxAge and ruleId.
 */
package com.syvonix.lib.applet.db.entity

import com.syvonix.lib.applet.utils.MD5Utils

data class RequestCache(
    val cacheId: String,
    val createTime: Long,
    val maxAge: Long,
    val data: String,
    val ruleId: String
) {

    companion object {
        fun createId(cacheId: String): String {
            // The id is the MD5Utils result for cacheId followed by a .cache suffix.
            return "${MD5Utils.getMD5String(cacheId)}.cache"
        }
    }

}
