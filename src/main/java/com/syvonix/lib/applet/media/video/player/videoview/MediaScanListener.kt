/*
 * Acts as a MediaScannerConnection scan-completion callback that only logs the scanned path and
 * the resulting Uri under the VideoPlayer tag; either value may be null.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import android.media.MediaScannerConnection
import android.net.Uri
import com.syvonix.lib.applet.modules.log.FLog

object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        FLog.d("VideoPlayer", "capture scanFile(path=$path, scanUri=$uri)")
    }

}
