/*
 * Animation helpers for views in three families, each with its own rule against overlap. slideInUp
 * and slideOutDown move translationY and keep a four-value state in the R.id.Hl tag, so a repeated
 * call in the same direction does nothing. expand, collapse and rotateBy share a Boolean busy flag
 * in the R.id.xl tag, so only one of them runs on a view at a time. The grow/shrink pair animates
 * a FrameLayout child's layout params between an origin view's box and a full-size box, while the
 * zoom pair uses view Animations that scale and translate without touching layout. Every duration
 * is 300 ms.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;

import app.device.DisplayUtils;

/**
 * View动画
 * @see #zoomInFromView(View, View)
 * @see #zoomOutIntoView(View, View, Animation.AnimationListener)
 */
public class ViewAnimator2 {
    /**
     * The tag under R.id.Hl holds one of these four states. It is written only by slideInUp and
     * slideOutDown, and each of them reads it first to decide whether to run.
     */
    public static final int STATE_SHOWN = 1;     // 展示状态

    public static final int STATE_HIDDEN = 2;    // 隐藏状态

    public static final int STATE_SHOWING = 3;   // 展示中

    public static final int STATE_HIDING = 4;    // 隐藏中

    /**
     * 背景动画支持
     */
    public static boolean isAnimationEnabled() {
        // ValueAnimator.areAnimatorsEnabled exists only from API 26, so older devices always
        // report true. From API 26 the result follows that call, which is false when the system
        // animator duration is turned off.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !ValueAnimator.areAnimatorsEnabled()) ? false : true;
    }

    /**
     * 动画时长（毫秒）
     */
    public static final int DURATION_MS = 300;

    /**
     * 上下滑动的动画
     *
     * @see #slideInUp(View)
     * @see #slideOutDown(View)
     */
    public static void slideInUp(View view) {  // 上滑
        // A view with no tag counts as startable, so the first call on a fresh view always runs.
        // After that, only a hidden or hiding view slides up, and a shown or showing one returns
        // early.
        Object stateTag = view.getTag(R.id.Hl);
        if (stateTag != null) {
            int state = (int) stateTag;
            if (state == STATE_HIDDEN || state == STATE_HIDING) {
                // start
            } else {
                return;
            }
        }
        // Clears any view Animation, such as one from the zoom methods, before the property
        // animator takes over.
        view.clearAnimation();

        // Runs from the current translationY back to 0, so reversing a half-finished slideOutDown
        // continues from its current offset instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY(), 0.0F).setDuration(DURATION_MS);
        // Auto-cancel makes starting this animator cancel a running ObjectAnimator on the same
        // view and property, such as an unfinished slide in the other direction.
        animator.setAutoCancel(true);
        animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setTag(R.id.Hl, STATE_SHOWING);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTag(R.id.Hl, STATE_SHOWN);
                    }

