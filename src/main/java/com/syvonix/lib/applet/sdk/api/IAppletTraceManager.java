/*
 * Manages an applet's trace log files. It lists logs for an applet by a page-limit string through
 * a callback, deletes one file by name or all files, and reports a named file with an API key. The
 * single delete and the report can throw IOException.
 */
package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.FinCallback;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

public interface IAppletTraceManager {

    void getAppletTraceLogs(
            @NonNull Context context,
            @NonNull String appId,
            @NonNull String pageLimit,
            @NonNull FinCallback<List<String>> callback);

    boolean deleteAppletTraceLogFile(@NonNull Context context, @NonNull String fileName) throws IOException;

    void deleteAllAppletTraceLogFiles(@NonNull Context context, @NonNull FinCallback<Object> callback);

    void reportAppletTraceLog(@NonNull Context context, @NonNull String appId, @NonNull String fileName, @NonNull String apiKey, @NonNull FinCallback<Object> callback) throws IOException;
}
