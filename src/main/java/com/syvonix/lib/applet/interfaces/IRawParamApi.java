package com.syvonix.lib.applet.interfaces;

/**
 * A handler that takes a call's parameters as the bridge's raw JSON text, so that it can cut a
 * long value out of it without parsing the whole text (ApiManager hands it the text as it came).
 */
public interface IRawParamApi extends IApi {

    void invokeWithRawParam(String event, String rawParam, ICallback callback);
}
