package com.syvonix.lib.applet.domain

/**
 * The outcome of a DomainChecker check, with the reason a refused URL gets in its errMsg.
 */
enum class DomainCheckResult(val message: String) {
    LEGAL(""),
    ILLEGAL_NOT_IN_DOMAIN_LIST("url not in domain list"),
    ILLEGAL_IN_BLACKLIST("url in domain blacklist"),
    ILLEGAL_PORT_EXCEEDS_LIMIT("url port exceeds limit");

    val isLegal: Boolean
        get() = this == LEGAL

    fun isValid(): Boolean = isLegal

    fun isAllowed(): Boolean = isLegal
}
