package com.bratetia.player.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sk.VideoUtils;

/**
 * An empty view put into a screen that covers an activity (a dialog or a sheet): while it is shown
 * the activity's videos count as unfocused, and when it goes they get the focus back.
 */
public class VideoFocusView extends View {

    public final Activity activity;
    public final boolean keepFullScreen;

    public VideoFocusView(Context context, Activity activity) {
        this(context, activity, false);
    }

    public VideoFocusView(Context context, Activity activity, boolean keepFullScreen) {
        super(context);
        this.activity = activity;
        this.keepFullScreen = keepFullScreen;
    }

    public void show(View targetView) {
        ViewGroup parent = targetView instanceof ViewGroup ? (ViewGroup) targetView : (ViewGroup) targetView.getRootView();
        parent.addView(this, 0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (keepFullScreen) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN);
        }
        VideoUtils.unfocusActivityVideos(activity, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VideoUtils.focusActivityVideos(activity, true);
    }
}
