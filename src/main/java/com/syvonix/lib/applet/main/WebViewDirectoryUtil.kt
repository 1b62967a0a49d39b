package com.syvonix.lib.applet.main

import android.content.Context
import android.os.Build
import android.webkit.WebView

/**
 * Gives the process's web views their own data folder (cookies, storage, cache) by the applet's
 * suffix, so applets in separate processes keep apart. Only the first call of a process counts
 * (Android P and later); the X5 core keeps its own folders.
 */
internal object WebViewDirectoryUtil {

    fun setDataDirectorySuffix(context: Context, suffix: String?, disableTbs: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || suffix.isNullOrBlank()) return
        try {
            // A suffix may not hold a path separator (a store named by its server's address does).
            WebView.setDataDirectorySuffix(suffix.replace(java.io.File.separatorChar, '_'))
        } catch (e: IllegalStateException) {
            // A web view of this process already runs on the default folder.
        }
    }
}
