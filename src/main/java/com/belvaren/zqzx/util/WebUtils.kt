package com.belvaren.zqzx.util

import android.net.Uri

/**
 * Address checks of the in-app web pages (WebFragment). The sources name no blocked host, so the
 * list is empty; a page asks to be closed by opening the app's own back address, cyol://back.
 */
object WebUtils {

    private val blockedHosts: Set<String> = emptySet()
    private const val BACK_URL = "cyol://back"

    /** A request to a blocked host gets a blank page instead of its content. */
    @JvmStatic
    fun isBlocked(url: String?): Boolean = url != null && Uri.parse(url).host in blockedHosts

    /** A content page is a web address (http or https), not an app link such as cyol://back. */
    @JvmStatic
    fun isContentUrl(url: String?): Boolean = url != null && (url.startsWith("http://") || url.startsWith("https://"))

    @JvmStatic
    fun isBackUrl(url: String?): Boolean = url != null && url.startsWith(BACK_URL)
}
