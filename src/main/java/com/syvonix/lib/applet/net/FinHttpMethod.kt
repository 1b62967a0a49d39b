package com.syvonix.lib.applet.net

/** The HTTP methods a [FinHttpRequest] sends. */
enum class FinHttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
