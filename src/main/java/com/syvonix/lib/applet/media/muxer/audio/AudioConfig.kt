package com.syvonix.lib.applet.media.muxer.audio

import android.media.MediaFormat

/**
 * [AudioConfig] 默认音频录制参数
 *
 * @param audioSource 音频源
 * @param sampleRate 采样率
 * @param channelCount 音频声道数
 * @param bitRate 比特率
 */
internal data class AudioConfig(
    val audioSource: Int,
    val sampleRate: Int,
    val channelCount: Int,
    val bitRate: Int
) {

    /**
     * 创建音频格式参数
     *
     * @param mimeType 编码类型
     */
    fun createMediaFormat(mimeType: String): MediaFormat {
        val mediaFormat = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount)
        // Only the bit rate is added to the format; for example, 44100 Hz mono at 64000 bps.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)

        return mediaFormat
    }
}
