package com.bratetia.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.video.PPVideoView;
import com.bratetia.player.video.PPVideoViewCard;

/**
 * Wraps a list of video cards. When the playing card scrolls out of sight its video goes on in a
 * small window in the corner; when the card comes back, or the window is closed, it returns.
 */
public class PPAutoTinyView extends FrameLayout {

    public PPVideoViewCard card;
    public PPVideoViewCard tinySource;
    public PPVideoView tinyView;
    public int headerHeight;

    public PPAutoTinyView(Context context) {
        this(context, null);
    }

    public PPAutoTinyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPAutoTinyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isTinyShowing() {
        return tinyView != null;
    }

    /**
     * The card is in sight: it becomes the candidate, and takes back its video from the window.
     */
    public void attachCard(PPVideoViewCard videoView) {
        card = videoView;
        if (isTinyShowing() && tinySource == videoView) {
            exitTiny();
        }
    }

    /**
     * The card leaves the sight: a playing video moves to the small window.
     */
    public void detachCard(PPVideoViewCard videoView) {
        if (isTinyShowing() || !videoView.isStart()
            || MediaPlayerManager.getInstance().getCurrentView() != videoView) {
            return;
        }
        PPVideoView tiny = new PPVideoView(getContext());
        int width = getWidth() / 2;
        LayoutParams lp = new LayoutParams(width, (int) (width * 0.5625F), Gravity.END | Gravity.TOP);
        lp.topMargin = headerHeight;
        addView(tiny, lp);
        videoView.transferStateTo(tiny);
        tinySource = videoView;
        tinyView = tiny;
    }

    /**
     * The video goes back to the card it came from.
     */
    public void exitTiny() {
        if (!isTinyShowing()) {
            return;
        }
        PPVideoView tiny = tinyView;
        tinyView = null;
        tiny.transferStateTo(tinySource);
        removeView(tiny);
        tinySource = null;
    }

    /**
     * Closes the small window and stops its video.
     */
    public void hideTiny() {
        if (!isTinyShowing()) {
            return;
        }
        PPVideoView tiny = tinyView;
        tinyView = null;
        tinySource = null;
        tiny.reset();
        removeView(tiny);
    }

    public void onHeaderHeightChanged(int height) {
        headerHeight = height;
        if (tinyView != null) {
            LayoutParams lp = (LayoutParams) tinyView.getLayoutParams();
            lp.topMargin = height;
            tinyView.setLayoutParams(lp);
        }
    }
}
