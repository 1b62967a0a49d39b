/*
 * Draws a vertical list of strings near the right edge of the view and, while a finger is down on
 * it, a wave-shaped bulge and a round bubble that show the selected entry. dispatchTouchEvent maps
 * the touch y to an index and stores touchY, selectedIndex and progress, and updateProgress or
 * invalidate then triggers a redraw; onDraw reads those same fields. width, height, letterHeight,
 * topOffset and centerX are only set in onMeasure, so a measure must happen before drawing or
 * touch mapping. Both list setters request a new layout so these values are recomputed.
 */
package com.belvaren.zqzx.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.RegionInfo;

import app.device.DisplayUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 水波纹选择器
 */
public class WaveSideBarView extends View {
    public static final String TAG = "WaveSlideBarView";
    public int touchedIndex;
    public final Paint mPaint = new Paint();
    public Paint circlePaint = new Paint();
    public final Path mWavePath = new Path();
    public final Path mCirclePath = new Path();
    public Vibrator vibrator;

    public List<String> letters;
    public int selectedIndex = -1;
    public int lastIndex;
    public int normalColor;
    public int bubbleColor;
    public float letterSize;
    public float bubbleTextSize;
    public int bubbleTextColor;
    public int baseRadius;// 圆的半径
    public float bubbleX;// 气泡x坐标
    public int touchY;// 手指按下的y坐标
    public ValueAnimator animator;
    public float progress;// 动画进度
    public OnTouchLetterChangeListener listener;// 字母改变监听
    public int width, height;
    public int letterHeight;
    public float centerX;// 文本中心x坐标
    public int topOffset;// 控件顶部距离 本View顶部的距离
    public float currentLetterY;// 当前选中字母的Y坐标
    public final Paint bubbleTextPaint = new Paint();
    public int circleRadius;// 气泡半径

