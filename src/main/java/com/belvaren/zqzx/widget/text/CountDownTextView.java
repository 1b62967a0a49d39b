/*
 * Shows a circular countdown: a filled disc, an arc whose sweep shrinks with the remaining time,
 * and the whole seconds left as text. startCountDown ticks every 20ms with an RxJava interval
 * moved to the main thread. Each tick lowers remainingMillis, updates the text and invalidates,
 * and onDraw turns remainingMillis/totalMillis into the sweep. The subscription lives in a
 * CompositeDisposable that is cleared on restart, on reaching zero and on detach.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import crash.RxUtils;

import com.belvaren.zqzx.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountDownTextView extends AppCompatTextView {

    public final Paint arcPaint;
    public final CompositeDisposable disposables;
    /**
     * Starts at 1 so the ratio in onDraw is 0/1 before any countdown has run.
     */
    public long totalMillis = 1;
    public long remainingMillis = 0;
    @ColorRes
    public final int backgroundColorRes;
    @ColorRes
    public final int progressColorRes;
    public final float strokeWidth;
    public RectF arcBounds;
    public CountDownListener countDownListener;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.X);
        backgroundColorRes = a.getResourceId(R.styleable.Y, R.color.j2);
        progressColorRes = a.getResourceId(R.styleable.Z, R.color.b);
        // Falls back to 6 pixels when the attribute is absent.
        strokeWidth = a.getDimensionPixelSize(R.styleable.a0, 6);
        a.recycle();

        setGravity(Gravity.CENTER);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        disposables = new CompositeDisposable();
    }

    private int resolveColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public void startCountDown(long seconds) {
        // Clears any running countdown first, so two timers never lower the same counter.
        disposables.clear();

        totalMillis = remainingMillis = 1000L * seconds;
        setText(String.valueOf(seconds));
        Disposable subscribe = Observable.interval(20, TimeUnit.MILLISECONDS)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(mills -> {
                    // Stops once 0 is reached or passed, and holds the remaining time at 0.
                    remainingMillis -= 20;
                    if (remainingMillis <= 0) {
                        remainingMillis = 0;
                        disposables.clear();
                        if (countDownListener != null) {
                            countDownListener.onCountDownFinished();
                        }
                    }
                    // Rounds up, so 2980ms left shows "3" until the time falls to 2000ms.
                    setText(String.valueOf((int) Math.ceil(remainingMillis / 1000f)));
                    invalidate();
                });
        disposables.add(subscribe);
    }

    public void startCountDownWithListener(long seconds, CountDownListener countDownListener) {
        setOnCountDownListener(countDownListener);
        startCountDown(seconds);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        arcPaint.setColor(resolveColor(backgroundColorRes));
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(1);
        // Centers the disc using half the width for both coordinates and the radius.
        float v = getWidth() / 2;
        canvas.drawCircle(v, v, v, arcPaint);

        arcPaint.setColor(resolveColor(progressColorRes));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // Computed once from the size at the first draw and inset by half the stroke, so the
        // stroke stays inside the view.
        if (arcBounds == null) {
            float halfStrokeWidth = strokeWidth / 2f;
            arcBounds = new RectF(halfStrokeWidth, halfStrokeWidth, getWidth() - halfStrokeWidth, getHeight() - halfStrokeWidth);
        }
        // For example, 2500ms left of 5000ms gives 180 degrees. The arc starts at 90 and sweeps
        // 180 degrees to end at the top, so it shrinks toward 270 as time runs out.
        float progress = 1f * remainingMillis / totalMillis * 360;
        canvas.drawArc(arcBounds, 270 - progress, progress, false, arcPaint);
        setTextColor(ContextCompat.getColor(getContext() , R.color.Z));
        super.onDraw(canvas);
    }

    public void setOnCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onCountDownFinished();
    }
}
