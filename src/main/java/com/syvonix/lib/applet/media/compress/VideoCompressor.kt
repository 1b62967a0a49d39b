/*
 * A request becomes a CompressTask, which runs one Transcoder either on the AsyncTask pool or on
 * the caller's thread. Transcoder feeds the source video track through a decoder into an AVC
 * encoder, then into an MPEG-4 muxer. All steps share one MediaCodec.BufferInfo and the muxer's
 * track indices. The muxer can start only after the encoder reports its output format, so the
 * audio is copied only after the whole video has been encoded. Any failure or cancellation deletes
 * the partial output file.
 */
package com.syvonix.lib.applet.media.compress

import android.content.Context
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.AsyncTask
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.math.min

/**
 * Re-encodes a video to H.264 at the request's size, bitrate and frame rate (decoder images are
 * scaled into the encoder's input images); the audio track is copied as it is.
 */
object VideoCompressor {

    /**
     * Both entry points only build the task and neither starts it; the caller must call run(),
     * start() or isSuccess().
     */
    @JvmStatic
    fun compress(context: Context, request: CompressRequest) = CompressTask(context.applicationContext, request)

    @JvmStatic
    fun compressAsync(context: Context, request: CompressRequest) = CompressTask(context.applicationContext, request)
}

class CompressResult(private val file: File) {
    fun outputFile(): File = file
}

/**
 * run()/start() compresses in the background and answers on the main thread; isSuccess() compresses
 * on the calling thread instead.
 */
