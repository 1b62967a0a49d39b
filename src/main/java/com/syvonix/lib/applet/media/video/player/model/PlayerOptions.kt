/*
 * Holds the settings of one video player. It builds them from JSON, normalizes them, and later
 * updates them from a patch object. fromJson calls parse to fill in the declared defaults, then
 * handleVideoUrl turns src into a local absolute path, a not-found marker or the unchanged string.
 * It also forces playBtnPosition to a known value and makes pictureInPictureMode non-null.
 * mergeOptions copies differing values from a patch into this object by reflection over the
 * declared fields, reporting each change and then the total. The poster getters resolve strings
 * that pass isFinFileUrl to local paths through the host's app config.
 */
package com.syvonix.lib.applet.media.video.player.model

import android.graphics.Color
import android.util.Patterns

import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.enum_.DecoderType
import com.syvonix.lib.applet.modules.ext.isFalse
import com.syvonix.lib.applet.modules.ext.getMimeType
import com.syvonix.lib.applet.modules.ext.isFileMissing
import com.syvonix.lib.applet.modules.ext.isFinFileUrl
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.Position
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.utils.AppResourceUtils
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.InstanceCreator

import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier

data class PlayerOptions(
    var isSameLayer: Boolean = false,
    var videoPlayerId: String,
    var position: Position?,
    var style: Style?,
    var src: String = "",
    var duration: Long = 0L,
    /**
     * 是否自动播放，默认false
     */
    var autoplay: Boolean = false,
    /**
     * 是否循环播放，默认false
     */
    var loop: Boolean = false,
    /**
     * 是否静音播放，默认false
     */
    var muted: Boolean = false,
    /**
     * 指定视频初始播放位置
     */
    var initialTime: Float = 0F,
    /**
     * 视频封面的图片地址，在视频播放前显示
     */
    var poster: String = "",
    /**
     * 视频的标题
     */
    var title: String = "",
    /**
     * 是否显示默认播放控件（播放/暂停按钮、播放进度、时间），默认true
     */
    var controls: Boolean = true,
    /**
     * 是否显示进度（常规条），默认true
     */
    var showProgress: Boolean = true,
    /**
     * 是否显示全屏按钮，默认true
     */
    var showFullscreenBtn: Boolean = true,
    /**
     * 是否显示视频底部控制栏的播放按钮，默认true
     */
    var showPlayBtn: Boolean = true,
    /**
     * 是否显示视频中央的播放按钮，默认true
     */
    var showCenterPlayBtn: Boolean = true,
    /**
     * 是否显示静音按钮，默认false
     */
    var showMuteBtn: Boolean = false,
    /**
     * 是否显示底部进度条（细），默认true
     */
    var showBottomProgress: Boolean = true,
    /**
     * 是否显示投屏按钮。默认 false
     */
    var showCastingButton: Boolean = false,
    /**
     * 是否显示屏幕锁定按钮。默认false
     */
    var showScreenLockButton: Boolean = false,
    /**
     * 是否显示截图按钮。默认false
     */
    var showSnapshotButton: Boolean = false,
    /**
     * 是否显示后台播放按钮，默认true
     */
    var showBackgroundPlaybackButton: Boolean = true,
    /**
     * 弹幕列表
     */
    var danmuList: List<DanmakuItem> = emptyList(),
    /**
     * 是否显示弹幕按钮，默认false
     */
    var danmuBtn: Boolean = false,

    /**
     * 是否展示弹幕，默认false
     */
    var enableDanmu: Boolean = false,
    /**
     * 是否开启控制进度的手势，默认true
     */
    var enableProgressGesture: Boolean = true,
    /**
     * 是否开启播放手势，即双击切换播放/暂停，默认false
     */
    var enablePlayGesture: Boolean = false,
    /**
     * 是否支持上下滑动控制音量/亮度，默认false
     */
    var vslideGesture: Boolean = false,
    /**
     * 全屏时是否支持上下滑动控制音量/亮度，默认true
     */
    var vslideGestureInFullscreen: Boolean = true,
    /**
     * 设置全屏时视频的方向
     */
    var direction: Int? = null,
    /**
     * 该属性用于设置是否需要在指定角度下，触发全屏播放(翻转播放)，默认false
     */
    var enableAutoRotation: Boolean = false,
    /**
     * 播放按钮的位置，默认bottom，bottom、center
     */
    var playBtnPosition: String = PlayBtnPosition.BOTTOM.value,
    /**
     * 决定视频放大时的行为依据。contain fill cover
     */
    var objectFit: String = ObjectFit.CONTAIN.value,
    /**
     * 页面跳转时是否自动暂停，默认true
     */
    var autoPauseIfNavigate: Boolean = true,
    /**
     * 退到到后台或其他小程序时，是否自动暂停，默认true
     */
    var autoPauseIfOpenNative: Boolean = true,
    /**
     * 进入小窗的方式，push、pop
     */
    var pictureInPictureMode: List<String>? = null,
    /**
     * 是否在小窗模式下显示播放进度，默认false
     */
    var pictureInPictureShowProgress: Boolean = false,
    /**
     * 进入小窗时的位置
     */
    var pictureInPictureInitPosition: String = "",
    /**
     * 背景图
     */
    var backgroundPoster: String = "",
    /**
     * 解码器类型，默认MEDIA_PLAYER
     */
    var decoderType: DecoderType = DecoderType.MEDIA_PLAYER
) {
    companion object {

        const val SRC_NOT_EXISTS = "src not exists@"

        /** Parses with the declared defaults for the keys that the JSON leaves out. */
        fun parse(json: String, gson: Gson): PlayerOptions {
            // Gson cannot call a constructor that has required parameters, so without the
            // InstanceCreator it would build the object without running the constructor and skip
            // defaults such as controls = true. With it, each key present in the JSON overwrites a
            // default-filled instance. newBuilder leaves the caller's Gson unchanged.
            return gson.newBuilder()
                .registerTypeAdapter(
                    PlayerOptions::class.java,
                    InstanceCreator<PlayerOptions> { PlayerOptions(videoPlayerId = "", position = null, style = null) }
                )
                .create()
                .fromJson(json, PlayerOptions::class.java)
        }

        fun fromJson(host: Host, json: String, gson: Gson): PlayerOptions {
            return parse(json, gson).also {
                it.src = handleVideoUrl(
                    host,
                    it.src
                )
                // Any value other than "center", such as "top", becomes "bottom".
                if (it.playBtnPosition != PlayBtnPosition.CENTER.value) {
                    it.playBtnPosition = PlayBtnPosition.BOTTOM.value
                }
                // After fromJson, pictureInPictureMode is never null, though isPopMode and
                // isPushMode also accept null.
                if (it.pictureInPictureMode == null) {
                    it.pictureInPictureMode = listOf()
                }
            }
        }

        /**
         * Returns "" for a null or empty src. A src that matches Patterns.WEB_URL after decoding
         * comes back unchanged. Any other src is resolved as a file.
         */
        fun handleVideoUrl(host: Host, src: String?): String {
            FLog.d("PlayerOptions", "handleVideoUrl src = $src")
            if (src.isNullOrEmpty()) return ""

            val appId = host.appConfig.appId
            // The decoded form is only used for the URL test; file lookups and returned values use
            // the original src.
            val tempSrc = Uri.decode(src)
            FLog.d("PlayerOptions", "handleVideoUrl tempSrc = $tempSrc")
            if (!Patterns.WEB_URL.matcher(tempSrc).matches()) {
                var file: File? = null
                // When the flag is set for this appId, the app resource file is tried first and
                // getLocalFile is the fallback if that file does not exist.
                if (FtpkgFiles.isFlagSet(appId)) {
                    file = AppResourceUtils.getAppFile(host, src)
                    if (!file.exists()) {
                        file = host.appConfig.getLocalFile(host.activity, src)
                    }
                } else {
                    file = host.appConfig.getLocalFile(host.activity, src)
                }
                return if (file.isFileMissing()) {
                    FLog.e("PlayerOptions", "handleVideoUrl: file not exists, src = $src")
                    SRC_NOT_EXISTS + src
                } else {
                    val mimeType = file?.getMimeType()
                    // An existing file whose MIME type mentions neither "video" nor "audio" keeps
                    // the original src; a media file gives its absolute path.
                    if (mimeType?.contains("video").isFalse() && mimeType?.contains("audio").isFalse()) {
                        src
                    } else {
                        file!!.absolutePath
                    }
                }
            } else {
                return src
            }
        }
    }

    fun isPopMode(): Boolean {
        // A null list gives false.
        return pictureInPictureMode?.contains("pop") == true
    }

    fun isPushMode(): Boolean {
        return pictureInPictureMode?.contains("push") == true
    }

    /**
     * 将 patchOptions 中发生变化的属性合并到当前对象
     */
    fun mergeOptions(
        patchOptions: PlayerOptions,
        updateCustom: List<String>? = null,
        onValueChanged: (String, Any) -> Unit,
        onComplete: ((attributes: Int, options: PlayerOptions) -> Unit)? = null
    ) {
        // If the patch switches to a new non-empty src while this player has a start offset, the
        // offset is kept. For example, initialTime 12 with patch src "b.mp4" and patch initialTime
        // 0 makes the patch's value 12, and the merge then writes 12.
        if (patchOptions.src.length > 0 && patchOptions.src != this.src && this.initialTime > 0) {
            patchOptions.initialTime = this.initialTime
        }
        var changeAttributes = 0

        // Compares one field between the patch and this object and copies the new value when the
        // rules below allow it. The field is made accessible only while it is read and written.
        fun mergeValue(field: Field) {
            // Final fields are left alone, because they cannot be assigned here.
            if (Modifier.isFinal(field.modifiers)) return

            field.isAccessible = true

            val newValue = field[patchOptions]
            val oldValue = field[this]
            // direction is copied on any difference, even when it becomes null, so a patch can
            // clear it. initialTime is copied whenever it is non-null, even if it is equal. Every
            // other field is copied only when it is non-null and differs.
            if ((field.name == "direction" && newValue != oldValue) ||
                (field.name == "initialTime" && newValue != null) ||
                (newValue != null && newValue != oldValue)
            ) {
                field[this] = newValue
                onValueChanged.invoke(field.name, newValue)
                // Counts applied changes for onComplete; each copied field adds one.
                changeAttributes++
            }
            field.isAccessible = false
        }

        (if (updateCustom.isNullOrEmpty()) {
            // With no updateCustom names, every declared field is compared.
            PlayerOptions::class.java.declaredFields.toMutableList()
        } else {
            // Only the named fields are compared. Names that match no declared field are dropped.
            updateCustom.mapNotNull { customField ->
                PlayerOptions::class.java.declaredFields.find { it.name == customField }
            }.toMutableList()
        }).forEach(::mergeValue)

        // Receives the number of changed fields and this merged object.
        onComplete?.invoke(changeAttributes, this)
    }

    data class Style(
        var borderRadius: Float?,
        var borderWidth: Float?
    )

    enum class PlayBtnPosition(val value: String) {
        BOTTOM("bottom"),
        CENTER("center")
    }

    enum class ObjectFit(val value: String) {
        CONTAIN("contain"),
        FILL("fill"),
        COVER("cover")
    }

    data class DanmakuItem(
        // 弹幕文本
        var text: String = "",
        // 弹幕出现的时间，单位 s
        var time: Long = 0L,
        // 弹幕颜色，不填默认为白色
        var color: String = "",
    ) {
        /**
         * Any failure in ColorUtil.parseColor falls back to Color.WHITE instead of throwing.
         */
        val colorValue: Int
            get() = try {
                ColorUtil.parseColor(color)
            } catch (t: Throwable) {
                Color.WHITE
            }

        /**
         * Converts seconds to milliseconds, so time 3 gives 3000.
         */
        val timeInMills: Long
            get() = time * 1000
    }

    fun getBackgroundPoster(host: Host): String? {
        // A backgroundPoster that passes isFinFileUrl is mapped to a local absolute path through
        // the app config; any other value is returned as is.
        return if (backgroundPoster.isFinFileUrl()) {
            host.appConfig.getLocalFileAbsolutePath(host.activity.applicationContext, backgroundPoster)
        } else {
            backgroundPoster
        }
    }

    fun getPoster(host: Host): String? {
        // Same resolution as getBackgroundPoster, applied to poster.
        return if (poster.isFinFileUrl()) {
            host.appConfig.getLocalFileAbsolutePath(host.activity.applicationContext, poster)
        } else {
            poster
        }
    }
}
