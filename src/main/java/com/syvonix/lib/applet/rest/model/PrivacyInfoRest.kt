package com.syvonix.lib.applet.rest.model

/**
 * Every field is non-null and, unlike sibling models, lacks SerializedName names.
 */
data class PrivacyInfoRest(
        val htmlStr: String,
        val customDocName: String,
        val customDocUrl: String,
        val updateTime: Long
)