class CompressTask internal constructor(
    private val context: Context,
    private val request: CompressRequest
) : AsyncTask<Void, Void, Throwable?>() {

    /**
     * Listeners set through the chained setters below; each is optional and is called on the main
     * thread when the task runs via run().
     */
    private var startAction: (() -> Unit)? = null
    private var successAction: ((CompressResult) -> Unit)? = null
    private var failAction: ((Throwable) -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private var finallyAction: (() -> Unit)? = null

    fun onStart(action: () -> Unit) = apply { startAction = action }

    fun onSuccess(action: (CompressResult) -> Unit) = apply { successAction = action }

    fun onFail(action: (Throwable) -> Unit) = apply { failAction = action }

    fun onError(action: (Throwable) -> Unit) = onFail(action)

    fun onCancel(action: () -> Unit) = apply { cancelAction = action }

    fun onFinally(action: () -> Unit) = apply { finallyAction = action }

    /**
     * An AsyncTask can be executed only once, so calling run() or start() a second time on the
     * same task throws.
     */
    fun run(): CompressTask = apply { executeOnExecutor(THREAD_POOL_EXECUTOR) }

    fun start(): CompressTask = run()

    /**
     * Blocks the calling thread and calls none of the listeners; cancellation is seen only if
     * cancel() was called on this task.
     */
    fun isSuccess(): Boolean = transcodeCatching() == null

    /**
     * Catches everything, including the CancellationException thrown on cancel, and removes the
     * half-written output before returning the cause.
     */
    private fun transcodeCatching(): Throwable? = try {
        Transcoder(context, request) { isCancelled }.transcode()
        null
    } catch (t: Throwable) {
        File(request.outputPath).delete()
        t
    }

    override fun onPreExecute() {
        startAction?.invoke()
    }

    override fun doInBackground(vararg params: Void?): Throwable? = transcodeCatching()

    override fun onPostExecute(result: Throwable?) {
        if (result == null) {
            successAction?.invoke(CompressResult(File(request.outputPath)))
        } else {
            failAction?.invoke(result)
        }
        finallyAction?.invoke()
    }

    /**
     * When the task is cancelled, AsyncTask calls this instead of onPostExecute, so neither the
     * success nor the fail listener runs.
     */
    override fun onCancelled(result: Throwable?) {
        cancelAction?.invoke()
        finallyAction?.invoke()
    }
}

/**
 * encoder and muxer are lateinit because they are made partway through transcode; the flags there
 * record whether they exist, so the finally block can release them.
 */
private class Transcoder(
    private val context: Context,
    private val request: CompressRequest,
    private val cancelled: () -> Boolean
) {
    private val info = MediaCodec.BufferInfo()
    private lateinit var encoder: MediaCodec
    private lateinit var muxer: MediaMuxer
    private var audioExtractor: MediaExtractor? = null
    private var audioTrack = -1
    private var muxVideo = -1
    private var muxAudio = -1
    private var muxerStarted = false
    private var encodeDone = false

    /**
     * Uses the request's own context when it has one, else the application context; without a URI,
     * sourcePath must be set.
     */
    private fun source(extractor: MediaExtractor) = extractor.apply {
        val uri = request.sourceUri
        if (uri != null) setDataSource(request.context ?: context, uri, null) else setDataSource(request.sourcePath!!)
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, or -1 if there is none.
     */
    private fun findTrack(extractor: MediaExtractor, prefix: String): Int =
        (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith(prefix) == true
        } ?: -1

    fun transcode() {
        val output = File(request.outputPath)
        output.parentFile?.mkdirs()
        val extractor = MediaExtractor()
        var decoder: MediaCodec? = null
        var encoderMade = false
        var muxerMade = false
        try {
            source(extractor)
            val videoTrack = findTrack(extractor, "video/")
            require(videoTrack >= 0) { "no video track" }
            val inFormat = extractor.getTrackFormat(videoTrack)
            val srcW = inFormat.getInteger(MediaFormat.KEY_WIDTH)
            val srcH = inFormat.getInteger(MediaFormat.KEY_HEIGHT)
            val rotation = if (inFormat.containsKey(MediaFormat.KEY_ROTATION)) inFormat.getInteger(MediaFormat.KEY_ROTATION) else 0
            // With maxShortSide 540 and a 1920x1080 source, scale is 540/1080 = 0.5, giving
            // 960x540. A short side already under the limit keeps scale 1, so the video is never
            // enlarged.
            val scale = if (request.maxShortSide > 0) {
                min(1f, request.maxShortSide / min(srcW, srcH).toFloat())
            } else {
                request.resolution.coerceIn(0.05f, 1f)
            }
            // Rounds down to even numbers of at least 2, as 4:2:0 chroma needs: 639.5 becomes 639,
            // then 638.
            val dstW = ((srcW * scale).toInt() / 2 * 2).coerceAtLeast(2)
            val dstH = ((srcH * scale).toInt() / 2 * 2).coerceAtLeast(2)
            val srcFps = if (inFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) else 30
            val fps = if (request.fps > 0) min(request.fps, srcFps) else srcFps
            // Default bitrate for 960x540 at 30 fps is 960*540*30/10 = 1,555,200 bits per second.
            val bitrate = if (request.bitrate > 0) request.bitrate else (dstW.toLong() * dstH * fps / 10).toInt()
            extractor.selectTrack(videoTrack)

            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            encoderMade = true
            encoder.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, dstW, dstH).apply {
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
                setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
                setInteger(MediaFormat.KEY_FRAME_RATE, fps)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            }, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()
            // Both codecs use the flexible YUV 4:2:0 format and no surface, so frames move as
            // Image planes through scale().
            inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME)!!).apply {
                configure(inFormat, null, null, 0)
                start()
            }
            muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxerMade = true
            // Pixels are not rotated; the source rotation is only written as a hint for players.
            muxer.setOrientationHint(rotation)
            // A separate extractor reads the audio, so the video extractor's position is left
            // alone; audioTrack stays -1 when there is no audio.
            audioExtractor = source(MediaExtractor()).also { audioTrack = findTrack(it, "audio/") }

            // At 30 fps the gap is 33,333 µs; starting from Long.MIN_VALUE means the first frame
            // is always kept.
            val frameGapUs = 1_000_000L / fps
            var nextFrameUs = Long.MIN_VALUE
            var inputDone = false
            var decodeDone = false
            while (!encodeDone) {
                if (cancelled()) throw CancellationException()
                if (!inputDone) {
                    val index = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val size = extractor.readSampleData(decoder.getInputBuffer(index)!!, 0)
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                if (!decodeDone) {
                    val index = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (index >= 0) {
                        val eos = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                        val timeUs = info.presentationTimeUs
                        // Frames closer than the target frame rate allows are dropped.
                        if (info.size > 0 && timeUs >= nextFrameUs) {
                            val input = encoderInput()
                            decoder.getOutputImage(index)!!.use { src ->
                                encoder.getInputImage(input)!!.use { dst -> scale(src, dst) }
                            }
                            // The size is that of a 4:2:0 frame: 960*540*3/2 = 777,600 bytes.
                            encoder.queueInputBuffer(input, 0, dstW * dstH * 3 / 2, timeUs, 0)
                            nextFrameUs = timeUs + frameGapUs
                        }
                        decoder.releaseOutputBuffer(index, false)
                        if (eos) {
                            // End of stream takes its own empty encoder input, with the last
                            // decoded timestamp.
                            encoder.queueInputBuffer(encoderInput(), 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            decodeDone = true
                        }
                    }
                }
                // Drains at most one encoder output per pass; the loop ends only when the encoder
                // itself emits end of stream.
                drainEncoder()
            }
            copyAudio()
            muxer.stop()
        } finally {
            extractor.release()
            audioExtractor?.release()
            decoder?.release()
            if (encoderMade) encoder.release()
            if (muxerMade) muxer.release()
        }
    }

    /**
     * Waits for a free encoder input and drains output in between, since the encoder may hold
     * every input until its output is taken.
     */
    private fun encoderInput(): Int {
        var index = encoder.dequeueInputBuffer(TIMEOUT_US)
        while (index < 0) {
            if (cancelled()) throw CancellationException()
            drainEncoder()
            index = encoder.dequeueInputBuffer(TIMEOUT_US)
        }
        return index
    }

    /**
     * Tracks must be added and the muxer started on the format change that comes before the first
     * encoded frame. Codec-config buffers are skipped because the format already carries that
     * data, and "try again" indices are ignored.
     */
    private fun drainEncoder() {
        val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            muxVideo = muxer.addTrack(encoder.outputFormat)
            if (audioTrack >= 0) muxAudio = muxer.addTrack(audioExtractor!!.getTrackFormat(audioTrack))
            muxer.start()
            muxerStarted = true
        } else if (index >= 0) {
            if (info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                check(muxerStarted) { "encoder output before its format" }
                muxer.writeSampleData(muxVideo, encoder.getOutputBuffer(index)!!, info)
            }
            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) encodeDone = true
            encoder.releaseOutputBuffer(index, false)
        }
    }

    private fun copyAudio() {
        val extractor = audioExtractor ?: return
        if (muxAudio < 0) return
        extractor.selectTrack(audioTrack)
        val format = extractor.getTrackFormat(audioTrack)
        // Falls back to 1 shl 20 = 1,048,576 bytes when the track gives no maximum sample size.
        val capacity = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 1 shl 20
        val buffer = ByteBuffer.allocate(capacity)
        while (true) {
            if (cancelled()) throw CancellationException()
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0) break
            // Sync samples are marked as key frames; sample times are copied unchanged from the
            // source.
            val flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
            info.set(0, size, extractor.sampleTime, flags)
            muxer.writeSampleData(muxAudio, buffer, info)
            extractor.advance()
        }
    }

    /** Nearest-neighbour scaling of the three YUV 4:2:0 planes, whatever their strides. */
    private fun scale(src: Image, dst: Image) {
        for (p in 0 until 3) {
            val sp = src.planes[p]
            val dp = dst.planes[p]
            val div = if (p == 0) 1 else 2
            val sw = src.width / div
            val sh = src.height / div
            val dw = dst.width / div
            val dh = dst.height / div
            val sBuf = sp.buffer
            val dBuf = dp.buffer
            // Integer index mapping: halving a 1920-wide plane to 960, destination x = 10 reads
            // source x = 10*1920/960 = 20. Absolute get and put leave the buffers' positions
            // untouched.
            for (y in 0 until dh) {
                val sRow = (y * sh / dh) * sp.rowStride
                val dRow = y * dp.rowStride
                for (x in 0 until dw) {
                    dBuf.put(dRow + x * dp.pixelStride, sBuf.get(sRow + (x * sw / dw) * sp.pixelStride))
                }
            }
        }
    }

    companion object {
        /**
         * Each dequeue waits at most 10,000 µs, which is 10 ms.
         */
        private const val TIMEOUT_US = 10_000L
    }
}
