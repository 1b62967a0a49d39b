// Replacement for the audio recorder library (recorderlib) the runtime's plugins use, which no registry serves: written from its callers.
package com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener;

import java.io.File;

/** The finished recording and its length in milliseconds. */
public interface RecordResultListener {
    void onResult(File result, long duration);
}
