package com.syvonix.lib.applet.interfaces;

import hs.NonNull2;

import org.json.JSONObject;

public interface IPageEventApi {

    /**
     * Delivers a named page event with JSON data; every argument is declared non-null.
     */
    void onPageEvent(@NonNull2 String eventName,
                     @NonNull2 String event,
                     @NonNull2 JSONObject data,
                     @NonNull2 ICallback callback,
                     @NonNull2 IPageEventChannel channel);
}
