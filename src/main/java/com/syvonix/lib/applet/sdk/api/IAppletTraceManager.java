package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.FinCallback;

import hs.k_2;

import java.io.IOException;
import java.util.List;

public interface IAppletTraceManager {

    void getAppletTraceLogs(
            @k_2 Context context,
            @k_2 String appId,
            @k_2 String pageLimit,
            @k_2 FinCallback<List<String>> callback);

    boolean deleteAppletTraceLogFile(@k_2 Context context, @k_2 String fileName) throws IOException;

    void deleteAllAppletTraceLogFiles(@k_2 Context context, @k_2 FinCallback<Object> callback);

    void reportAppletTraceLog(@k_2 Context context, @k_2 String appId, @k_2 String fileName, @k_2 String apiKey, @k_2 FinCallback<Object> callback) throws IOException;
}
