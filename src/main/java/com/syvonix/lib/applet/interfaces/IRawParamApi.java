package com.syvonix.lib.applet.interfaces;

/**
 * A handler that takes a call's parameters as the bridge's raw JSON text, so that a large value
 * (a base64 image) need not be parsed into a JSONObject first.
 */
public interface IRawParamApi {

    void invokeWithRawParam(String event, String rawParam, ICallback callback);
}
