package com.syvonix.lib.applet.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.json.JSONObject;

/**
 * Base of the handlers that need the id of the calling applet: ApiManager calls
 * invoke(appId, event, param, callback).
 */
public abstract class AppletApi extends BaseApi {

    public AppletApi(Context context) {
        super(context);
    }

    public abstract void invoke(String appId, String event, JSONObject param, ICallback callback);

    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        invoke("", event, param, callback);
    }
}
