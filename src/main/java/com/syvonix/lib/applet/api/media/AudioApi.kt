package com.syvonix.lib.applet.api.media

import android.webkit.URLUtil
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmpty
import org.json.JSONArray
import org.json.JSONObject

class AudioApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val API_PLAY_VOICE = "playVoice"
        private const val API_PAUSE_VOICE = "pauseVoice"
        private const val API_STOP_VOICE = "stopVoice"

        private const val API_GET_AVAILABLE_AUDIO_SOURCES = "getAvailableAudioSources"

    }

    /**
     * Holds the resolved absolute path of the current voice. It is null before the first play and
     * after stopVoice.
     */
    private var src: String? = null

    /**
     * The manager is created on first use with a null owner, and every context this API creates
     * lives in it.
     */
    private val innerAudioContextManager: InnerAudioContextManager by lazy {
        InnerAudioContextManager(null, host)
    }

    override fun apis(): Array<String> {
        return arrayOf(
            API_PLAY_VOICE,
            API_PAUSE_VOICE,
            API_STOP_VOICE,

            API_GET_AVAILABLE_AUDIO_SOURCES
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // An event name outside these four matches no branch, so the callback is never called for
        // it.
        when (event) {
            API_PLAY_VOICE -> {
                playVoice(param, callback)
            }
            API_PAUSE_VOICE -> {
                pauseVoice(callback)
            }
            API_STOP_VOICE -> {
                stopVoice(callback)
            }
            API_GET_AVAILABLE_AUDIO_SOURCES -> {
                getAvailableAudioSources(callback)
            }
        }
    }

    /**
     * The five names are constant and the device is not queried. errMsg takes the form "<api>:ok".
     */
    private fun getAvailableAudioSources(callback: ICallback) {
        val result = JSONObject()
        val audioSources = JSONArray()
        audioSources.put("auto")
        audioSources.put("mic")
        audioSources.put("camcorder")
        audioSources.put("voice_recognition")
        audioSources.put("voice_communication")
        result.put("audioSources", audioSources)
        result.put("errMsg", "${API_GET_AVAILABLE_AUDIO_SOURCES}:ok")
        callback.onSuccess(result)
    }

    private fun pauseVoice(callback: ICallback) {
        // Success is reported whenever src is set, whether or not the manager still holds a
        // context for that path.
        if (!src.isNullOrBlank()) {
            innerAudioContextManager.pause(src!!)
            callback.onSuccess(null)
        } else {
            callback.onFail()
        }
    }

    private fun stopVoice(callback: ICallback) {
        // release stops the context and drops it from the manager. Clearing src makes a second
        // stopVoice fail.
        if (!src.isNullOrBlank()) {
            innerAudioContextManager.release(src!!)
            src = null
            callback.onSuccess(null)
        } else {
            callback.onFail()
        }
    }

    private fun playVoice(param: JSONObject, callback: ICallback) {
        if (param.isEmpty()) {
            callback.onFail()
            return
        }
        val srcTemp = param.optString("filePath")?.resolveFilePath()
        if (srcTemp.isNullOrBlank()) {
            callback.onFail()
            return
        }
        val filePath = srcTemp

        // optLong returns 0 for a missing or non-numeric value. A call without duration, or with
        // duration 0, fails here with a message rather than a bare onFail.
        val duration = param.optLong("duration")
        if (duration <= 0) {
            fail(callback, "duration invalid")
            return
        }
        // Contexts are keyed by file path, so replaying the same file reuses its context. A
        // different file first releases the previous src, so the old voice does not keep playing
        // alongside the new one.
        val innerAudioContext = innerAudioContextManager.getInnerAudioContext(filePath)
        if (innerAudioContext == null) {
            if (this.src != null) {
                innerAudioContextManager.release(this.src!!)
            }
            this.src = filePath
            // The path serves as both id and source. The context is registered with autoPlay
            // false, volume and speed 1 and the requested duration, and its listener releases it
            // from the manager when onPosition fires.
            innerAudioContextManager.create(
                    filePath,
                    filePath,
                    0.toDouble(),
                    false,
                    false,
                    1F,
                    1F,
                    duration,
                    object : InnerAudioContext.OnPositionListener {
                        override fun onPosition() {
                            innerAudioContextManager.release(filePath)
                        }
                    })
            // setSrc starts the new context with autoPlay true and no looping. The manager passes
            // duration into play's last, endTime argument.
            innerAudioContextManager.setSrc(
                    filePath,
                    filePath,
                    autoPlay = true,
                    loop = false,
                    startTime = 0.toDouble(),
                    obeyMute = false,
                    volume = 1F,
                    speed = 1F,
                    duration = duration
            )
        } else {
            this.src = filePath
            // An existing context replays from time 0 with duration as endTime and playRequested
            // true, where the setSrc path passes false.
            innerAudioContext.play(
                    this.src!!,
                    playRequested = true,
                    autoPlay = true,
                    startTime = 0.toDouble(),
                    looping = false,
                    volume = 1F,
                    speed = 1F,
                    endTime = duration
            )
        }
        callback.onSuccess(null)
    }

    private fun String.resolveFilePath(): String? {
        return if (this.isBlank()) {
            null
        } else {
            when {
                URLUtil.isNetworkUrl(this) -> {
                    null
                }
                else -> {
                    if (startsWith("finfile://")) {
                        host.appConfig.getLocalFileAbsolutePath(getContext(), this)
                    } else {
                        null
                    }
                }
            }
        }
    }

}
