package com.syvonix.lib.applet.db.entity

/** A page's rendered content kept under an id (RenderingCacheStore). */
data class RenderingCache(
    val id: String,
    val content: String?
)
