/*
 * Draws a looping arc spinner whose head and tail chase each other around a circle, shaded with a
 * sweep gradient when the start and end colours differ. Making the view visible starts an
 * endlessly repeating ValueAnimator. Hiding it while the animator runs only raises a cancel flag,
 * so the current sweep finishes; the repeat callback then cancels the animator, and the cancel
 * callback applies the stored visibility. Detaching hides the view the same way and records
 * whether it was spinning, so attaching again can restart it. onSizeChanged fits the square
 * drawing bounds that onDraw uses.
 */
package com.belvaren.zqzx.lib.audio.global.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;

public class AudioLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private ValueAnimator mValueAnimator;
    private float mStartAngle;
    private float mEndAngle;
    private int mDuration;
    private float mStrokeWidth;
    private int mStartColor;
    private int mEndColor;
    private boolean mCancelAnimation;
    private int mPendingVisibility = INVISIBLE;
    private boolean mRestartOnAttach;

    public AudioLoadingView(Context context) {
        this(context, null);
    }

    public AudioLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * 初始化绘画
     * 配置旋转线条的大小、颜色、开始和结束的颜色等
     * @param context
     * @param attrs
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioLoadingView);
        mDuration = typedArray.getInt(R.styleable.AudioLoadingView_duration, 300);
        // Falls back to 4 pixels when the attribute is absent.
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.AudioLoadingView_strokeWidth, 4);
        mPaint.setStrokeWidth(mStrokeWidth);
        int defaultColor = getContext().getResources().getColor(R.color.audio_loading_default);
        defaultColor = typedArray.getColor(R.styleable.AudioLoadingView_color, defaultColor);
        mStartColor = typedArray.getColor(R.styleable.AudioLoadingView_startColor, defaultColor);
        mEndColor = typedArray.getColor(R.styleable.AudioLoadingView_endColor, defaultColor);
        mPaint.setColor(defaultColor);

        typedArray.recycle();
    }


    private void startAnimation() {
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofFloat(-90f, 359f);
            mValueAnimator.addUpdateListener(animator -> {
                // For example, at angle 100 the arc runs from 10 to 100, a 90 degree sweep; at -90
                // and at 359 both ends meet, so each loop starts and ends with an empty arc.
                float angle = (float) animator.getAnimatedValue();
                // 一直从一个位置开始到结束角度，开始绘画
                mStartAngle = Math.max(angle - 90, -90);
                // 从一个位置开始，结束绘画
                mEndAngle = Math.min(angle, 269);
                invalidate();
            });


            mValueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    // The flag separates a requested hide from the cancel in startAnimation, which
                    // runs before the flag is cleared; a hide applied there is overwritten by the
                    // VISIBLE that setVisibility sets next.
                    if (mCancelAnimation) {
                        AudioLoadingView.super.setVisibility(mPendingVisibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (mCancelAnimation) {
                        // Stopping only at a repeat ends the spinner when the arc has zero length,
                        // not partway through a sweep.
                        mValueAnimator.cancel();
                    }
                }
            });

            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE); // Looping
            mValueAnimator.setDuration(mDuration);
        }
        // Cancelling first makes a repeated show restart the sweep from -90.
        mValueAnimator.cancel();
        mCancelAnimation = false;
        mValueAnimator.start();

    }

    private void cancelAnimation() {
        // Only flags the stop; the animator keeps running until its next repeat.
        mCancelAnimation = true;
    }


    /**
     * 根据开始和结束颜色设置画笔的着色
     */
    private void updateShader(int widthRadius, int heightRadius) {

        // 颜色不相等设置扫描渐变着色器
        if (mStartColor != mEndColor) {
            SweepGradient sweepGradient = new SweepGradient(widthRadius, heightRadius, mStartColor, mEndColor);
            Matrix matrix = new Matrix();
            // A SweepGradient begins at the 3 o'clock position; rotating by -90 moves its seam to
            // the top, where the arc starts.
            matrix.setRotate(-90.0F, (float) widthRadius, (float) heightRadius);
            sweepGradient.setLocalMatrix(matrix);
            mPaint.setShader(sweepGradient);

        // 相等移除渐变着色器
        } else {
            mPaint.setShader(null);
            // With no shader the plain paint colour is drawn, so it must be refreshed here.
            mPaint.setColor(mStartColor);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a spinner that is running and not already being hidden is restarted on attach.
        mRestartOnAttach = mValueAnimator != null && mValueAnimator.isStarted() && !mCancelAnimation;
        // A hide already requested (e.g. GONE) keeps its visibility.
        if (!mCancelAnimation) {
            mPendingVisibility = INVISIBLE;
        }
        // View 被分离时同时取消动画
        cancelAnimation();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sweep is the end angle minus the start angle, so it is never negative.
        canvas.drawArc(mRectF, mStartAngle, mEndAngle - mStartAngle, false, mPaint);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int centerX = w / 2;
        int centerY = h / 2;
        // For example, w=100 and h=60 give centre (50,30) and min 30, so the square spans x 20..80
        // and y 0..60.
        int min = Math.min(centerX, centerY);

        mRectF.top = centerY - min;
        mRectF.bottom = centerY + min;
        mRectF.left = centerX - min;
        mRectF.right = centerX + min;

        updateShader(centerX, centerY);

        // Insetting by half the stroke keeps the thick line inside the view; the centre passed to
        // the shader stays the same.
        mRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);

    }

    @Override
    public void setVisibility(int visibility) {
        // Any explicit visibility call replaces a pending restart on attach.
        mRestartOnAttach = false;

        // 可见时开始动画
        if (visibility == VISIBLE) {
            startAnimation();
        } else if (mValueAnimator != null && mValueAnimator.isStarted()) {
            // 动画运行中时只标记取消，在动画取消回调中再隐藏
            mPendingVisibility = visibility;
            cancelAnimation();
            // Skipping the super call keeps the view shown until the cancel callback hides it.
            return;
        }

        super.setVisibility(visibility);

    }
}
