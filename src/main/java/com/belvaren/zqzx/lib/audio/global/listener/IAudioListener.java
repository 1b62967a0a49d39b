/*
 * Lets a screen report its content id and where its global audio layout sits, and receive the
 * current VoiceInfo with whether that view should show.
 */
package com.belvaren.zqzx.lib.audio.global.listener;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.bean.VoiceInfo;

public interface IAudioListener {

    String getContId();

    /**
     * 获取globalAudio布局在当前activity中的位置
     */
    @Nullable
    Rect getAudioPosition();

    /**
     * 处理globalAudio的状态
     * @param voiceInfo 播放器数据(当前数据已处理状态)
     * @param showGlobalAudio true表示显示globalAudio
     */
    void onAudioStateChange(@Nullable VoiceInfo voiceInfo, boolean showGlobalAudio);

}