    public static final double QUARTER_PI = Math.PI / 4;
    public static final double HALF_PI = Math.PI / 2;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();// 获取控件实际宽度
        // Each entry gets a fixed 20 dp row no matter how tall the view is, so the list height is
        // rows times count: 26 entries at 3x density give 60 px rows and 1560 px in all.
        letterHeight = DisplayUtils.dpToPx(20.0F, getContext());// 每个字母分配到高度
        height = (letterHeight * letters.size());// 计算控件实际高度
        // Centers the list inside the height offered by the parent, for example (1800 - 1560) / 2
        // = 120; a list taller than the offered height gives a negative offset.
        topOffset = (MeasureSpec.getSize(heightMeasureSpec) - height) / 2;
        centerX = width - letterSize * 1.6f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
        drawWave(canvas);
        drawBubble(canvas);
        drawSelectedLetter(canvas);
    }

    /**
     * 绘制水波纹
     */
    public final void drawWave(Canvas canvas) {
        // The closed shape spans from touchY - 3 * baseRadius to touchY + 3 * baseRadius on the
        // right edge, and every leftward x is scaled by progress, so at progress 0 all points lie
        // on the edge and nothing is filled.
        mWavePath.reset();
        mWavePath.moveTo(width, this.touchY - baseRadius * 3);

        // right side first curve
        // 画第一条曲线
        // 第一条曲线起点结束坐标
        int cur1StartY = this.touchY - baseRadius * 2;
        // At progress 1 with baseRadius 60, cos(π/4) ≈ 0.707 puts this end point about 42 px left
        // of the edge, at y = touchY - 120 + 42.
        int cur1EndX = (int) (width - baseRadius * Math.cos(QUARTER_PI) * this.progress);
        int cur1EndY = (int) (cur1StartY + baseRadius * Math.sin(QUARTER_PI));
        mWavePath.quadTo(width, cur1StartY, cur1EndX, cur1EndY);

        // right side second curve
        // 画第二条曲线（贝塞尔曲线）
        // 控制点的坐标
        int controlX = (int) (width - baseRadius * 1.8f * Math.sin(HALF_PI) * this.progress);
        int controlY = this.touchY;
        // 终点坐标，x与第一条曲线终点相同
        int cur2EndX = cur1EndX;
        // Mirrors cur1EndY around touchY, so the middle curve, whose control point lies 1.8 *
        // baseRadius * progress left of the edge at touchY, forms a symmetric bulge.
        int cur2EndY = (int) (this.touchY + baseRadius * 2 - baseRadius * Math.cos(QUARTER_PI));
        mWavePath.quadTo(controlX, controlY, cur2EndX, cur2EndY);

        // right side third curve
        // 画第三条曲线
        // 终点坐标
        int cur3EndX = width;
        int cur3EndY = this.touchY + baseRadius * 2;
        // Returns to the right edge at touchY + 3 * baseRadius, matching the moveTo above, and
        // close() seals the shape along the edge.
        mWavePath.quadTo(width, cur3EndY, cur3EndX, cur3EndY + baseRadius);
        mWavePath.close();
        canvas.drawPath(mWavePath, circlePaint);
    }

    /**
     * 绘制字母列表
     */
    public final void drawLetters(Canvas canvas) {
        RectF mTextDrawRect = new RectF();
        // 确定字母i 绘制所占矩形
        mTextDrawRect.left = centerX - letterSize;
        mTextDrawRect.right = centerX + letterSize;
        mTextDrawRect.top = letterSize / 2;
        mTextDrawRect.bottom = height - letterSize / 2;

        // 字母列表
        for (int i = 0; i < letters.size(); i++) {
            mPaint.reset();// 最好重置一遍paint，因为paint的设置会是累加生效
            mPaint.setColor(normalColor);
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(letterSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Gives the absolute value of -bottom - top from the font metrics; half of it serves
            // as the baseline offset inside each row.
            float baseline = Math.abs(-fontMetrics.bottom - fontMetrics.top);
            // With a 60 px row, topOffset 120 and i = 2, the baseline sits at 240 plus half the
            // metric value.
            float letterY = baseline / 2 + letterHeight * i + topOffset;
            // The selected row is skipped here and drawn later, in its own color, by
            // drawSelectedLetter.
            if (i == selectedIndex) {
                // 保存选中下标 Y坐标，后画
                currentLetterY = letterY;
            } else {
                canvas.drawText(letters.get(i), centerX, letterY, mPaint);
            }
        }
    }

    public final void drawBubble(Canvas canvas) {
        // The bubble is shown only while the touch maps onto an existing entry.
        if (touchedIndex < 0 || touchedIndex >= letters.size()) {
            return;
        }
        // At progress 0 the center is one circleRadius past the right edge, off screen; at
        // progress 1 it is circleRadius + 2 * baseRadius left of the edge, for example width - 72
        // - 120 with radii 72 and 60.
        bubbleX = width + circleRadius - (circleRadius * 2 + 2 * baseRadius) * this.progress;
        mCirclePath.reset();
        mCirclePath.addCircle(bubbleX, touchY, circleRadius, Path.Direction.CW);
        // Cutting the wave out of the circle keeps the bubble from drawing over the bulge, since
        // both use the same fill paint.
        mCirclePath.op(mWavePath, Path.Op.DIFFERENCE);// 从圆中减去水波纹的区域
        mCirclePath.close();
        canvas.drawPath(mCirclePath, circlePaint);
    }

    public final void drawSelectedLetter(Canvas canvas) {
        if (selectedIndex == -1) {
            return;
        }
        mPaint.reset();
        mPaint.setColor(Color.parseColor("#969696"));
        mPaint.setTextSize(letterSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Relies on currentLetterY from the drawLetters call earlier in the same frame.
        canvas.drawText(letters.get(selectedIndex), centerX, currentLetterY,
                mPaint);
        if (touchedIndex < 0 || touchedIndex >= letters.size()) {
            return;
        }
        if (progress < 0.9f) {//气泡动画进度小于0.9时不画字母
            return;
        }
        // 画气泡里的字母
        String text = letters.get(selectedIndex);
        Paint.FontMetrics fontMetrics = bubbleTextPaint.getFontMetrics();
        float baseline = Math.abs(-fontMetrics.bottom - fontMetrics.top);
        // Centers the bubble text on touchY, at the same x as the bubble.
        canvas.drawText(text, bubbleX, touchY + baseline / 2, bubbleTextPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float eventY = event.getY();
        float eventX = event.getX();
        lastIndex = selectedIndex;
        // With topOffset 120, rows of 60 px, height 1560 and 26 entries, a touch at y = 300 gives
        // (300 - 120 + 30) / 1560 * 26 = 3.5, which the cast truncates to 3; the cast truncates
        // toward zero, so a result between -1 and 0 also becomes 0.
        touchedIndex = (int) ((eventY - topOffset + letterHeight / 2) / height * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只响应控件右侧区域的按下
                if (eventX < width - 2 * baseRadius) {
                    return false;
                }
                touchY = (int) eventY;
                // Jumps straight to full progress; updateProgress also selects the touched row and
                // notifies the listener.
                updateProgress(1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                touchY = (int) eventY;
                // The listener and a 50 ms vibration fire only when the row changes to a valid
                // entry, and the vibration only when a listener is set.
                if (lastIndex != touchedIndex) {
                    if (touchedIndex >= 0 && touchedIndex < letters.size()) {
                        selectedIndex = touchedIndex;
                        if (listener != null) {
                            listener.onLetterChange(letters.get(selectedIndex));
                            vibrator.vibrate(50);
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Setting selectedIndex to -1 after updateProgress still affects the next frame,
                // because invalidate only schedules a redraw.
                updateProgress(0.0f);
                selectedIndex = -1;
                break;
            default:
                break;
        }
        // Every event other than a down outside the right-hand area is consumed.
        return true;
    }

    public final void init(Context context, AttributeSet attrs) {
        // Resource values are set as defaults first, then any values from the XML attributes
        // replace them.
        letters = Arrays.asList(context.getResources().getStringArray(R.array.h));
        normalColor = ContextCompat.getColor(getContext(), R.color.Q1);
        bubbleColor = ContextCompat.getColor(getContext(), R.color.Q1);
        bubbleTextColor = ContextCompat.getColor(getContext(), R.color.q0);
        letterSize = DisplayUtils.spToPx(12.0F, getContext());
        bubbleTextSize = DisplayUtils.spToPx(32.0F, getContext());
        baseRadius = DisplayUtils.dpToPx(20.0F, getContext());
        circleRadius = DisplayUtils.dpToPx(24.0F, getContext());

        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.F2);
            normalColor = mTypedArray.getColor(
                    R.styleable.L2,
                    normalColor);
            bubbleTextColor = mTypedArray
                    .getColor(R.styleable.I2,
                            bubbleTextColor);
            letterSize = mTypedArray.getFloat(
                    R.styleable.M2,
                    letterSize);
            bubbleTextSize = mTypedArray
                    .getFloat(
                            R.styleable.J2,
                            bubbleTextSize);
            bubbleColor = mTypedArray
                    .getColor(
                            R.styleable.G2,
                            bubbleColor);
            // baseRadius and circleRadius are read from attrs when non-null. Without attrs they
            // keep their 20 dp and 24 dp defaults.
            baseRadius = mTypedArray.getInt(R.styleable.K2,
                    DisplayUtils.dpToPx(20.0F, getContext()));
            circleRadius = mTypedArray.getInt(R.styleable.H2,
                    DisplayUtils.dpToPx(24.0F, getContext()));
            mTypedArray.recycle();
        }

        // The paints are set up after the attributes are read so the chosen colors and text size
        // take effect.
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(bubbleColor);
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setColor(bubbleTextColor);
        bubbleTextPaint.setStyle(Paint.Style.FILL);
        bubbleTextPaint.setTextSize(bubbleTextSize);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Used by both down and up events; lastIndex has already been set by dispatchTouchEvent before
     * this runs.
     */
    public final void updateProgress(float value) {
        progress = value;
        //index超出列表范围时，不会回调
        if (lastIndex != touchedIndex && touchedIndex >= 0 && touchedIndex < letters.size()) {
            selectedIndex = touchedIndex;
            if (listener != null) {
                listener.onLetterChange(letters.get(selectedIndex));
            }
        }
        invalidate();
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetterList(List<RegionInfo> letterList) {
        List<String> letter = new ArrayList<>();
        // Takes the getFirstPinyin value of each item, keeping the first occurrence of each.
        for (RegionInfo regionInfo : letterList) {
            if (!letter.contains(regionInfo.getFirstPinyin())) {
                letter.add(regionInfo.getFirstPinyin());
            }
        }
        // Sorted with an English collator. Duplicates are dropped.
        Collections.sort(letter, Collator.getInstance(Locale.ENGLISH));
        this.letters = letter;
        // A new layout is needed so onMeasure recomputes the height and offset for the new count.
        requestLayout();
    }

    public void setLetters(List<String> letters) {
        // The given list is stored by reference, so later changes to it show up at the next
        // measure and draw.
        this.letters = letters;
        requestLayout();
        invalidate();
    }

    public void setOnTouchLetterChangeListener(
            OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 字母改变监听
     */
    public interface OnTouchLetterChangeListener {
        /**
         * Receives the string of the newly selected entry each time the selection moves to a valid
         * row.
         */
        public void onLetterChange(String letter);
    }
}
