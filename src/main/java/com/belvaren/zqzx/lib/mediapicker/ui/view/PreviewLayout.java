/*
 * Shrinks a FrameLayout from its first laid-out height toward collapsedHeight through dragging,
 * flinging or following a nested-scrolling list, and keeps an AppBarLayout in step through its
 * CoordinatorLayout behavior. spinner is the offset, kept within [maxOffset, 0]. applyOffset sets
 * the height to expandedHeight + spinner, and onLayout shifts the first child by spinner and
 * passes the same offset to the app bar. Two Scrollers animate spinner from computeScroll:
 * scroller for snapping to an edge and flingScroller for flings, and a fling that stops between
 * edges is snapped afterwards. PreviewBehavior decides the direction of control: while
 * previewDependent, the preview moves the app bar; otherwise app bar changes move the preview.
 */
package com.belvaren.zqzx.lib.mediapicker.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.ui.behavior.AppBarBehavior;

@SuppressLint("ClickableViewAccessibility")
public class PreviewLayout extends FrameLayout implements CoordinatorLayout.AttachedBehavior, ViewTreeObserver.OnGlobalLayoutListener {

    public final Scroller scroller;
    public final Scroller flingScroller;
    public final VelocityTracker velocityTracker;
    /**
     * Read from the styled attribute, defaulting to 100 px.
     */
    public final int collapsedHeight;
    /**
     * Set once, on the first global layout; until then it and maxOffset are zero.
     */
    public int expandedHeight;
    /**
     * For example, expanded 800 and collapsed 100 give -700.
     */
    public int maxOffset;
    /**
     * Is 0 when fully expanded and maxOffset when collapsed.
     */
    public int spinner;
    public PreviewBehavior behavior;
    public final GestureDetector gestureDetector;
    public OnShrinkListener shrinkListener;

    public PreviewLayout(@NonNull Context context) {
        this(context, null);
    }

