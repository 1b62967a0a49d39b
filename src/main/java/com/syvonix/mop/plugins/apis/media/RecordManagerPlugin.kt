/*
 * Connects an applet's recorderManager calls to the shared RecordHelper recorder and reports each
 * outcome back to the JS side. invoke reads "method" and dispatches start, pause, stop or resume;
 * start and resume first pass a scope check, and start then also asks for the RECORD_AUDIO runtime
 * permission before it configures and starts recording. Every operation checks the RecordHelper
 * state before acting and answers twice: through the ICallback, and through an event such as
 * onStart, onPause, onResume, onStop or onError posted by sendEvent. Listeners registered during
 * start feed audio data into an AudioFrameRecorder, mark the host as using the recorder while
 * recording, and emit onStop with the finished file.
 */
package com.syvonix.mop.plugins.apis.media

import android.Manifest
import android.media.AudioFormat
import android.media.MediaRecorder
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.disableAuthorizedMsg
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.api.unauthorizedMsg
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.mop.plugins.common.util.file.FileUtil
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordConfig
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordHelper
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordDataCallback
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordResultListener
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordStateListener
import com.google.gson.JsonObject
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Serves one API name, with the sub-operation chosen by the "method" field; onDestroy stops
 * whatever recording and frame recorders this instance left running.
 */
