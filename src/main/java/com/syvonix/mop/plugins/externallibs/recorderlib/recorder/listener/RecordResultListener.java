package com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener;

import java.io.File;

/** The finished recording and its length in milliseconds. */
public interface RecordResultListener {
    void onResult(File result, long duration);
}
