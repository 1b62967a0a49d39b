/*
 * Declares the callbacks one audio playback listener implements: pause and resume commands,
 * notices of track, play state, buffering, progress, prepare and quit changes, prev and next
 * navigation with haveNext and havePrev queries, and clicks on the cover and play button.
 */
package com.belvaren.zqzx.lib.audio.global.listener;

import com.belvaren.zqzx.bean.VoiceInfo;

public interface IAudioCallback {
    void pauseAudio();

    void resumeAudio();

    void onAudioChange(VoiceInfo voiceInfo);

    void onAudioStateChange(boolean playing);

    void onAudioBufferingChange(boolean bufferingStart);

    void onAudioProgressChange(int progress);

    void onAudioMove(int contIndex, int hashCode);

    boolean onAudioPrepareError();

    void onAudioPrepareChange(boolean start);

    boolean haveNext();

    boolean havePrev();

    void onAudioQuit();

    void onAudioPause();

    void onAudioPrev();

    void onAudioNext(boolean manualNext, boolean playWhenReady);

    void onAudioStick();

    void onCoverClick(boolean isClose);

    void playBtnClick();

    /**
     * 没有加载到音频数据点击后回调
     * @param haveNetwork true表示网络正常
     */
    void onAudioClickNullData(boolean haveNetwork);
}
