/*
 * The contract a host implements to supply a camera view. onCreateCamera builds the view and
 * receives the Callback through which camera events flow back to the page. onUpdateCamera
 * re-applies changed parameters to that view. onCreateEventHandler supplies the object that
 * carries out the page's camera tasks. onDestroyCamera ends the view; each of the last three
 * receives a view and its nativeViewId.
 */
package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.CameraParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/** A camera view that the host registers under "camera". */
public interface ICamera {

    /**
     * The callback given here is the one channel this view's camera events reach the page through,
     * so it should be kept for the view's whole life.
     */
    View onCreateCamera(Context context, CameraParams params, ShowNativeViewParams nativeViewParams,
                        Callback callback);

    void onUpdateCamera(Context context, CameraParams params, ShowNativeViewParams nativeViewParams, View view);

    EventHandler onCreateEventHandler(Context context, String nativeViewId, View view);

    void onDestroyCamera(Context context, String nativeViewId, View view);

    /** Camera events, sent on to the page as camera_* events. */
    interface Callback {
        void onInitDone(Map<String, Object> params);

        void onScanCode(Map<String, Object> params);

        void onStop();

        void onError();
    }

    /** The tasks of CameraContext. */
    interface EventHandler {
        /**
         * Each task answers once through the given INativeView.ICallback, with a map for onSuccess
         * or onFail.
         */
        void takeCameraPhoto(Map<String, Object> data, INativeView.ICallback callback);

        void startCameraRecord(Map<String, Object> data, INativeView.ICallback callback);

        void stopCameraRecord(Map<String, Object> data, INativeView.ICallback callback);

        void setCameraZoom(Map<String, Object> data, INativeView.ICallback callback);

        void cameraFrameListenerStart(Map<String, Object> data, INativeView.ICallback callback);

        void cameraFrameListenerStop(Map<String, Object> data, INativeView.ICallback callback);
    }
}
