package com.syvonix.lib.applet.model

/** The outcome of one applet of a batch download (FinAppManager.downloadApplets). */
data class AppletDownLoadInfo(
    val appId: String,
    val isSuccess: Boolean,
    val errorMsg: String? = null
)
