/*
 * Declares the handler for a named page event. It receives the event's JSON data, a callback for
 * the result, and a channel for sending events back to the page.
 */
package com.syvonix.lib.applet.interfaces;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface IPageEventApi {

    void onPageEvent(@NonNull String eventName,
                     @NonNull String event,
                     @NonNull JSONObject data,
                     @NonNull ICallback callback,
                     @NonNull IPageEventChannel channel);
}
