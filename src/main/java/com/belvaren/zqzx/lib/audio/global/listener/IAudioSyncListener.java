/*
 * Extends IAudioListener for views that mirror playback: the current item, progress, prepare and
 * buffering changes each arrive with the VoiceInfo they concern, and the view reports its hosting
 * Activity.
 */
package com.belvaren.zqzx.lib.audio.global.listener;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.bean.VoiceInfo;

public interface IAudioSyncListener extends IAudioListener {

    /**
     * 与当前数据同步状态并更新view
     * 注意, 类似ListView等多布局items中, 需要记住用户点击了该view展示状态(如折叠播放器, playPosition用户切换状态后需要显示该view), 否则展示默认
     * @param playData 当前数据
     */
    void onAudioChange(@Nullable VoiceInfo playData);

    Activity getActivity();

    void onAudioProgressChange(VoiceInfo getVoiceInfo, int progress);

    void onAudioPrepareChange(@Nullable VoiceInfo playData, boolean start);

    void onAudioBufferingChange(VoiceInfo playData, boolean start);
}