class RecordManagerPlugin(
    private val host: Host
) : AppletApi(host.activity) {

    /**
     * Overwritten at the top of every invoke, so any later event, including events from recorder
     * listeners registered earlier, goes through the bridge named by the most recent call.
     */
    private var invokeByJssdk = false
    /**
     * Gains one entry each time a start reaches the granted branch; entries are never removed
     * here, only stopped in onDestroy.
     */
    private val audioFrameManagers = arrayListOf<AudioFrameRecorder>()
    /**
     * Points at the newest frame recorder; the data and state callbacks read this property when
     * they run, not when they were registered.
     */
    private lateinit var audioFrameManager: AudioFrameRecorder

    override fun apis(): Array<String> {
        return arrayOf(API_RECORDER)
    }

    /**
     * Created on first use, bound to the host's app id; it handles both the scope request and the
     * recording of grant or denial results.
     */
    private val scopeManager by lazy {
        AppletScopeManager(context, host.getAppId())
    }

    /**
     * Built lazily from the app config; its writable directory becomes the folder for recorded
     * files.
     */
    private val tempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(context, host.getAppConfig())
    }

    /**
     * Key passed to notifyUsingRecord and cancelUsing so the host can match the start and end of
     * this instance's recorder use.
     */
    private val instanceId = this.hashCode()

    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        // A missing flag reads as false, which routes events to the service bridge.
        invokeByJssdk = param.optBoolean("invokeByJSSDK")
        val type = param.optString("method")
        // May be null; only startRecord reads it, and it fails on null.
        val recorderData = param.optJSONObject("data")
        // An unknown method gets a bare onFail with no onError event.
        when (type) {
            "start" -> requestRecordScope(callback) {
                startRecord(event, recorderData, callback)
            }
            "pause" -> pauseRecord(param, callback)
            "stop" -> stopRecord(callback)
            "resume" -> resumeRecord(callback)
            else -> callback.onFail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // RecordHelper is reached through getInstance, so this stops the same recorder that the
        // start, pause and stop paths drive, unless it is idle.
        if (RecordHelper.getInstance().getState() != RecordHelper.RecordState.IDLE) {
            RecordHelper.getInstance().stop()
        }
        // Stops every frame recorder this instance created, not only the newest one.
        audioFrameManagers.forEach {
            it.stop()
        }
        // Clears the host's in-use marker even if the state listener never saw a non-recording
        // state.
        if (host is AppHost) {
            host.cancelUsing(instanceId, true)
        }
    }

    /**
     * Stopping is accepted only from RECORDING or PAUSE; the callback succeeds at once, while
     * onStop with the file arrives later through the result listener set in startRecord.
     */
    private fun stopRecord(callback: ICallback) {
        val state = RecordHelper.getInstance().getState()
        when (state) {
            RecordHelper.RecordState.RECORDING,
            RecordHelper.RecordState.PAUSE -> {
                RecordHelper.getInstance().stop()
                callback.onSuccess(JSONObject())
            }

            // A second stop after the recording has finished fails with a message and an onError
            // event.
            RecordHelper.RecordState.FINISH -> {
                val errMsg = "audio is stop, don't stop record again"
                callback.fail(errMsg)
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail $errMsg")
                }
                sendEvent("onError", payload)
            }

            else -> {
                // IDLE and any other state fail without a message on the callback, but still emit
                // onError.
                callback.onFail()
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail stop record fail")
                }
                sendEvent("onError", payload)
            }
        }
    }

    /**
     * Runs handle only when the scope is granted; on denial it records the result, fails the
     * callback and emits onError with errno 103.
     */
    private fun requestRecordScope(callback: ICallback, handle: () -> Unit) {
        val request = ScopeRequest().apply {
            addScope(SCOPE_RECORD)
        }
        scopeManager.requestScope(host, request) { status ->
            if (status) {
                handle()
            } else {
                // Only the denied outcome is recorded here; the start path records grant or denial
                // itself after the runtime permission prompt.
                scopeManager.authResultCallback(SCOPE_RECORD, status)
                callback.fail("auth deny")
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail auth deny")
                    addProperty("errno", 103)
                }
                sendEvent("onError", payload)
            }
        }
    }

    /**
     * Turns frameSize in KB into a byte count rounded up to a whole number of buffers. Example:
     * frameSize 10 with buffer 4096 gives 10240 / 4096 = 2.5, ceil 3, so 12288; frameSize 1 with
     * buffer 3000 gives 3000; frameSize 0 gives 0.
     */
    private fun alignFrameSize(frameSize: Long, bufferSizeInBytes: Int): Long {
        // Clamps a zero or negative buffer size to 1 so the division below always has a positive
        // divisor.
        val safeBufferSize = max(1, bufferSizeInBytes)
        val targetBytes = frameSize * 1024.0
        val alignedUnits = ceil(targetBytes / safeBufferSize)
        return alignedUnits.toLong() * safeBufferSize
    }

    private fun startRecord(api: String, data: JSONObject?, callback: ICallback) {
        // A call with no data object fails before the recorder state is looked at.
        if (data == null) {
            val errMsg = "start record fail"
            callback.fail(errMsg)
            val payload = JsonObject().apply {
                addProperty("errMsg", "operateRecorder:fail $errMsg")
            }
            sendEvent("onError", payload)
            return
        }
        // Only IDLE can start; RECORDING gets a specific message, and any other state, such as
        // PAUSE or FINISH, gets a generic failure.
        when (RecordHelper.getInstance().getState()) {
            RecordHelper.RecordState.IDLE -> {
                // Defaults to 60,000 when absent; zero or negative values are rejected below.
                val duration = data.optInt("duration", 60_000)
                if (duration <= 0) {
                    val errMsg = "start record fail"
                    callback.fail(errMsg)
                    val payload = JsonObject().apply {
                        addProperty("errMsg", "operateRecorder:fail $errMsg")
                    }
                    sendEvent("onError", payload)
                    return
                }
                val sampleRate = data.optInt("sampleRate", 8_000)
                // Defaults to 2; only the exact value 1 selects mono further down.
                val channel = data.optInt("numberOfChannels", 2)
                val formatType = data.optString("format", "mp3")
                // 0 by default, which turns off frame delivery because onAudioData forwards only
                // when frameSize is above 0.
                val frameSize = data.optLong("frameSize", 0)
                // Limits frameSize to the Int range before it is turned into bytes in
                // alignFrameSize.
                if (frameSize > Int.MAX_VALUE) {
                    val errMsg = "start record fail frameSize is greater than 2147483647"
                    callback.fail(errMsg)
                    val payload = JsonObject().apply {
                        addProperty("errMsg", "operateRecorder:fail frameSize is greater than 2147483647")
                    }
                    sendEvent("onError", payload)
                    return
                }
                // "auto" and any unmatched value fall through to
                // MediaRecorder.AudioSource.DEFAULT.
                val audioSource = data.optString("audioSource", "auto")

                val scopeBean = AppletScopeBean.getBean(SCOPE_RECORD)!!
                val desc = scopeBean.getDetailDesc(host)
                // The scope's detail description is shown as the explanation when the RECORD_AUDIO
                // permission is requested.
                host.activity.askForPermissions(desc, Manifest.permission.RECORD_AUDIO)
                    .onGranted {
                        // Records the grant before the recorder is configured, so the scope result
                        // is stored even if the start fails later.
                        scopeManager.authResultCallback(SCOPE_RECORD, true)
                        val recordConfig = RecordConfig()
                        recordConfig.apply {
                            setSampleRate(sampleRate)
                            val source = when (audioSource) {
                                "mic" -> MediaRecorder.AudioSource.MIC
                                "camcorder" -> MediaRecorder.AudioSource.CAMCORDER
                                "voice_recognition" -> MediaRecorder.AudioSource.VOICE_RECOGNITION
                                "voice_communication" -> MediaRecorder.AudioSource.VOICE_COMMUNICATION
                                else -> MediaRecorder.AudioSource.DEFAULT
                            }
                            setSource(source)
                            setRecordDir(tempDirProvider.getDirForWrite().absolutePath)
                            // Matching is case-sensitive apart from "PCM"; for example "WAV" or
                            // "AAC" fall back to MP3.
                            val audioFormat = when (formatType) {
                                "PCM", "pcm" -> RecordConfig.AudioFormat.PCM
                                "wav" -> RecordConfig.AudioFormat.WAV
                                "aac" -> RecordConfig.AudioFormat.AAC
                                else -> RecordConfig.AudioFormat.MP3
                            }
                            setFormat(audioFormat)
                            // Any value other than 1, including 0 or 3, selects stereo.
                            val channelConfig = if (channel == 1) {
                                AudioFormat.CHANNEL_IN_MONO
                            } else {
                                AudioFormat.CHANNEL_IN_STEREO
                            }
                            setChannelConfig(channelConfig)

                            // 录音时长上限 30 分钟
                            setDuration(min(duration, 1_800_000).toLong())
                        }

                        // The new frame recorder is started and tracked before prepare, and it
                        // becomes the target of the data and state callbacks below.
                        audioFrameManager = AudioFrameRecorder(host, invokeByJssdk)
                        audioFrameManagers.add(audioFrameManager)
                        audioFrameManager.start()
                        // prepare returns the buffer size that the frame byte count is aligned to.
                        val bufferSize = RecordHelper.getInstance().prepare(recordConfig)
                        // 将帧大小从 KB 转为 B
                        val alignFrameSize = alignFrameSize(frameSize, bufferSize)
                        // Replaces any earlier data callback on the shared recorder; data is
                        // forwarded only while frameSize is positive and the state is not FINISH.
                        RecordHelper.getInstance().setDataCallback(object : RecordDataCallback {

                            override fun onAudioData(data: ByteArray?) {
                                if (frameSize > 0 && RecordHelper.getInstance().state != RecordHelper.RecordState.FINISH) {
                                    audioFrameManager.enqueueFrame(data, alignFrameSize, false)
                                }
                            }
                        })

                        // Ties the host's in-use marker to the recorder state: RECORDING notifies
                        // it, and every other state, PAUSE included, cancels it.
                        RecordHelper.getInstance().setRecordStateListener(object : RecordStateListener {

                            override fun onStateChanged(state: RecordHelper.RecordState?) {
                                if (host is AppHost) {
                                    if (state == RecordHelper.RecordState.RECORDING) {
                                        host.notifyUsingRecord(instanceId)
                                    } else {
                                        host.cancelUsing(instanceId, true)
                                    }
                                }
                                // On FINISH, a null frame with the last-frame flag set is enqueued
                                // to end the frame stream.
                                if (state == RecordHelper.RecordState.FINISH) {
                                    audioFrameManager.enqueueFrame(null, alignFrameSize, true)
                                }
                            }

                            // Library errors clear the in-use marker and are passed on as onError
                            // with errCode 10001 and the library's own message.
                            override fun onError(error: String?) {
                                if (host is AppHost) {
                                    host.cancelUsing(instanceId, true)
                                }
                                val payload = JsonObject().apply {
                                    addProperty("errCode", 10001)
                                    addProperty("errMsg", error)
                                }
                                sendEvent("onError", payload)
                            }
                        })

                        RecordHelper.getInstance()
                            .setRecordResultListener(object : RecordResultListener {

                                override fun onResult(result: File, duration: Long) {
                                    val path = "finfile://${result.absolutePath.substringAfterLast("/")}"
                                    val payload = JsonObject().apply {
                                        addProperty("tempFilePath", path)
                                        addProperty("duration", duration)
                                        // The size comes from File.length, in bytes, read when the
                                        // result arrives.
                                        addProperty("fileSize", result.length())
                                    }
                                    sendEvent("onStop", payload)
                                }
                            })

                        // The path is null when the directory cannot be created, and in that case
                        // the start is reported as failed.
                        val recordFilePath = createRecordFilePath(
                            recordConfig.recordDir,
                            recordConfig.format
                        )
                        if (recordFilePath == null) {
                            val errMsg = "start record fail"
                            callback.fail(errMsg)
                            val payload = JsonObject().apply {
                                addProperty("errMsg", "operateRecorder:fail $errMsg")
                            }
                            sendEvent("onError", payload)
                        } else {
                            // Success and onStart are sent right after start is called, not when
                            // the state listener reports RECORDING.
                            RecordHelper.getInstance().start(recordFilePath, recordConfig)
                            callback.onSuccess(JSONObject())
                            sendEvent("onStart", JsonObject())
                        }
                    }
                    .onDenied {
                        // The user refused the runtime permission; the denial is recorded and
                        // reported through the shared unauthorized helpers.
                        scopeManager.authResultCallback(SCOPE_RECORD, false)
                        callback.unauthorized(api, it)
                        val payload = JsonObject().apply {
                            addProperty("errMsg", unauthorizedMsg("operateRecorder", it))
                        }
                        sendEvent("onError", payload)
                    }
                    .onDisallowByApplet {
                        // The applet itself disallows the permission, which is reported as
                        // disabled authorization rather than as a user denial.
                        scopeManager.authResultCallback(SCOPE_RECORD, false)
                        callback.disableAuthorized(api)
                        val payload = JsonObject().apply {
                            addProperty("errMsg", disableAuthorizedMsg("operateRecorder"))
                        }
                        sendEvent("onError", payload)
                    }
                    .go()
            }
            RecordHelper.RecordState.RECORDING -> {
                val errMsg = "audio is recording, don't start record again"
                callback.fail(errMsg)
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail $errMsg")
                }
                sendEvent("onError", payload)
            }
            else -> {
                val errMsg = "start record fail"
                callback.fail(errMsg)
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail $errMsg")
                }
                sendEvent("onError", payload)
            }
        }
    }

    /**
     * Returns null only when the folder cannot be created; otherwise it joins the directory, a
     * second-resolution timestamp name and the format's extension.
     */
    private fun createRecordFilePath(
        directory: String,
        format: RecordConfig.AudioFormat
    ): String? {
        if (!FileUtil.createFolder(directory)) {
            FLog.w("RecordManagerPlugin", "文件夹创建失败：$directory")
            return null
        }

        val time = FileUtil.formatNow(SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE))
        val fileName = java.lang.String.format(Locale.getDefault(), "tmp_record_%s", time)
        return java.lang.String.format(Locale.getDefault(), "%s/%s%s", directory, fileName, format.extension)
    }

    /**
     * Pausing is accepted only from RECORDING; a repeated pause gets its own message.
     */
    private fun pauseRecord(param: JSONObject, callback: ICallback) {
        when (RecordHelper.getInstance().getState()) {
            RecordHelper.RecordState.RECORDING -> {
                RecordHelper.getInstance().pause()
                callback.onSuccess(JSONObject())
                sendEvent("onPause", JsonObject())
            }
            RecordHelper.RecordState.PAUSE -> {
                val errMsg = "audio is pause, don't pause record again"
                callback.fail(errMsg)
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail $errMsg")
                }
                sendEvent("onError", payload)
            }
            else -> {
                // A pause sent because the app went to the background is dropped silently when
                // nothing is recording, with neither a callback nor an event.
                if (param.has("type") && param.optString("type") == "onAppEnterBackground") {
                    return
                }
                callback.onFail()
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail pause record fail")
                }
                sendEvent("onError", payload)
            }
        }
    }

    /**
     * Resuming works only from PAUSE, and it passes the scope check again before calling resume.
     */
    private fun resumeRecord(callback: ICallback) {
        when (RecordHelper.getInstance().getState()) {
            RecordHelper.RecordState.RECORDING -> {
                val errMsg = "audio is recording, don't resume record again"
                callback.fail(errMsg)
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail $errMsg")
                }
                sendEvent("onError", payload)
            }
            RecordHelper.RecordState.PAUSE -> requestRecordScope(callback) {
                RecordHelper.getInstance().resume()
                callback.onSuccess(JSONObject())
                sendEvent("onResume", JsonObject())
            }
            else -> {
                callback.onFail()
                val payload = JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail resume record fail")
                }
                sendEvent("onError", payload)
            }
        }
    }

    /**
     * Wraps every payload as {"method", "data"} under the onRecorderManager event, choosing the
     * web or service bridge from invokeByJssdk.
     */
    private fun sendEvent(method: String, data: JsonObject) {
        val params = JsonObject().apply {
            addProperty("method", method)
            add("data", data)
        }
        if (invokeByJssdk) {
            host.sendToWebJSBridge(RECORDER_MANAGER, params.toString(), -1)
        } else {
            host.sendToServiceJSBridge(RECORDER_MANAGER, params.toString())
        }
    }

    companion object {
        /**
         * Event name that every payload from sendEvent is posted under.
         */
        private const val RECORDER_MANAGER = "onRecorderManager"
        private const val API_RECORDER = "recorderManager"
        /**
         * Scope key used for the scope request, for recording grant results and for looking up the
         * permission description.
         */
        private const val SCOPE_RECORD = "scope.record"
    }
}
