package com.syvonix.lib.applet.interfaces;

import android.content.Intent;

import org.json.JSONObject;

/**
 * One JS API handler of an applet: the API names it answers, the call itself, and the activity's
 * lifecycle, which ApiManager hands on to every handler.
 */
public interface IApi {

    /** The API names this handler answers. */
    default String[] apis() {
        return getApiNames();
    }

    default String[] getApiNames() {
        return new String[0];
    }

    /** An asynchronous call: the answer goes to callback. */
    default void invoke(String event, JSONObject param, ICallback callback) {
        invokeLegacy(event, param, callback);
    }

    default void invokeLegacy(String event, JSONObject params, ICallback callback) {
    }

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback) {
    }
}
