package com.syvonix.lib.applet.modules.provider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** The runtime's FileProvider: hands applet files to other apps (camera, share, installer). */
class FinAppletFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun getAuthority(context: Context): String = "${context.packageName}.applet.fileprovider"

        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri =
            FileProvider.getUriForFile(context, getAuthority(context), file)
    }
}
