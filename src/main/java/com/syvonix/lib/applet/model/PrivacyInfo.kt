/*
 * Mutable privacy record whose fields all start as empty strings or zero.
 */
package com.syvonix.lib.applet.model

class PrivacyInfo {
    var updateTime: Long = 0
    var defaultPrivacyName: String = ""
    var defaultPrivacyContent: String = ""
    var customPrivacyName: String = ""
    var customPrivacyUrl: String = ""
}
