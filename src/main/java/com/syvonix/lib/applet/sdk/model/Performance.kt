package com.syvonix.lib.applet.sdk.model

/**
 * One performance entry of an applet (navigation, render, script, ...), as getPerformance hands it
 * to the page: its type and name, when it started and how long it took, what led to it and, for a
 * package load, which package and its size.
 */
data class Performance(
    val entryType: String,
    val name: String,
    var startTime: Long? = null,
    var duration: Long? = null,
    val address: String? = null,
    val httpStatusCode: Int? = null,
    val processInfo: String? = null,
    var referrerPageId: Int? = null,
    var referrerPath: String? = null,
    val tag: String? = null,
    val lazyLoadTime: Double? = null,
    val isInnerEntry: Boolean = false,
    val subName: String? = null,
    val packageName: String? = null,
    val packageSize: Long? = null
)
