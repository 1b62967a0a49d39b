package com.syvonix.lib.applet.db.entity

/** A certificate pinned to a domain pattern (DomainCrtStore, DomainCertStore). */
data class DomainCrt(
    val domain: String,
    val crt: String?,
    val expired: Boolean
)
