/*
 * A horizontal seek bar drawn on a canvas, whose progress is an int clamped to [0, max] and
 * changed by relative finger drags or by setProgress and setMax. onTouchEvent starts, continues
 * and stops a drag, and each step goes through updateProgress, which clamps, notifies the listener
 * and invalidates. onDraw uses the dragging flag to switch between two looks. When idle it shows
 * leftDrawable as the knob and shifts the track by trackOffset; while dragging it shows
 * thumbDrawable, the pressed colour, the touched track height and time marks placed by their share
 * of duration. The geometry comes from width and trackHeight, which onSizeChanged caches.
 */
package com.belvaren.zqzx.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.TimeBody;

import app.device.DisplayUtils;

import java.util.ArrayList;

public class SeekProgressBar extends View {
    /**
     * Gets the callbacks from the three dispatch methods; when null, changes happen silently.
     */
    public OnSeekChangeListener listener;

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Must use the same unit as the timeMarks offsets, because onDraw divides each offset by it to
     * place the mark.
     */
    public long duration;//总时长

    public int max = 10000;    //[0,max] inclusive
    public int progress = 0;

    /**
     * Added to the track and knob position only while not dragging.
     */
    public int trackOffset;    //轨道像素形变距离

    @ColorInt
    public int progressColor;
    @ColorInt
    public int pressedProgressColor;
    @ColorInt
    public int unprogressColor;

    @Nullable
    public Drawable leftDrawable;
    @Nullable
    public Drawable thumbDrawable;
    public Drawable markDrawable;
    /**
     * Half of leftDrawable's intrinsic height, not of thumbDrawable; it insets the idle track at
     * both ends and centres the idle knob. It stays 0 when leftDrawable is absent.
     */
    public int thumbHalfSize;
    /**
     * Stays 0 without thumbDrawable; it insets the dragging track and widens the usable width in
     * dragTo.
     */
    public int thumbWidth;
    public int normalTrackHeight;
    public int touchedTrackHeight;
    public int currentTrackHeight;
    public Paint unprogressPaint;
    public Paint progressPaint;

    public boolean dragging;
    public float lastTouchX;

    public int width;
    public int height;
    public int trackHeight;
    /**
     * Offsets parsed by setTimePoints; they are drawn only while dragging and only if markDrawable
     * exists.
     */
    public ArrayList<Integer> timeMarks = new ArrayList<>();

    public SeekProgressBar(Context context) {
        this(context, null);
    }

