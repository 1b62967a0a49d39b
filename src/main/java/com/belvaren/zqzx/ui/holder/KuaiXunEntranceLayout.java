/*
 * Shows a rotating line of text above a content text and swaps lines on a timer. While the view is
 * attached and has at least two texts, startAutoSwitch posts switchTask after switchInterval.
 * animateSwitch slides and fades titleView upward, and its SwitchAnimatorListener slides
 * nextTextView up from below with the next text; the end of that slide schedules the next switch.
 * currentIndex only grows and is taken modulo the text count when shown. bind resets the texts and
 * index, inflates the inner layout and looks up its views before the first text is set.
 */
package com.belvaren.zqzx.ui.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;

import java.util.ArrayList;

public class KuaiXunEntranceLayout extends LinearLayout {

    /**
     * 切换间隔（毫秒）
     */
    public final int switchInterval = 3000;

    /**
     * 切换时上下滚动的动画时长
     */
    public final int slideDuration = 500;

    /**
     * 切换时渐隐/渐现的动画时长
     */
    public final int fadeDuration = 500;

    /**
     * 轮播文本
     */
    public final ArrayList<String> texts = new ArrayList<>();

    /**
     * 当前在显示的文本索引
     */
    public int currentIndex;

    /**
     * 视图：Logo
     */
    public ImageView iconView;

    /**
     * 视图：当前文本
     */
    public TextView titleView;

    /**
     * 视图：下一个文本
     */
    public TextView nextTextView;

    /**
     * 视图：内容文本
     */
    public TextView contentView;


    /**
     * Posted and removed as the same instance, so removeCallbacks in stopAutoSwitch can cancel the
     * pending switch.
     */
    public final Runnable switchTask = () -> animateSwitch();

    public KuaiXunEntranceLayout(Context context) {
        super(context);
    }

    public KuaiXunEntranceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KuaiXunEntranceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置当前文本
     */
    public final void setCurrentText(TextView textView) {
        if (texts.isEmpty()) {
            return;
        }
        // The modulo keeps the growing index in range: with 3 texts and currentIndex 4 the text at
        // index 1 is shown. An empty list returns early and leaves the text view unchanged.
        textView.setText(texts.get(currentIndex % texts.size()));
    }

    /**
     * 刷新当前文本
     */
    public static void refreshText(KuaiXunEntranceLayout layout, TextView textView) {
        layout.setCurrentText(textView);
    }

    public static int nextIndex(KuaiXunEntranceLayout layout) {
        // Pre-increment: the field is raised first, and the new value is returned.
        return ++layout.currentIndex;
    }

    public static void runSlideOut(KuaiXunEntranceLayout layout, int distance) {
        layout.slideOut(distance);
    }

    public final void slideOut(int distance) {
        // Moves nextTextView from distance down to a Y of 0; SwitchAnimatorListener passes the
        // content view's height as distance.
        ValueAnimator animator = ValueAnimator.ofInt(distance, 0);
        animator.addUpdateListener(animation -> {
            //noinspection ConstantConditions
            nextTextView.setY(((Integer) animation.getAnimatedValue()));
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The index advances only when the slide begins, so the incoming view shows the
                // next text while titleView still shows the old one.
                nextIndex(KuaiXunEntranceLayout.this);
                refreshText(KuaiXunEntranceLayout.this, nextTextView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rescheduling only after the slide ends keeps a single switch cycle running at a
                // time.
                startAutoSwitch();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(slideDuration);
        animator.start();
    }

    /**
     * 切换下一条文本
     */
    public final void animateSwitch() {
        // The content view's height is the slide distance both ways: the title leaves toward
        // -height and the next text enters from +height. Before layout the height is 0, and then
        // nothing moves visibly.
        int height = contentView.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(0, -height);
        animator.addUpdateListener(animation -> {
            //noinspection ConstantConditions
            titleView.setY(((Integer) animation.getAnimatedValue()));
        });
        animator.addListener(new SwitchAnimatorListener(this, height));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(slideDuration);
        animator.start();

        // Runs alongside the slide with the same 500 ms length, so the title fades out as it
        // leaves.
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(animation -> {
            //noinspection ConstantConditions
            titleView.setAlpha(((float) animation.getAnimatedValue()));
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(fadeDuration);
        animator.start();
    }

    /**
     * Looks up the four views by id under the given view; bind passes this layout after adding the
     * inflated child, so the ids are found inside that child.
     */
    public void bindViews(View view) {
        iconView = view.findViewById(R.id.d4);
        titleView = view.findViewById(R.id.d0);
        nextTextView = view.findViewById(R.id.L);
        contentView = view.findViewById(R.id.L2);
    }

    /**
     * 绑定数据
     */
    public void bind(Context context, CardBody entity) {
        // 构造数据
        texts.clear();
        currentIndex = 0;
        ArrayList<CardBody> childList = entity.getChildList();
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < Math.min(childList.size(), 5); i++) {
            }
        }

        // 构造布局
        removeAllViews();
        // removeAllViews drops the inner layout from any earlier bind, so repeated binds keep only
        // one inflated child.
        addView((LinearLayout) LayoutInflater.from(context).inflate(R.layout.Q7, null, false));
        bindViews(this);

        setCurrentText(titleView);
        contentView.setText("3月8日，A股高开低走，尾盘加速暴跌。其中，中国青年指数跌超2%，再度其中，中国青年指数跌超…");
    }

    /**
     * 启动自动切换
     */
    public void startAutoSwitch() {
        // With one text or none there is nothing to rotate, so no task is posted.
        if (texts.size() > 1) {
            // Removing first keeps at most one switchTask waiting in the queue, even when attach
            // and the end of a slide both call this.
            stopAutoSwitch();
            postDelayed(switchTask, switchInterval);
        }
    }

    /**
     * 停止自动切换
     */
    public void stopAutoSwitch() {
        removeCallbacks(switchTask);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoSwitch();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Rotation runs only while attached; detaching removes the pending switch.
        stopAutoSwitch();
    }
}
