package com.syvonix.lib.applet.model

import android.net.Uri

/** A file the user picked or took: its content uri and, where known, its path. */
data class FileInfo(
    val uri: Uri?,
    val path: String?
)
