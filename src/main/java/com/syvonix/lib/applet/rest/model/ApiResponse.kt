package com.syvonix.lib.applet.rest.model

/**
 * The store's reply envelope: {"errcode":"OK","error":"","data":...}. Applet info also carries a
 * top-level hashcode; when it equals the request's currentHash, data is null.
 */
class ApiResponse<T>(
    var errcode: String? = null,
    var error: String? = null,
    var data: T? = null,
    var hashcode: String? = null
) {
    /** The store answered success ("OK"). */
    fun isOk(): Boolean = errcode == "OK"
}
