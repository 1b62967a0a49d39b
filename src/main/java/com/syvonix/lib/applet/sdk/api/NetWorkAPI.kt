package com.syvonix.lib.applet.sdk.api

/** The applet network APIs whose connections a host app's network config handler may shape. */
enum class NetWorkAPI {
    Request,
    UploadFile,
    DownloadFile,
    ImageLoad
}
