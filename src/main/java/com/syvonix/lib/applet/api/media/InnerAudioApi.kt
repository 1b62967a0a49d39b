/*
 * Exposes two bridge events to applet script. "innerAudio" routes a "method" field to create,
 * play, pause, stop, destroy or seek on a lazily built InnerAudioContextManager, keyed by
 * innerAudioContextId. "setInnerAudioOption" records speaker and mixing preferences. Each handler
 * checks the id, and the "data" object where it reads one, before calling the manager, and reports
 * success once that call returns. Local src values are turned into absolute paths through the
 * host's app config, while network URLs pass through unchanged.
 */
package com.syvonix.lib.applet.api.media

import android.webkit.URLUtil
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmpty
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class InnerAudioApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Holding the Lazy itself lets onDestroy ask isInitialized(), so tearing the API down never
     * builds a manager just to clear it.
     */
    private val managerLazy = lazy { InnerAudioContextManager(this, host) }
    private val managerDelegate by managerLazy

    private fun getManager(): InnerAudioContextManager = managerDelegate

    override fun onDestroy() {
        if (managerLazy.isInitialized()) {
            // Releases every audio context the manager holds when the API is destroyed.
            getManager().destroyAll()
        }
    }

    //记录用户是否有设置 setInnerAudioOption，如果有，以设置的为准
    var speakerOn = true
        private set
    /**
     * Both flags are readable from outside but only applyAudioOption writes them; they stay true
     * until setInnerAudioOption is called.
     */
    var mixWithOther = true
        private set

    private fun applyAudioOption(param: JSONObject, callback: ICallback) {
        speakerOn = param.optBoolean("speakerOn", true)
        mixWithOther = param.optBoolean("mixWithOther", true)
        // Turning the speaker off forces mixWithOther to false whatever was passed, so
        // {speakerOn:false, mixWithOther:true} leaves both flags false.
        if (speakerOn.not()) {
            mixWithOther = false
        }
        callback.onSuccess(null)
    }

    private fun handleCreate(param: JSONObject, callback: ICallback) {
        // optString gives "" for an absent key, so a missing id fails the isNotBlank check and the
        // error reads "innerAudioContextId is ".
        val innerAudioContextId = param.optString("innerAudioContextId")
        if (innerAudioContextId.isNotBlank()) {
            val data = param.optJSONObject("data")
            if (data == null || isEmpty(data)) {
                callback.onFail(JSONObject().put("errMsg", "data is $data"))
            } else {
                var src = data.optString("src")
                if (!src.isNullOrEmpty() && !URLUtil.isNetworkUrl(src)) {
                    src = host.appConfig.getLocalFileAbsolutePath(context, src)
                }
                // Negative start times are clamped to 0.0, so -3.0 starts at 0.0.
                val startTime = data.optDouble("startTime", 0.0).coerceAtLeast(0.0)
                val autoplay = data.optBoolean("autoplay", false)
                val loop = data.optBoolean("loop", false)
                val volume = data.optDouble("volume", 1.0)
                // The rate is kept within 0.5 to 2.0, so 3.0 becomes 2.0 and 0.1 becomes 0.5;
                // volume is passed through without clamping.
                val playbackRate = data.optDouble("playbackRate", 1.0).coerceAtLeast(0.5).coerceAtMost(2.0)
                getManager().create(innerAudioContextId, src, startTime, autoplay, loop,
                    volume.toFloat(), playbackRate.toFloat())
                callback.onSuccess(null)
            }
        } else {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $innerAudioContextId"))
        }
    }

    private fun handlePlay(param: JSONObject, callback: ICallback) {
        val innerAudioContextId = param.optString("innerAudioContextId")
        if (innerAudioContextId.isNotBlank()) {
            val data = param.optJSONObject("data")
            if (data == null || isEmpty(data)) {
                callback.onFail(JSONObject().put("errMsg", "data is $data"))
            } else {
                var src = data.optString("src")
                // Uses isNotBlank rather than isNullOrEmpty, so a whitespace-only src is left as
                // it is instead of being resolved.
                if (src.isNotBlank() && !URLUtil.isNetworkUrl(src)) {
                    src = host.appConfig.getLocalFileAbsolutePath(context, src)
                }
                val startTime = data.optDouble("startTime", 0.0)
                // An absent isPlayMethod key counts as true; when the key is present, its boolean
                // value is used.
                val isPlayMethod = if (data.has("isPlayMethod")) data.optBoolean("isPlayMethod", false) else true
                val autoplay = data.optBoolean("autoplay", false)
                val loop = data.optBoolean("loop", false)
                val volume = data.optDouble("volume", 1.0)
                val playbackRate = data.optDouble("playbackRate", 1.0)
                    .coerceAtLeast(0.5).coerceAtMost(2.0)
                // The source, the play intent and all playback options reach the manager in a
                // single setSrc call.
                getManager().setSrc(innerAudioContextId, src, isPlayMethod, autoplay, startTime, loop,
                    volume.toFloat(), playbackRate.toFloat())
                callback.onSuccess(null)
            }
        } else {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $innerAudioContextId"))
        }
    }

    private fun handlePause(param: JSONObject, callback: ICallback) {
        val innerAudioContextId = param.optString("innerAudioContextId")
        if (innerAudioContextId.isNotBlank()) {
            getManager().pause(innerAudioContextId)
            callback.onSuccess(null)
        } else {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $innerAudioContextId"))
        }
    }

    private fun handleStop(param: JSONObject, callback: ICallback) {
        val innerAudioContextId = param.optString("innerAudioContextId")
        if (innerAudioContextId.isNotBlank()) {
            getManager().stop(innerAudioContextId)
            callback.onSuccess(null)
        } else {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $innerAudioContextId"))
        }
    }

    private fun handleDestroy(param: JSONObject, callback: ICallback) {
        val innerAudioContextId = param.optString("innerAudioContextId")
        if (innerAudioContextId.isNotBlank()) {
            getManager().destroy(innerAudioContextId)
            callback.onSuccess(null)
        } else {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $innerAudioContextId"))
        }
    }

    private fun handleSeek(param: JSONObject, callback: ICallback) {
        val innerAudioContextId = param.optString("innerAudioContextId")
        if (innerAudioContextId.isNotBlank()) {
            val data = param.optJSONObject("data")
            if (data == null || isEmpty(data)) {
                callback.onFail(JSONObject().put("errMsg", "data is $data"))
            } else {
                // A missing position seeks to 0.0.
                val position = data.optDouble("position", 0.0)
                getManager().seek(innerAudioContextId, position)
                callback.onSuccess(null)
            }
        } else {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $innerAudioContextId"))
        }
    }

    private fun dispatchMethod(param: JSONObject, callback: ICallback) {
        // An empty param object fails with no error payload.
        if (isEmpty(param)) {
            callback.onFail()
            return
        }

        // An absent or unrecognised method also fails with no error payload.
        when (param.optString("method")) {
            "create" -> handleCreate(param, callback)
            "play" -> handlePlay(param, callback)
            "pause" -> handlePause(param, callback)
            "stop" -> handleStop(param, callback)
            "destroy" -> handleDestroy(param, callback)
            "seek" -> handleSeek(param, callback)
            else -> callback.onFail()
        }
    }

    override fun apis(): Array<String> = arrayOf("innerAudio", "setInnerAudioOption")

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("InnerAudioContextModule", "invoke $event, $param")
        // Any event other than the two listed in apis() falls through, and the callback is never
        // called.
        when (event) {
            "innerAudio" -> {
                dispatchMethod(param, callback)
            }
            "setInnerAudioOption" -> {
                applyAudioOption(param, callback)
            }
        }
    }

}
