/*
 * Video preview built on PaperVideoViewPreview that hides its start button, loading view and mask
 * in each playback state it overrides, and sends touches on itself or its touch area to its
 * parent's onTouchEvent, so an enclosing drag handler such as PreviewLayout receives them. A
 * single tap on the touch area runs clickStartBottom, which also starts playback from a completed,
 * idle or failed state.
 */
package com.belvaren.zqzx.lib.mediapicker.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewPreview;

@SuppressLint("ClickableViewAccessibility")
public class PreviewVideoView extends PaperVideoViewPreview {
    public GestureDetector gestureDetector;

    public PreviewVideoView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchArea.setBackgroundColor(ContextCompat.getColor(context, R.color.q2));
    }


    @Override
    public int getLayout() {
        return R.layout.x8;
    }

    @Override
    public void initView() {
        super.initView();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                clickStartBottom();
                return touchArea.performClick();
            }
        });
        // The detector sees the event first to catch single taps; the parent's onTouchEvent result
        // is then returned as this listener's result.
        touchArea.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return ((View) v.getParent()).onTouchEvent(event);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ((View) getParent()).onTouchEvent(event);
    }

    @Override
    public void clickStartBottom() {
        super.clickStartBottom();
        // In other states only the base class's handling runs.
        if (isCompleted() || isNormal() || isError()) {
            start();
        }
    }

    public void hideControls() {
        startButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        hideControls();
    }

    @Override
    public void onStart() {
        super.onStart();
        hideControls();
    }

    @Override
    public void onError() {
        super.onError();
        // An error is shown as the idle state, with controls hidden.
        onNormal();
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        hideControls();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        bottomPlayButton.setSelected(false);
        thumbView.setVisibility(GONE);
        hideControls();

        cancelProgressTask();
        seekBar.setProgress(10000);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideControls();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // Playback resumes after every seek.
        continuePlay();
    }

    @Override
    public void onNormal() {
        super.onNormal();
        bottomPlayButton.setSelected(false);
        hideControls();
    }

    @Override
    public void setBottomVisibility(boolean visibility) {
        // The argument is ignored: the base always receives true, and both masks are hidden
        // afterwards.
        super.setBottomVisibility(true);
        bottomMask.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }
}
