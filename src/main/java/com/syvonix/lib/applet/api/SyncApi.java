package com.syvonix.lib.applet.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.json.JSONObject;

/**
 * Base of the handlers that also answer synchronous calls ("...Sync" names): invoke(event, param)
 * returns the result's JSON text, or null for a name it does not answer synchronously.
 */
public abstract class SyncApi extends BaseApi {

    public SyncApi(Context context) {
        super(context);
    }

    public String invoke(String event, JSONObject param) {
        return null;
    }

    /**
     * An asynchronous call of a handler that answers only synchronously gets the synchronous
     * result: its errMsg decides between success and failure.
     */
    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        String result = invoke(event, param);
        if (result == null) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            json = ApiResultsKt.apiFail(event, e.getMessage() == null ? "" : e.getMessage());
        }
        if (json.optString("errMsg").contains(":fail")) {
            callback.onFail(json);
        } else {
            callback.onSuccess(json);
        }
    }

    /** The call of an applet with its id, as the JS SDK delegate makes it; nothing by default. */
    public void invoke(String appId, String event, JSONObject param, ICallback callback) {
    }
}
