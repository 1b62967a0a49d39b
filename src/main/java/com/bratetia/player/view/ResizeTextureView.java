/*
 * Sizes a TextureView to the video's aspect ratio in the parent's space: the setters store a value
 * and request layout, and onMeasure derives the size from the parent, the video size, the scale
 * type and the rotation.
 */
package com.bratetia.player.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * The surface the core player draws on. It keeps the video's aspect ratio inside its parent:
 * scale type 1 fills the parent and crops, any other type fits the whole picture in.
 */
public class ResizeTextureView extends TextureView {

    public static final int SCALE_CROP = 1;

    public Point videoSize = new Point(0, 0);
    public int scaleType;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    public void setVideoSize(Point videoSize) {
        if (videoSize != null && !videoSize.equals(this.videoSize)) {
            this.videoSize = videoSize;
            requestLayout();
        }
    }

    public FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // At 90 or 270 degrees the video's sides are swapped for the fit, and the result is
        // swapped back before it is set.
        boolean rotated = ((int) getRotation()) % 180 != 0;
        int videoWidth = rotated ? videoSize.y : videoSize.x;
        int videoHeight = rotated ? videoSize.x : videoSize.y;
        // A zero side on either size leaves the parent's size unchanged.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // The ratios are cross-multiplied in long so large sizes don't overflow. Example:
            // parent 1080x1920 and video 1920x1080 gives wider; fit sets height 1080*1080/1920 =
            // 607, and crop sets width 1920*1920/1080 = 3413.
            boolean wider = (long) videoWidth * height > (long) width * videoHeight;
            if (wider != (scaleType == SCALE_CROP)) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        if (rotated) {
            setMeasuredDimension(height, width);
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
