package com.syvonix.lib.applet.api;

import android.content.Context;
import android.content.Intent;

import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.model.Event;

import org.json.JSONObject;

/**
 * Base of the handlers that answer through an InvokeCallback: a wrapper that remembers whether
 * the call has been answered, so a late second answer (a camera frame after a stop, say) is
 * dropped.
 */
public abstract class ApiBase extends BaseApi {

    public ApiBase(Context context) {
        super(context);
    }

    @Override
    public final void invoke(String event, JSONObject param, ICallback callback) {
        invoke(event, param, callback instanceof InvokeCallback ? (InvokeCallback) callback : new InvokeCallback(callback));
    }

    public void invoke(String event, JSONObject param, InvokeCallback callback) {
        invokeApi(event, param, callback);
    }

    public void invokeApi(String name, JSONObject param, InvokeCallback callback) {
        onInvokeAsync(name, param, callback);
    }

    /** Answers a name the subclass does not handle with a plain failure. */
    public void onInvokeAsync(String event, JSONObject param, InvokeCallback callback) {
        callback.onFail();
    }

    /** An ICallback that answers once: the first of success, failure or cancel wins. */
    public static class InvokeCallback implements ICallback {

        private final ICallback callback;

        private volatile boolean completed;

        public InvokeCallback(ICallback callback) {
            this.callback = callback;
        }

        public InvokeCallback(Context context, ICallback callback) {
            this(callback);
        }

        public boolean isCompleted() {
            return completed;
        }

        /** The callback this one wraps. */
        public ICallback unwrap() {
            return callback instanceof InvokeCallback ? ((InvokeCallback) callback).unwrap() : callback;
        }

        private synchronized boolean complete() {
            if (completed) {
                return false;
            }
            completed = true;
            return true;
        }

        @Override
        public Event getEvent() {
            return callback.getEvent();
        }

        @Override
        public void onSuccess(JSONObject result) {
            if (complete()) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onFail() {
            if (complete()) {
                callback.onFail();
            }
        }

        @Override
        public void onFail(JSONObject result) {
            if (complete()) {
                callback.onFail(result);
            }
        }

        @Override
        public void onCancel() {
            if (complete()) {
                callback.onCancel();
            }
        }

        @Override
        public void onCancel(JSONObject result) {
            if (complete()) {
                callback.onCancel(result);
            }
        }

        @Override
        public void startActivity(Intent intent) {
            callback.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            callback.startActivityForResult(intent, requestCode);
        }
    }
}
