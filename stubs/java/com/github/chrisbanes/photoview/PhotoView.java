// Stand-in for PhotoView: an ImageView that pinch- and double-tap-zooms by scaling itself, pans while zoomed and reports photo taps.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final RectF displayRect = new RectF();
    private float maximumScale = 3f;
    private boolean zoomable = true;
    private OnPhotoTapListener onPhotoTapListener;
    private OnOutsidePhotoTapListener onOutsidePhotoTapListener;
    private GestureDetector.OnDoubleTapListener onDoubleTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                translateBy(-dx * getScale(), -dy * getScale());
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onDoubleTapListener != null && onDoubleTapListener.onSingleTapConfirmed(e)) {
                    return true;
                }
                dispatchTap(e.getX(), e.getY());
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null && onDoubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                if (zoomable) {
                    // A double tap toggles between 1 and the midpoint of 1 and the maximum (2 at
                    // the default maximum of 3). The library instead steps through its minimum,
                    // medium and maximum scales.
                    setScale(getScale() > MIN_SCALE ? MIN_SCALE : Math.min(maximumScale, (MIN_SCALE + maximumScale) / 2));
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return onDoubleTapListener != null && onDoubleTapListener.onDoubleTapEvent(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zoomable) {
                    setScale(getScale() * detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        onOutsidePhotoTapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        // A maximum below 1 is raised to 1 here. The library instead throws
        // IllegalArgumentException when the maximum is not above its medium scale.
        this.maximumScale = Math.max(MIN_SCALE, maximumScale);
        if (getScale() > this.maximumScale) {
            setScale(this.maximumScale);
        }
    }

    /** Turning zoom off drops back to the unzoomed view. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(MIN_SCALE);
        }
    }

    public float getScale() {
        return getScaleX();
    }

    /**
     * Zoom scales and shifts the whole view through scaleX, scaleY and translation. The library
     * changes the image's matrix instead, so getImageMatrix here never reflects the zoom.
     */
    public void setScale(float scale) {
        float clamped = Math.max(MIN_SCALE, Math.min(maximumScale, scale));
        setScaleX(clamped);
        setScaleY(clamped);
        translateBy(0, 0);
    }

    /** Keeps the zoomed view covering its own bounds: translation stays within (scale - 1) * size / 2. */
    private void translateBy(float dx, float dy) {
        float limitX = (getScale() - 1) * getWidth() / 2;
        float limitY = (getScale() - 1) * getHeight() / 2;
        setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() + dx)));
        setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() + dy)));
    }

    private void dispatchTap(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(displayRect);
        displayRect.offset(getPaddingLeft(), getPaddingTop());
        if (displayRect.width() > 0 && displayRect.height() > 0 && displayRect.contains(x, y)) {
            if (onPhotoTapListener != null) {
                onPhotoTapListener.onPhotoTap(this, (x - displayRect.left) / displayRect.width(),
                        (y - displayRect.top) / displayRect.height());
            }
        } else if (onOutsidePhotoTapListener != null) {
            onOutsidePhotoTapListener.onOutsidePhotoTap(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }
}
