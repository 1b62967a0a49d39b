/*
 * Playback event callbacks, each carrying the VoiceInfo involved, except onAudioQuit, which takes
 * no data.
 */
package com.belvaren.zqzx.lib.audio.global.listener;

import com.belvaren.zqzx.bean.VoiceInfo;

public interface IServiceCallback{

    void onAudioChange(VoiceInfo info);

    void onAudioStateChange(VoiceInfo info, boolean play);

    void onAudioProgressChange(VoiceInfo info, int syncProgress);

    void onAudioPrepareChange(VoiceInfo info, boolean start);

    void onAudioBufferingChange(VoiceInfo info, boolean start);

    void onAudioQuit();
}
