package com.syvonix.lib.applet.media.compress

import android.content.Context
import android.net.Uri

/**
 * What [VideoCompressor] reads and where it writes. A source is a file path or a content uri.
 * resolution scales both sides (0 < r <= 1), maxShortSide caps the shorter side instead; a bitrate
 * or fps of 0 or less keeps a value derived from the source.
 */
class CompressRequest private constructor(
    val context: Context?,
    val sourcePath: String?,
    val sourceUri: Uri?,
    val outputPath: String,
    val resolution: Float,
    val maxShortSide: Int,
    val bitrate: Int,
    val fps: Int
) {

    class Builder internal constructor(private val sourcePath: String) {
        private var outputPath: String = ""
        private var resolution: Float = 1f
        private var bitrate: Int = 0
        private var fps: Int = 0

        fun bitrate(bitrate: Int) = apply { this.bitrate = bitrate }

        fun fps(fps: Int) = apply { this.fps = fps }

        fun resolution(resolution: Float) = apply { this.resolution = resolution }

        fun outputPath(outputPath: String) = apply { this.outputPath = outputPath }

        fun build() = CompressRequest(null, sourcePath, null, outputPath, resolution, 0, bitrate, fps)
    }

    companion object {
        /** The picked video from a content uri, shorter side capped at 720. */
        @JvmStatic
        fun fromUri(context: Context, uri: Uri, outputPath: String) =
            CompressRequest(context, null, uri, outputPath, 1f, 720, 0, 0)

        @JvmStatic
        fun compressTo720P(sourcePath: String, outputPath: String) =
            CompressRequest(null, sourcePath, null, outputPath, 1f, 720, 0, 0)

        /** Only what the caller sets changes; the rest follows the source. */
        @JvmStatic
        fun customBuilder(sourcePath: String) = Builder(sourcePath)

        /** For the quality presets, which set resolution, bitrate and fps. */
        @JvmStatic
        fun presetBuilder(sourcePath: String) = Builder(sourcePath)
    }
}
