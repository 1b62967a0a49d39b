package com.syvonix.lib.applet.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.IApi;
import com.syvonix.lib.applet.interfaces.ICallback;

import org.json.JSONObject;

/**
 * Base of the asynchronous JS API handlers: each answers the names from apis() in
 * invoke(event, param, callback) and keeps the context it was made with.
 */
public abstract class BaseApi implements IApi {

    private final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public abstract String[] apis();

    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
    }

    /** A synchronous call's success answer ("event:ok"), to which the caller adds its data. */
    public JSONObject getSuccessRes(String event) {
        return ApiResultsKt.apiOk(event);
    }

    /** A synchronous call's failure answer as JSON text ("event:fail message"). */
    public String getFailureRes(String event, String message) {
        return ApiResultsKt.apiFail(event, message == null ? "" : message).toString();
    }
}
