package com.syvonix.lib.applet.media.retriever

import android.media.MediaMetadataRetriever

object MediaRetrieverUtils {
    /** Releases the retriever, ignoring a failure to release it. */
    @JvmStatic
    fun releaseQuietly(retriever: MediaMetadataRetriever?) {
        try {
            retriever?.release()
        } catch (e: Exception) {
        }
    }
}
