/*
 * Exposes two applet events, startRecord and stopRecord, which drive the shared RecordHelper
 * singleton to capture audio into the applet's temp directory. startRecord first asks the scope
 * manager for "scope.record", then for the Android RECORD_AUDIO permission, and only then
 * configures and starts a recording. Its callback is answered later by the helper's result or
 * error listener. A recording flag shared across calls rejects a second start until one of those
 * paths clears it. After the scope is granted, a scope-change listener stops recording if the
 * scope is later disallowed, and onDestroy stops any active recording and unregisters that
 * listener.
 */
package com.syvonix.mop.plugins.apis.media

import android.Manifest
import android.media.AudioFormat
import android.media.MediaRecorder
import android.util.Log
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.mop.plugins.common.util.file.FileUtil
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordConfig
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordHelper
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordResultListener
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordStateListener
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

class AudioRecordPlugin(private val host: Host) : AppletApi(host.activity) {

    /**
     * Set at the start of startRecording and cleared only by the result, error, denial or
     * applet-disallow paths, so it blocks overlapping starts across asynchronous callbacks.
     */
    private var recording: Boolean = false

    private val scopeManager = AppletScopeManager(context, host.getAppId())

    /**
     * Identity passed to the host's notifyUsingRecord and cancelUsing, so the host can pair the
     * start and end of this instance's recording use.
     */
    private val ownerId = hashCode()

    /**
     * Lazy, so the provider is built from the app config only when a recording is first
     * configured.
     */
    private val tempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(context, host.getAppConfig())
    }

    override fun apis(): Array<String> = arrayOf("startRecord", "stopRecord")

    /**
     * Events other than the two listed fall through without answering the callback.
     */
    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "startRecord" -> {
                val scopeRequest = ScopeRequest()
                scopeRequest.addScope("scope.record")
                // On denial the false result is reported to the scope manager before answering;
                // the granted path reports true only after the runtime permission is also granted.
                scopeManager.requestScope(host, scopeRequest) { granted ->
                    if (granted) {
                        listenScopeChange()
                        startRecording(event, callback)
                    } else {
                        scopeManager.authResultCallback("scope.record", false)
                        authDeny(callback, event)
                    }
                }
            }
            "stopRecord" -> {
                stopRecording(param, callback)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is a process-wide singleton, so stop is called only when its state is not
        // idle.
        if (RecordHelper.getInstance().state != RecordHelper.RecordState.IDLE) {
            RecordHelper.getInstance().stop()
        }
        scopeManager.unregisterScopeChange()
    }

    private fun listenScopeChange() {
        scopeManager.registerScopeChange(object : AppletScopeManager.AppletScopeListener {
            override fun onScopeChanged(scopeBean: AppletScopeBean) {
                if (scopeBean.scope == "scope.record") {
                    if (scopeBean.isDisallow) {
                        // Passes a null callback because no applet request is waiting for this
                        // stop.
                        stopRecording(JSONObject(), null)
                    }
                }
            }
        })
    }

    private fun stopRecording(param: JSONObject, callback: ICallback?) {
        // Success is reported right after asking the helper to stop; the file path reaches the
        // applet only through the startRecord result listener.
        RecordHelper.getInstance().stop()
        callback?.onSuccess(JSONObject())
    }

    private fun startRecording(event: String, callback: ICallback) {
        // Checked before the permission prompt, so a second call fails immediately instead of
        // raising another request.
        if (recording) {
            callback.onFail(JSONObject().put("errMsg", "Recording in progress..."))
            return
        }
        recording = true

        val bean = AppletScopeBean.getBean("scope.record")
        // The scope's detail description is shown as the reason text for the system permission
        // request.
        val detailDesc = bean!!.getDetailDesc(host)
        askForPermissions(
                host.activity,
                detailDesc,
                Manifest.permission.RECORD_AUDIO
        )
                .onGranted {
                    scopeManager.authResultCallback("scope.record", true)

                    val config = RecordConfig()

                    //采样频率
                    config.setSampleRate(8000)
                    //音频源
                    config.setSource(MediaRecorder.AudioSource.DEFAULT)
                    //录音文件保存路径
                    config.setRecordDir(tempDirProvider.getDirForWrite().getAbsolutePath())
                    //录音格式
                    config.setFormat(RecordConfig.AudioFormat.MP3)

                    //配置声道
                    if (config.format == RecordConfig.AudioFormat.MP3) {
                        // The format was set to MP3 just above, so this mono branch is the one
                        // taken; stereo applies only to other formats.
                        config.setChannelConfig(AudioFormat.CHANNEL_IN_MONO)
                    } else {
                        config.setChannelConfig(AudioFormat.CHANNEL_IN_STEREO)
                    }

                    //配置最大录音时长
                    config.setDuration(min(60 * 1000, 60 * 1000 * 30).toLong())
                    // The duration above evaluates min(60000, 1800000) = 60000 ms, a 60-second
                    // cap. This line drops any data callback left on the shared helper by earlier
                    // use.
                    RecordHelper.getInstance().setDataCallback(null)

                    RecordHelper.getInstance().setRecordStateListener(object : RecordStateListener {
                        override fun onStateChanged(state: RecordHelper.RecordState?) {
                            // Only an AppHost tracks recording use; the RECORDING state marks use
                            // as started, and every other state ends it.
                            if (host is AppHost) {
                                if (state == RecordHelper.RecordState.RECORDING) {
                                    host.notifyUsingRecord(ownerId)
                                } else {
                                    host.cancelUsing(ownerId, true)
                                }
                            }
                        }

                        override fun onError(error: String?) {
                            if (host is AppHost) {
                                host.cancelUsing(ownerId, true)
                            }

                            // A null error becomes an empty errMsg, and the flag is reset so a new
                            // start is accepted.
                            callback.onFail(JSONObject().put("errMsg", error ?: ""))

                            recording = false
                        }
                    })

                    RecordHelper.getInstance().setRecordResultListener(object : RecordResultListener {

                        override fun onResult(file: File, duration: Long) {
                            val path = file.absolutePath
                            // Only the file name is kept after the prefix: "/a/b/x.mp3" becomes
                            // the prefix followed by "x.mp3".
                            val tempFilePath = "finfile://" + path.substringAfterLast("/")
                            callback.onSuccess(JSONObject().put("tempFilePath", tempFilePath))

                            recording = false
                        }
                    })

                    // createRecordPath returns null when the directory cannot be created, and that
                    // null is passed to start as is.
                    RecordHelper.getInstance().start(createRecordPath(config.getRecordDir(), config.getFormat()), config)

                }
                .onDenied {
                    scopeManager.authResultCallback("scope.record", false)
                    unauthorized(callback, event, it)
                    // Clearing the flag on denial lets the applet call startRecord again.
                    recording = false
                }
                .onDisallowByApplet {
                    scopeManager.authResultCallback("scope.record", false)
                    disableAuthorized(callback, event)
                    recording = false
                }
                .go()
    }

    private fun createRecordPath(dir: String, format: RecordConfig.AudioFormat): String? {
        // A failure to create the directory is logged and yields null instead of a path.
        if (!FileUtil.createFolder(dir)) {
            Log.w("InnerApi", "文件夹创建失败：" + dir)
            return null
        }
        // Builds dir + "/tmp_record_" + the current time as yyyyMMdd_HH_mm_ss + the format's
        // extension, so two starts within the same second produce the same name.
        return String.format(Locale.getDefault(), "%s/%s%s", dir, String.format(Locale.getDefault(), "tmp_record_%s", FileUtil.formatNow(SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE))), format.extension)
    }

}
