/*
 * Pairs an MVP Service view, which plays a VoiceInfo, resets the audio view after a failed request
 * and says whether a key is current, with a Presenter that requests voice data.
 */
package com.belvaren.zqzx.lib.audio.global.service;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.MvpView;
import com.belvaren.zqzx.bean.VoiceInfo;

import java.util.ArrayList;

public interface AudioGlobalContract {

    interface Service extends MvpView {
        /**
         * 播放音频
         * @param voiceInfo 音频素材
         */
        void play(VoiceInfo voiceInfo);

        /**
         * audioGlobalView在正常状态，异常数据重置
         */
        void fakeAudioViewOnNormal();

        /**
         * AudioGlobalPresent passes the string form of its request list's hashCode here.
         */
        boolean isCurPlay(String contId);
    }

    interface Presenter extends PresenterContract {
        /**
         * 请求音频
         * @param voiceInfos 全部音频素材
         * @param clickInfo 当前点击音频
         */
        void requestVoices(ArrayList<VoiceInfo> voiceInfos, VoiceInfo clickInfo);
    }

}