    public SeekProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Touched height and pressed colour default to the normal values, so one attribute set gives a
     * bar that does not change look on touch.
     */
    public SeekProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.X1, defStyleAttr, 0);

        //普通状态轨道的高度，默认值2dp
        normalTrackHeight = typedArray.getDimensionPixelSize(R.styleable.a2, DisplayUtils.dpToPx(2.0F, this.getContext()));
        //触摸状态轨道的高度，默认值为普通高度
        touchedTrackHeight = typedArray.getDimensionPixelSize(R.styleable.Y1, normalTrackHeight);
        trackOffset = typedArray.getDimensionPixelSize(R.styleable.b2, 0);
        //左侧ICON
        leftDrawable = typedArray.getDrawable(R.styleable.f2);
        //触摸按钮
        thumbDrawable = typedArray.getDrawable(R.styleable.d2);
        //刻度按钮
        markDrawable = typedArray.getDrawable(R.styleable.e2);

        // Each drawable gets bounds at the origin with its intrinsic size, so onDraw places it
        // only by translating the canvas.
        if (leftDrawable != null) {
            thumbHalfSize = leftDrawable.getIntrinsicHeight() / 2;
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        }
        if (thumbDrawable != null) {
            thumbWidth = thumbDrawable.getIntrinsicWidth();
            thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        }
        if (markDrawable != null) {
            markDrawable.setBounds(0, 0, markDrawable.getIntrinsicWidth(), markDrawable.getIntrinsicHeight());
        }

        //进度条已进入颜色
        progressColor = typedArray.getColor(R.styleable.g2, ContextCompat.getColor(context, R.color.r0));
        //按下状态进度条已进入颜色
        pressedProgressColor = typedArray.getColor(R.styleable.Z1, progressColor);
        //未进入颜色
        unprogressColor = typedArray.getColor(R.styleable.c2, ContextCompat.getColor(context, R.color.a));

        currentTrackHeight = normalTrackHeight;
        unprogressPaint = new Paint();
        unprogressPaint.setAntiAlias(true);
        unprogressPaint.setColor(unprogressColor);
        // Its colour is chosen in every onDraw call, depending on dragging.
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        //记得回收typedArray
        typedArray.recycle();
    }

    /**
     * The listener receives the arguments in the order (bar, progress, byUser).
     */
    public final void dispatchProgressChanged(boolean byUser, int progress) {
        if (listener != null) {
            listener.onProgressChanged2(this, progress, byUser);
        }
    }

    public final void dispatchStartTracking() {
        if (listener != null) {
            listener.onStartTrackingTouch2(this);
        }
    }

    public final void dispatchStopTracking() {
        if (listener != null) {
            listener.onStopTrackingTouch2(this);
        }
    }

    /**
     * Reports that it can scroll both ways, so a container that asks its children before taking a
     * horizontal swipe leaves the swipe to this bar.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    /**
     * Out-of-range values are clamped: with max 10000, 12000 becomes 10000 and -5 becomes 0. If
     * the clamped value equals the current progress, it returns false, with no callback and no
     * redraw.
     */
    public final boolean updateProgress(int newProgress, boolean byUser) {
        if (newProgress > max) {
            newProgress = max;
        } else if (newProgress < 0) {
            newProgress = 0;
        }
        if (newProgress == progress) {
            return false;
        }
        progress = newProgress;
        dispatchProgressChanged(byUser, progress);
        invalidate();
        return true;
    }

    //设置时间刻度点及总时长
    public void setTimePoints(ArrayList<TimeBody> times, long duration) {
        // The old marks and duration are replaced even when times is null or empty. Text that is
        // not an integer makes Integer.parseInt throw NumberFormatException partway through the
        // list, leaving the marks added so far. Nothing is invalidated here.
        timeMarks.clear();
        this.duration = duration;
        if (times != null && !times.isEmpty()) {
            String timeStr = null;
            int offset = 0;
            for (TimeBody timeBody : times) {
                timeStr = timeBody.getTime();
                if (!TextUtils.isEmpty(timeStr)) {
                    offset = Integer.parseInt(timeStr);
                    timeMarks.add(offset);
                }
            }
        }
    }

    public void setMax(int max) {
        // Re-clamping lets a smaller max pull progress down with it. The extra invalidate redraws
        // because the filled share changes even when progress stays the same.
        this.max = max;
        updateProgress(progress, false);
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }


    /**
     * Runs tracking start before the first dragTo, so the listener sees start before any user
     * change. It then stops the parent from intercepting the rest of the gesture.
     */
    public void startDrag(MotionEvent event) {
        setPressed(true);
        dragging = true;
        dispatchStartTracking();
        dragTo(event);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    public final void dragTo(MotionEvent event) {
        float currentX = event.getX();
        // Skipping an unchanged x avoids a zero delta. It also makes the dragTo inside startDrag
        // from ACTION_DOWN a no-op, because lastTouchX was just set to the same x, so a tap does
        // not jump the progress.
        if (currentX == lastTouchX) {
            return;
        }
        // Progress moves by the finger's x delta relative to the usable width, not to an absolute
        // spot. E.g. a 50 px move over a 1000 px usable width with max 10000 adds 500. The usable
        // width excludes the padding and the whole thumb width, as the track drawn while dragging does.
        int newProgress = Math.round((currentX - lastTouchX) / (getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth) * max + progress);
        this.lastTouchX = currentX;
        updateProgress(newProgress, true);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While dragging the track is inset by half the thumb width; when idle it is inset by
        // thumbHalfSize, matching the knob that is drawn in each state.
        int startX = dragging ? getPaddingLeft() + thumbWidth / 2 : getPaddingLeft() + thumbHalfSize;
        int endX = startX + (dragging ? width - thumbWidth : width - thumbHalfSize * 2) - getPaddingLeft() - getPaddingRight();

        // Integer maths: width 600 without padding, thumbHalfSize 20, progress 5000 of 10000 gives
        // paddingLeft + 20 + 560 * 5000 / 10000 = paddingLeft + 300. A max of 0 draws no progress.
        int progressLeft = max == 0 ? startX : startX + (endX - startX) * progress / max;
        // Centres the current track height inside the padded content height, and adds trackOffset
        // only when idle.
        float trackTop = dragging ? getPaddingTop() + trackHeight / 2.0f - currentTrackHeight / 2.0f : getPaddingTop() + trackHeight / 2.0f - currentTrackHeight / 2.0f + trackOffset;

        //画未进入部分
        canvas.drawRect(progressLeft, trackTop, width - getPaddingRight(), trackTop + currentTrackHeight, unprogressPaint);
        //画进入部分
        if (dragging) {
            progressPaint.setColor(pressedProgressColor);
        } else {
            progressPaint.setColor(progressColor);
        }
        // The filled part starts at paddingLeft, not startX, so it also covers the inset under the
        // knob's left half.
        canvas.drawRect(getPaddingLeft(), trackTop, progressLeft, trackTop + currentTrackHeight, progressPaint);

        //画进度按钮
        if (dragging) {
            if (thumbDrawable != null) {
                int sc = canvas.save();
                // Centres the thumb horizontally on progressLeft and keeps its top at the top
                // padding.
                canvas.translate(progressLeft - thumbWidth / 2.0f, getPaddingTop());
                thumbDrawable.draw(canvas);
                canvas.restoreToCount(sc);
            }
            //画刻度按钮
            if (markDrawable != null) {
                for (int offset : timeMarks) {

                    int sc = canvas.save();
                    // Marks are placed by their share of duration, e.g. offset 30, duration 120,
                    // track from 20 to 420 gives 120 minus half the mark width. Offsets and duration
                    // must use the same unit.
                    canvas.translate(startX + (float) offset * (endX - startX) / duration - markDrawable.getIntrinsicWidth() / 2.0f, (currentTrackHeight - thumbHalfSize) / 2.0f);
                    markDrawable.draw(canvas);
                    canvas.restoreToCount(sc);
                }
            }
        } else {
            if (leftDrawable != null) {
                int sc = canvas.save();
                // Centres leftDrawable on progressLeft and vertically on the content height, plus
                // trackOffset.
                canvas.translate(progressLeft - thumbHalfSize, trackHeight / 2.0f - thumbHalfSize + trackOffset);
                leftDrawable.draw(canvas);
                canvas.restoreToCount(sc);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //保证可以包住图标
        int maxHeight = thumbDrawable == null ? 0 : thumbDrawable.getIntrinsicHeight();
        if (maxHeight == 0) {
            maxHeight = leftDrawable == null ? 0 : leftDrawable.getIntrinsicHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, View.resolveSizeAndState(getPaddingTop() + maxHeight + getPaddingBottom(), heightMeasureSpec, 0));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The content height that onDraw uses to centre the track; onDraw reads width and
        // trackHeight only from these cached values.
        trackHeight = height - getPaddingBottom() - getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before startDrag so that its dragTo sees no movement.
                lastTouchX = event.getX();
                currentTrackHeight = touchedTrackHeight;
                startDrag(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setPressed(false);
                    dragging = false;
                    // Restores the idle height, and the listener hears stop only if a drag was
                    // running.
                    currentTrackHeight = normalTrackHeight;
                    dispatchStopTracking();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no drag running starts one from that event, but this path keeps the
                // current track height instead of switching to the touched height.
                if (!dragging) {
                    startDrag(event);
                } else {
                    dragTo(event);
                }
                break;
        }
        return true;
    }

    /**
     * Callbacks for progress changes, with fromUser true only for drags, and for the start and end
     * of touch tracking.
     */
    public interface OnSeekChangeListener {

        void onProgressChanged2(SeekProgressBar loopSeekProgressBar, int progress, boolean fromUser);

        void onStartTrackingTouch2(SeekProgressBar loopSeekProgressBar);

        void onStopTrackingTouch2(SeekProgressBar loopSeekProgressBar);
    }
}
