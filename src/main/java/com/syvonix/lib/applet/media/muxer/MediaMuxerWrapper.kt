/*
 * Wraps an MPEG-4 MediaMuxer so that samples are discarded until a video and an audio track have
 * both been added and start has run. Callers add both tracks, call start, write samples with the
 * indices the add methods return, then stop and release.
 */
package com.syvonix.lib.applet.media.muxer

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/**
 * [MediaMuxerWrapper] 是 [MediaMuxer] 包装，具备等待muxer可以正常写sample的能力，避免提前混流
 *
 * @param outputFile 输出文件
 */
internal class MediaMuxerWrapper(val outputFile: File) {

    private var trackCount = 0
    private var videoAdded = false
    private var audioAdded = false
    private var started = false

    private val muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)


    fun addVideoTrack(format: MediaFormat): Int {
        videoAdded = true
        return addTrack(format)
    }

    fun start() {
        // With only one track added this is a no-op, so start must be called again after the other
        // track arrives.
        if (audioAdded && videoAdded) {
            muxer.start()
            started = true
        }
    }

    fun stop() {
        muxer.stop()
        started = false
    }

    fun addAudioTrack(format: MediaFormat): Int {
        audioAdded = true
        return addTrack(format)
    }

    fun release() {
        muxer.release()
    }

    private fun addTrack(format: MediaFormat): Int {
        trackCount++
        return muxer.addTrack(format)
    }

    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        // Samples written before start succeeds are dropped, not buffered.
        if (!started) return
        muxer.writeSampleData(trackIndex, buffer, bufferInfo)
    }

}
