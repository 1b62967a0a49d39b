/*
 * Text view that pulses by scaling to 105% and back around its centre, starting after a delay. The
 * delay is kept in animationDelay so attaching to a window can restart the pulse the same way;
 * detaching clears it only if isShown still holds.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

public class VotePkPointTextView extends AppCompatTextView {

    public int animationDelay; // 动画延迟时间


    public VotePkPointTextView(Context context) {
        super(context);
    }

    public VotePkPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VotePkPointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始呼吸动画
     */
    public void startPulseAnimation(int delayTime) {
        animationDelay = delayTime; // 记录延迟时间

        this.clearAnimation(); // 清除之前的动画

        // With the pivot at the centre, a 100-pixel-wide view grows 2.5 pixels on each side; 800
        // ms each way in REVERSE mode makes a 1.6-second cycle.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 1.05f, 1.0f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(800); // 动画时长
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        scaleAnimation.setRepeatMode(Animation.REVERSE); // 来回缩放

        // 延迟启动动画
        postDelayed(() -> this.startAnimation(scaleAnimation), delayTime);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 附加到窗口时重新启动动画
        if (this.isShown()) {
            // Before any start call, animationDelay is 0, so the pulse starts at once.
            startPulseAnimation(animationDelay);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清除动画
        if (this.isShown()) {
            this.clearAnimation();
        }
    }
}
