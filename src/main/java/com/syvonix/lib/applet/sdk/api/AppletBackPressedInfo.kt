/*
 * The page path and home-page flag passed to back-arrow handlers; @Keep keeps the class through
 * shrinking.
 */
package com.syvonix.lib.applet.sdk.api

import androidx.annotation.Keep

@Keep
data class AppletBackPressedInfo(val isHomePage: Boolean, val pagePath: String)