    public PreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.P1);
        collapsedHeight = typedArray.getDimensionPixelSize(R.styleable.Q1, 100);
        typedArray.recycle();//内存回收

        scroller = new Scroller(context, new DecelerateInterpolator());//插值器
        flingScroller = new Scroller(context, new DecelerateInterpolator());
        // Shared by onTouchEvent and PreviewBehavior.onTouch. It is cleared on detach, so the
        // view can be reattached and touched again.
        velocityTracker = VelocityTracker.obtain();//速度追踪器

        behavior = new PreviewBehavior();

        getViewTreeObserver().addOnGlobalLayoutListener(this);//视图树事件监听

        // A tap on the collapsed preview animates it back open.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isCollapsed()) {
                    scrollToTop();//折叠状态下点击展开
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * Each frame feeds the running scroller's position through setSpinner, so the clamp, the
     * resize and the shrink callback all apply to animations too.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            //滚动
            setSpinner(scroller.getCurrY());
            postInvalidate();
        }

        if (flingScroller.computeScrollOffset()) {
            //抛
            setSpinner(flingScroller.getCurrY());
            postInvalidate();
            // computeScrollOffset still returns true on the frame that reaches the fling's end, so
            // the fling is detected as finished here and snapped to an edge if it stopped between
            // edges.
            if (flingScroller.isFinished()) {
                if (!isAtEdge()) {
                    settle();
                }
            }
        }

        super.computeScroll();
    }

    /**
     * 设置跟随
     */
    public void setPreviewDependent(boolean previewDependent) {
        if (!previewDependent) stopScroll();
        if (behavior == null) behavior = new PreviewBehavior();
        behavior.appBarBehavior.setDependOnPreview(previewDependent);
        behavior.previewDependent = previewDependent;
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        if (behavior == null) behavior = new PreviewBehavior();
        return behavior;
    }

    public int getSpinner() {
        return spinner;
    }

    public void setBehaviorRelated(boolean related) {
        if (behavior == null) behavior = new PreviewBehavior();
        behavior.relatedMode = related;
    }

    /**
     * Animates spinner to 0 over 300 ms; for example, from -700 it scrolls by +700.
     */
    public void scrollToTop() {
        if (!isExpanded()) {
            scroller.startScroll(0, spinner, 0, -spinner, 300);
            invalidate();
        }
    }

    /**
     * In related mode the app bar copies the preview offset exactly, and app bar changes are
     * copied back.
     */
    public void expandRelated() {
        setBehaviorRelated(true);
        scrollToTop();
    }

    public void expandUnrelated() {
        setBehaviorRelated(false);
        scrollToTop();
    }

    public boolean isAtEdge() {
        return isCollapsed() || isExpanded();//折叠或展开状态
    }

    public boolean isExpanded() {
        return spinner == 0;//展开状态
    }

    public boolean isCollapsed() {
        return spinner == maxOffset;
    }

    /**
     * MathUtils.clamp takes (value, min, max), so the result stays between maxOffset and 0.
     * Example: spinner -650, offset -100 and maxOffset -700 give -700, a height of 100 and an
     * onShrink call; every call that ends collapsed fires onShrink again.
     */
    public final void applyOffset(int offset) {
        spinner = MathUtils.clamp(spinner + offset, maxOffset, 0);//spinner = [maxOffset,0]
        getLayoutParams().height = expandedHeight + spinner;
        requestLayout();//重做布局
        if (isCollapsed() && shrinkListener != null) {
            shrinkListener.onShrink();//最小状态回调
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        velocityTracker.clear();//清掉
    }

    /**
     * Removed after the first call, so expandedHeight stays the first measured height even when
     * later resizes happen.
     */
    @Override
    public void onGlobalLayout() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);//删除监听,防止多次执行
        expandedHeight = getHeight();
        maxOffset = collapsedHeight - expandedHeight;
    }

    /**
     * Only the first child is laid out. It keeps its full measured height but is moved by spinner,
     * so its bottom part stays inside the shortened frame. With expanded 800 and spinner -700, the
     * frame is 100 tall and shows the child's lowest 100 px.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);//只布局第一个子控件
        MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
        int l = layoutParams.leftMargin;
        int t = layoutParams.topMargin;
        int r = l + child.getMeasuredWidth();
        int b = t + child.getMeasuredHeight();

        int offsetY = t + spinner;//起始偏移量+
        child.layout(l, offsetY, r, b + offsetY);
        behavior.applyAppBarOffset(spinner);
    }

    /**
     * Touching the preview makes it drive the app bar. Down stops the animations and marks the
     * behavior interrupted, so list scrolls stop dragging the preview until the next accepted
     * nested scroll. A 30 px upward move gives an offset of -30 and shrinks the preview. On
     * release, a speed above 1000 px/s flings; otherwise the preview snaps. Returning true keeps
     * the whole gesture here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        velocityTracker.addMovement(event);
        setPreviewDependent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);//子控件dispatchTouchEvent请求不要拦截
                lastTouchY = event.getRawY();
                stopScroll();
                setBehaviorRelated(false);
                behavior.markInterrupted();
                break;
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                int offset = (int) (event.getRawY() - lastTouchY);
                applyOffset(offset);
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                velocityTracker.computeCurrentVelocity(1000);//以每秒像素为单位计算速度
                int yVelocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(yVelocity) > 1000) {
                    fling(yVelocity);//速度超过1000
                } else settle();
                velocityTracker.clear();//清掉
                break;
        }
        return true;
    }

    public void scrollToCollapsed() {
        if (!isCollapsed()) {
            scroller.startScroll(0, spinner, 0, maxOffset - spinner, 300);
            invalidate();
        }
    }

    /**
     * Shared with PreviewBehavior.onTouch, which also tracks the list's raw Y.
     */
    public float lastTouchY;

    /**
     * Stops any snap first. The fling is bounded between maxOffset and 0, so a positive (downward)
     * velocity expands and a negative one shrinks.
     */
    public final void fling(int yVelocity) {
        setPreviewDependent(true);
        scroller.forceFinished(true);
        flingScroller.fling(0, spinner, 0, yVelocity, 0, 0, maxOffset, 0);//fling处理速度，最大是0，最小是maxOffset
        invalidate();
    }

    /**
     * Snaps to the nearer edge. With maxOffset -700, spinner -300 is above -350 and expands, while
     * -400 collapses.
     */
    public void settle() {//复位
        setPreviewDependent(true);
        // A running fling is left to finish; computeScroll settles it when it stops between edges.
        if (!flingScroller.isFinished()) {
            return;
        }
        if (spinner > maxOffset / 2) {//spinner <= 0
            scrollToTop();
        } else {
            scrollToCollapsed();
        }
        Log.d("robin", "startScroll() ");
    }

    public void stopScroll() {
        scroller.forceFinished(true);//停止scroller动画
        flingScroller.forceFinished(true);
        Log.d("robin", "stopScroll() ");
    }

    public void setOnShrinkListener(OnShrinkListener shrinkListener) {
        this.shrinkListener = shrinkListener;
    }

    public interface OnShrinkListener {
        void onShrink();
    }

    /**
     * Converts an absolute value into a delta, so an equal value skips applyOffset and does not
     * repeat onShrink.
     */
    public void setSpinner(int spinner) {
        if (spinner != this.spinner) {
            applyOffset(spinner - this.spinner);
        }
    }

    public class PreviewBehavior extends CoordinatorLayout.Behavior<PreviewLayout> implements View.OnTouchListener {

        public AppBarBehavior appBarBehavior;
        public boolean relatedMode;
        public boolean previewDependent;
        public boolean touchingDown;
        public boolean interrupted;
        public boolean canScroll;
        /**
         * The first RecyclerView found on an accepted nested scroll; this behavior becomes its
         * touch listener.
         */
        public View scrollTarget;

        /**
         * onTouch stores a Boolean under this key on the list for each move, and onNestedPreScroll
         * reads it to decide whether that scroll drags the preview.
         */
        @IdRes
        public final int tagKey = R.id.Gl;

        /**
         * Checks the view itself and its direct children only. The cast assumes that any
         * non-RecyclerView target is a ViewGroup.
         */
        public View findRecyclerView(View view) {
            if (view instanceof RecyclerView) {
                return view;
            }
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                if (child instanceof RecyclerView) {
                    return child;
                }
            }
            return null;
        }

        /**
         * On the first AppBarLayout dependency, caches its behavior as an AppBarBehavior and
         * registers this preview with it.
         */
        @Override
        public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull PreviewLayout child, @NonNull View dependency) {
            boolean dependOn = dependency instanceof AppBarLayout;
            if (dependOn && appBarBehavior == null) {
                appBarBehavior = (AppBarBehavior) ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
                if (appBarBehavior != null) {
                    appBarBehavior.setPreviewLayout(PreviewLayout.this);
                }
            }
            return dependOn;
        }

        @Override
        public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull PreviewLayout child, @NonNull View dependency) {
            return applySpinner(appBarBehavior.getTopAndBottomOffset());
        }

        /**
         * Applies only while the preview drives. Related mode copies the offset. Unrelated mode
         * takes the minimum, so the app bar only moves further up: with the app bar at -50,
         * spinner -200 gives -200, but spinner -20 keeps -50.
         */
        public void applyAppBarOffset(int offset) {
            if (previewDependent) {
                int value = relatedMode ? offset : Math.min(appBarBehavior.getTopAndBottomOffset(), offset);
                appBarBehavior.setTopAndBottomOffset(value);//appBar被顶上去
            }
        }

        /**
         * Applies only while the app bar drives, and then returns true to report the child change.
         * Unrelated mode takes the maximum, so the preview only grows: with spinner -300, an app
         * bar at -100 expands it to -100, but -400 keeps -300.
         */
        public boolean applySpinner(int toolbarOffset) {
            if (!previewDependent) {//不跟随preview滑动
                int value = !relatedMode ? Math.max(getSpinner(), toolbarOffset) : toolbarOffset;
                PreviewLayout.this.setSpinner(value);
                return true;
            }
            return false;
        }

        /**
         * If the list's last move was flagged as dragging the preview and no touch on the preview
         * interrupted it, the scroll delta resizes the preview: dy 20 shrinks it by 20. consumed
         * is left untouched, so the list scrolls as well.
         */
        @Override
        public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull PreviewLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
            Log.d("robin_", getClass().getName() + " onNestedPreScroll type:" + type + " dy:" + dy);

            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

            Object tag = scrollTarget.getTag(tagKey);
            if (tag != null && (boolean) tag && !interrupted) {
                stopScroll();
                applyOffset(-dy);//跟随列表滚动调整预览高度
            }
        }

        /**
         * A new nested scroll clears the interruption set by a touch on the preview.
         */
        @Override
        public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull PreviewLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
            if (scrollTarget == null) {
                scrollTarget = findRecyclerView(target);
                scrollTarget.setOnTouchListener(this);
            }
            interrupted = false;
        }

        public void markInterrupted() {
            this.interrupted = true;
        }

        /**
         * Only touch-type starts recompute the flag; other types reuse the last value. Vertical
         * scrolls are accepted only while not collapsed.
         */
        @SuppressLint("SwitchIntDef")
        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull PreviewLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
            Log.d("robin", getClass().getName() + " onStartNestedScroll ");

            switch (type) {
                case ViewCompat.TYPE_TOUCH:
                    canScroll = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && !isCollapsed();
            }
            return canScroll;
        }


        @Override
        public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull PreviewLayout child, @NonNull View target, int type) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
            // Every nested scroll end, touch or fling, snaps to an edge (once a running preview
            // fling stops) and makes the preview the driver again.
            settle();
        }

        /**
         * Returns false so the list still handles every event. On release, any nonzero velocity
         * flings the preview. An upward move is flagged when the finger is at or above the
         * expanded preview's bottom: with the top at 200 and an expanded height of 800, y 900 is
         * flagged but 1100 is not. touchingDown keeps that result for later downward moves, which
         * drag only while the preview is between edges.
         */
        @Override//lv的touch
        public boolean onTouch(View v, MotionEvent ev) {
            velocityTracker.addMovement(ev);

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getRawY();
                    touchingDown = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    velocityTracker.computeCurrentVelocity(1000);//以每秒像素为单位计算速度
                    int yVelocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > 0) {
                        fling(yVelocity);
                    }
                    velocityTracker.clear();//清掉
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dY = (int) (ev.getRawY() - lastTouchY);
                    boolean dragPreview;
                    if (dY < 0) {
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        dragPreview = location[1] + expandedHeight >= ev.getRawY();
                        touchingDown |= dragPreview;
                    } else {
                        dragPreview = touchingDown && !isAtEdge();
                    }
                    v.setTag(tagKey, dragPreview);
                    lastTouchY = ev.getRawY();
            }
            return false;
        }
    }
}
