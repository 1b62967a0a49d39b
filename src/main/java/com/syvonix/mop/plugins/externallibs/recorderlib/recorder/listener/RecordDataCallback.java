package com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener;

/** Each buffer of PCM samples as it is read from the microphone. */
public interface RecordDataCallback {
    void onAudioData(byte[] data);
}
