/*
 * Builds the recording audio config from an optional JSON object: the bitrate comes from
 * data.audioBitrate, falling back to 64000 when the object or field is absent, and is then clamped
 * to the codec's supported range. The mic source, 44100 Hz and mono are fixed.
 */
package com.syvonix.lib.applet.media.muxer.audio

import android.media.MediaCodecInfo
import android.media.MediaRecorder
import android.os.Build
import androidx.annotation.RequiresApi
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 * [SimpleAudioConfigProvider]
 *
 * @param config 配置信息
 */
internal class SimpleAudioConfigProvider(private val config: JSONObject?) :
    AudioEncoder.ConfigProvider {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun createConfig(capabilities: MediaCodecInfo.AudioCapabilities): AudioConfig {
        // 读取配置
        var bitrate = config?.optJSONObject("data")?.optInt("audioBitrate", 64000) ?: 64000

        // Limit the bitrate to what is actually supported by the current codec
        val bitrateRange = capabilities.bitrateRange
        // For example, a requested 320000 with a range of 8000 to 256000 becomes 256000.
        bitrate = bitrateRange.clamp(bitrate)
        FLog.d("SimpleAudioConfig", "onConfig:bitrateRange:$bitrateRange,bitrate:$bitrate")

        return AudioConfig(
            MediaRecorder.AudioSource.MIC, 44100, 1, bitrate
        )
    }

}