                    // A cancelled slide-up is still recorded as shown, so the next slideOutDown is
                    // accepted even though the view stopped short of 0.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setTag(R.id.Hl, STATE_SHOWN);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        animator.start();
    }

    public static void slideOutDown(View view) {   // 下滑
        // Mirrors slideInUp: only an untagged, shown or showing view slides down.
        Object stateTag = view.getTag(R.id.Hl);
        if (stateTag != null) {
            int state = (int) stateTag;
            if (state == STATE_SHOWN || state == STATE_SHOWING) {
                // start
            } else {
                return;
            }
        }
        view.clearAnimation();

        // The end value is the view's own height, which moves it down by exactly its height. A
        // view that has not been laid out has height 0 and does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY(), view.getHeight()).setDuration(DURATION_MS);
        animator.setAutoCancel(true);
        animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setTag(R.id.Hl, STATE_HIDING);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTag(R.id.Hl, STATE_HIDDEN);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Cancel is recorded as hidden, matching slideInUp, so a later slideInUp
                        // can start.
                        view.setTag(R.id.Hl, STATE_HIDDEN);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        animator.start();
    }
    
    /**
     * 放大、缩小视图的动画
     *
     * @see #zoomInFromView(View, View)
     * @see #zoomOutIntoView(View, View, Animation.AnimationListener)
     */

    /**
     * 从View中放大视图
     *
     * @param originView 原始视图
     * @param targetView 目标视图--最终显示的视图
     */
    public static void growFromView(View originView, View targetView) {
        growFromViewWithListener(originView, targetView, null);
    }

    /**
     * 从View中放大视图
     *
     * @param originView       原始视图
     * @param targetView       目标视图--最终显示的视图
     * @param animatorListener @nullable 页面尺寸改变监听器
     */
    public static void growFromViewWithListener(final View originView, final View targetView, @Nullable Animator.AnimatorListener animatorListener) {
        // The cast requires targetView's layout params to be FrameLayout params. All four size and
        // margin animators write into this one shared object, and only the alpha animator calls
        // requestLayout, so their changes show up on its frames.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // Width grows from the origin's width to the full screen width, for example 360 to 1080
        // px, under a decelerating curve.
        ValueAnimator widthVa = ValueAnimator.ofInt(originView.getWidth(), DisplayUtils.getScreenWidth(targetView.getContext()));
        widthVa.addUpdateListener((animation) -> {
            layoutParams.width = (int) animation.getAnimatedValue();
        });
        widthVa.setInterpolator(new DecelerateInterpolator());
        widthVa.setDuration(300).start();

        // Height ends at the parent's current height, so the target ends up filling its parent
        // vertically.
        ValueAnimator heightVa = ValueAnimator.ofInt(originView.getHeight(), ((View) targetView.getParent()).getHeight());
        heightVa.addUpdateListener((animation) -> {
            layoutParams.height = (int) animation.getAnimatedValue();
        });
        heightVa.setInterpolator(new DecelerateInterpolator());
        heightVa.setDuration(300).start();

        int[] temp;

        int[] leftMarginOffsetVa = new int[2];
        int[] originViewLocation = new int[2];
        // These window coordinates become the starting margins. Margins are relative to the
        // parent, so the start lines up with the origin only when the parent begins at the
        // window's top-left corner.
        originView.getLocationInWindow(originViewLocation);
        leftMarginOffsetVa[0] = originViewLocation[0];
        leftMarginOffsetVa[1] = 0;  //最后一次layoutParams.leftMargin
        ValueAnimator leftMarginVa = ValueAnimator.ofInt(leftMarginOffsetVa);
        leftMarginVa.addUpdateListener((animation) -> {
            layoutParams.leftMargin = (int) animation.getAnimatedValue();
        });
        leftMarginVa.setInterpolator(new DecelerateInterpolator());
        leftMarginVa.setDuration(300).start();

        temp = new int[2];
        temp[0] = originViewLocation[1];
        temp[1] = 0;
        ValueAnimator topMarginVa = ValueAnimator.ofInt(temp);
        topMarginVa.addUpdateListener((animation) -> {
            layoutParams.topMargin = (int) animation.getAnimatedValue();
        });
        topMarginVa.setInterpolator(new DecelerateInterpolator());
        topMarginVa.setDuration(300).start();

        // One 0→1 value cross-fades both views: at 0.25 the origin is at alpha 0.75 and the target
        // at 0.25. All five animators share the same duration and interpolator, so they stay in
        // step. The optional listener is attached only to this animator.
        ValueAnimator alphaVa = ValueAnimator.ofFloat(0, 1);
        alphaVa.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            originView.setAlpha(1 - value);
            targetView.setAlpha(value);
            targetView.requestLayout();
        });
        if (animatorListener != null) {
            alphaVa.addListener(animatorListener);
        }
        alphaVa.setInterpolator(new DecelerateInterpolator());
        alphaVa.setDuration(300).start();
    }

    /**
     * 将视图缩回到原始View的位置，结束后隐藏目标视图
     *
     * @param originView       原始视图
     * @param targetView       目标视图--缩回后隐藏的视图
     * @param animatorListener @nullable 动画监听器
     */
    public static void shrinkIntoView(final View originView, final View targetView, @Nullable Animator.AnimatorListener animatorListener) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // Each range is the reverse of growFromViewWithListener. Width and height run from the
        // full screen width and the parent's height back to the origin's size, and the margins run
        // from 0 to the origin's window position.
        ValueAnimator widthVa = ValueAnimator.ofInt(DisplayUtils.getScreenWidth(targetView.getContext()), originView.getWidth());
        widthVa.addUpdateListener((animation) -> {
            layoutParams.width = (int) animation.getAnimatedValue();
        });
        widthVa.setInterpolator(new DecelerateInterpolator());
        widthVa.setDuration(300).start();

        ValueAnimator heightVa = ValueAnimator.ofInt(((View) targetView.getParent()).getHeight(), originView.getHeight());
        heightVa.addUpdateListener((animation) -> {
            layoutParams.height = (int) animation.getAnimatedValue();
        });
        heightVa.setInterpolator(new DecelerateInterpolator());
        heightVa.setDuration(300).start();

        int[] originViewLocation = new int[2];
        originView.getLocationInWindow(originViewLocation);
        ValueAnimator leftMarginVa = ValueAnimator.ofInt(0, originViewLocation[0]);
        leftMarginVa.addUpdateListener((animation) -> {
            layoutParams.leftMargin = (int) animation.getAnimatedValue();
        });
        leftMarginVa.setInterpolator(new DecelerateInterpolator());
        leftMarginVa.setDuration(300).start();

        ValueAnimator topMarginVa = ValueAnimator.ofInt(0, originViewLocation[1]);
        topMarginVa.addUpdateListener((animation) -> {
            layoutParams.topMargin = (int) animation.getAnimatedValue();
        });
        topMarginVa.setInterpolator(new DecelerateInterpolator());
        topMarginVa.setDuration(300).start();

        // Alpha runs 1→0, so the target fades out while the origin fades back in.
        ValueAnimator alphaVa = ValueAnimator.ofFloat(1, 0);
        alphaVa.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            originView.setAlpha(1 - value);
            targetView.setAlpha(value);
            targetView.requestLayout();
        });
        alphaVa.setInterpolator(new DecelerateInterpolator());
        alphaVa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null)
                    animatorListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The target becomes GONE before the caller's onAnimationEnd runs. Only start and
                // end are forwarded to the caller's listener.
                targetView.setVisibility(View.GONE);
                if (animatorListener != null)
                    animatorListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaVa.setDuration(300).start();
    }

    /**
     * 从View中放大视图
     *
     * @param originView 原始视图
     * @param targetView 目标视图--最终显示的视图
     */
    public static void zoomInFromView(View originView, View targetView) {
        zoomInFromViewWithListener(originView, targetView, null);
    }

    /**
     * 从View中放大视图
     *
     * @param originView         原始视图
     * @param targetView         目标视图--最终显示的视图
     * @param nullableAnimListener @nullable 动画监听器
     */
    public static void zoomInFromViewWithListener(View originView, View targetView, @Nullable Animation.AnimationListener nullableAnimListener) {
        // Clears any running view Animation on the target so the new set starts from the unscaled
        // state.
        targetView.clearAnimation();
        /*在X轴的缩放比例*/
        float scaleX = originView.getWidth() * 1.0F / targetView.getWidth();
        /*在Y轴的缩放比例*/
        float scaleY = originView.getHeight() * 1.0F / targetView.getHeight();
        // Scale starts at the origin-to-target size ratio and grows to 1; a 360 px origin and a
        // 1080 px target give scaleX 0.333. Both views need a nonzero measured size for the ratio
        // to be finite. This constructor pivots at the target's top-left corner.
        ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0F, scaleY, 1.0F);
        int[] originRect = new int[2];
        originView.getLocationInWindow(originRect);
        int[] targetRect = new int[2];
        targetView.getLocationInWindow(targetRect);
        // Translation starts at the offset between the two views' window positions and ends at 0.
        // With the scale also pivoting at the top-left corner, the first frame covers the origin's
        // box.
        TranslateAnimation translationAnimation = new TranslateAnimation(
                originRect[0] - targetRect[0], 0,
                originRect[1] - targetRect[1], 0);

        // Passing true makes the set's decelerate interpolator apply to both child animations.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(translationAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        if (nullableAnimListener != null)
            animationSet.setAnimationListener(nullableAnimListener);

        animationSet.setDuration(DURATION_MS);

        // Without fill-after the view returns to its own layout when the set ends, which matches
        // the final frame here.
        animationSet.setFillAfter(false);
        targetView.startAnimation(animationSet);
    }

    /**
     * 从View中缩小视图
     *
     * @param originView 原始视图
     * @param targetView 目标视图--执行缩小的视图
     */
    public static void zoomOutIntoView(View originView, View targetView
            , @Nullable Animation.AnimationListener listener) {
        targetView.clearAnimation();
        /*在X轴的缩放比例*/
        float scaleX = originView.getWidth() * 1.0F / targetView.getWidth();
        /*在Y轴的缩放比例*/
        float scaleY = originView.getHeight() * 1.0F / targetView.getHeight();
        // Reverse of zoomInFromViewWithListener: scale runs from 1 down to the size ratio,
        // translation runs from 0 to the position offset, and a fade to alpha 0 is added.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, scaleX, 1.0F, scaleY);
        int[] originRect = new int[2];
        originView.getLocationInWindow(originRect);
        int[] targetRect = new int[2];
        targetView.getLocationInWindow(targetRect);
        TranslateAnimation translationAnimation = new TranslateAnimation(
                0, originRect[0] - targetRect[0], 0, originRect[1] - targetRect[1]);

        AlphaAnimation alphaAnimation = //默认1.0(不透明)-0.0(透明)
                new AlphaAnimation(1.0f, 0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(translationAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // hideFloatingVideo relies on this listener's onAnimationEnd to reset the player and hide
        // its view.
        animationSet.setAnimationListener(listener);

        animationSet.setDuration(DURATION_MS);

        // With fill-after off, the target jumps back to full size and opacity when the set ends
        // unless the listener hides it, as hideFloatingVideo does by making it INVISIBLE.
        animationSet.setFillAfter(false);
        targetView.startAnimation(animationSet);
    }

    /**
     * 展开/收起动画
     */
    public static void expand(View v, int height) {
        expandWithListener(v, height, null);
    }

    /**
     * 展开补间动画
     */
    public static void expandWithListener(final View v, int height, @Nullable Animator.AnimatorListener nullableListener) {
        // The tag under R.id.xl is a Boolean, where false means an animation is running. expand,
        // collapse and rotateBy all share this tag, so a running one on a view blocks the others
        // on that view. No tag means the view was never animated.
        Object object = v.getTag(R.id.xl);
        if (object != null && !(Boolean) object) {
            return; //如果正在播放动画，则返回
        }
        //动画停止
        Animation animation = v.getAnimation();
        // Only a view Animation is cancelled here. getAnimation does not see a ValueAnimator from
        // an earlier call, so the tag check above is what prevents overlap with those.
        if (animation != null)
            animation.cancel();
        //播放动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
        // Height runs from 0 up to the given pixel value, for example 0→400, and layout params are
        // rewritten on every frame. The view must already have layout params.
        valueAnimator.addUpdateListener((animator) -> {
            int value = (int) animator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = value;
            v.setLayoutParams(layoutParams);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Making the view VISIBLE at start lets the growing height be seen, including on a
                // view that collapse left GONE.
                v.setVisibility(View.VISIBLE);
                v.setTag(R.id.xl, false); //改变的时候
                if (nullableListener != null)
                    nullableListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both clear the busy flag, so the next expand, collapse or
                // rotateBy on this view is accepted.
                v.setTag(R.id.xl, true); //结束的时候
                if (nullableListener != null)
                    nullableListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setTag(R.id.xl, true); //取消的时候
                if (nullableListener != null)
                    nullableListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (nullableListener != null)
                    nullableListener.onAnimationRepeat(animation);
            }
        });
        valueAnimator.setTarget(v);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(DURATION_MS).start();
    }

    /**
     * 收缩动画
     */
    public static void collapse(View v) {
        collapseWithListener(v, null);
    }

    /**
     * 收缩动画
     * @param nullableListener nullable
     */
    public static void collapseWithListener(final View v, @Nullable Animator.AnimatorListener nullableListener) {
        Object object = v.getTag(R.id.xl);
        // Same busy-flag guard as expandWithListener, so collapse is skipped while an expand or
        // rotation runs on this view.
        if (object != null && !(Boolean) object) {
            return; //如果正在播放动画，则返回
        }
        //动画停止
        Animation animation = v.getAnimation();
        if (animation != null)
            animation.cancel();
        //播放动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getHeight(), 0);
        // Starts from the current measured height and runs to 0. On a view whose height is already
        // 0, the flag is only toggled and the view ends GONE.
        valueAnimator.addUpdateListener((animator) -> {
            int value = (int) animator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = value;
            v.setLayoutParams(layoutParams);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setTag(R.id.xl, false); //改变的时候
                if (nullableListener != null)
                    nullableListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both leave the view GONE, with its layout height at the last
                // value written. A later expand always starts again from 0.
                v.setVisibility(View.GONE);
                v.setTag(R.id.xl, true); //结束的时候
                if (nullableListener != null)
                    nullableListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setVisibility(View.GONE);
                v.setTag(R.id.xl, true); //取消的时候
                if (nullableListener != null)
                    nullableListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (nullableListener != null)
                    nullableListener.onAnimationRepeat(animation);
            }
        });
        valueAnimator.setTarget(v);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(DURATION_MS).start();
    }

    /**
     * 旋转角度的渐变动画
     */
    public static void rotateBy(final View view, float fromDegrees, float toDegrees) {
        // Shares the R.id.xl busy flag with expand and collapse, so a rotation is skipped while
        // either runs on this view, and the reverse also holds.
        Object object = view.getTag(R.id.xl);
        if (object != null && !(Boolean) object) {
            return; //如果正在播放动画，则返回
        }
        //动画停止
        Animation animation = view.getAnimation();
        if (animation != null)
            animation.cancel();
        // Rotation values are absolute: the view first jumps to fromDegrees, so 0→180 flips it and
        // 180→0 flips it back.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation",
                fromDegrees, toDegrees);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTag(R.id.xl, false); //改变的时候
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTag(R.id.xl, true); //结束的时候
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setTag(R.id.xl, true); //取消的时候
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        // No caller listener is taken, so the end of the rotation is visible only through the tag
        // returning to true.
        anim.setDuration(DURATION_MS).start();
    }

}
