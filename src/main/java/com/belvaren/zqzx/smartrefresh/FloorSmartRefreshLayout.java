/*
 * A SmartRefreshLayout variant whose header can be pulled down to cover the whole layout and stay
 * there as a second floor, then be pushed back up. onSizeChanged ties the header's drag limit to
 * the layout height, moveSpinnerInfinitely turns drag distance into a spinner position, and
 * overSpinner decides on release whether to snap fully open or close. dispatchTouchEvent sets
 * isTouchInFloor when a gesture starts in the bottom band of the open floor, and autoRefresh sets
 * isAnimatingBack; overSpinner reads both flags and clears them on every release.
 * FloorRefreshListener is installed as mKernel in onFinishInflate, so kernel calls skip repeated
 * moves and turn ReleaseToRefresh into PullDownToRefresh for floor touches.
 */
package com.belvaren.zqzx.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class FloorSmartRefreshLayout extends BetterSmartRefreshLayout {
    /**
     * Set on ACTION_DOWN inside the bottom mHeaderHeight band while the floor is open, read by
     * FloorRefreshListener.setState, cleared by overSpinner.
     */
    public boolean isTouchInFloor;
    /**
     * Set by autoRefresh when it delegates to the parent, read and cleared by overSpinner.
     */
    public boolean isAnimatingBack;

    public FloorSmartRefreshLayout(Context context) {
        super(context);
    }

    public FloorSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // Ratio of the new height to mHeaderHeight. For example, h=1200 with mHeaderHeight=100 gives 12.
        float percent = h * 1f / mHeaderHeight;
        // With this rate, mHeaderMaxDragRate * mHeaderHeight equals h, so the plain header cap in
        // moveSpinnerInfinitely lets the header reach the full layout height.
        setHeaderMaxDragRate(percent);

        // Only when mSpinner sat exactly at the old height, shift it by the size change. For example,
        // mSpinner=800, oldh=800, h=900 moves it to 900.
        if (mSpinner != 0 && mSpinner == oldh) {
            mKernel.animSpinner(mSpinner + (h - oldh));
        }
    }

    // 按拖动距离移动刷新头/尾, 超出部分做阻尼处理
    @Override
    public void moveSpinnerInfinitely(float spinner) {
        // During a nested scroll, an upward pull becomes 0 when loading more is off for unfilled
        // content and the content cannot load more, so no footer appears.
        if (mNestedInProgress && !mEnableLoadMoreWhenContentNotFull && spinner < 0 && !mRefreshContent.canLoadMore()) {
            spinner = 0;
        }

        // The toast shows only the first time the pull passes five screen heights, because the
        // view tag it sets blocks repeats while it stays set.
        if (spinner > mScreenHeightPixels*5 && getTag() == null) {
                Toast.makeText(getContext(), "你这么死拉，臣妾做不到啊！", Toast.LENGTH_SHORT).show();
                setTag("你这么死拉，臣妾做不到啊！");
        }

        // In TwoLevel the header follows the finger directly, limited to the measured height.
        if (mState == RefreshState.TwoLevel && spinner > 0) {
            mKernel.moveSpinner(Math.min((int) spinner, getMeasuredHeight()), true);
        } else if (mState == RefreshState.Refreshing && spinner >= 0) {
            // Up to mHeaderHeight the distance passes through unchanged. Beyond it, damping starts.
            if (spinner < mHeaderHeight) {
                mKernel.moveSpinner((int) spinner, true);
            } else {
                // Example: mHeaderHeight=100, mHeaderMaxDragRate=12, mScreenHeightPixels=1800,
                // height 1200, mDragRate=0.5, spinner=2100 gives M=1100, max=2400, size=2300 and
                // x=1000. The curve then gives 1100*(1-100^(-0.435)), about 951, which is below x,
                // so the spinner moves to 1051.
                double M = (mHeaderMaxDragRate - 1) * mHeaderHeight;
                int max = Math.max(mScreenHeightPixels * 4 / 3, getHeight());
                int H = mHeaderHeight;
                double size = (max - H);
                double x = Math.max(0, (spinner - H) * mDragRate);
                double pow = Math.min(M * (1 - Math.pow(100, -x / (size == 0 ? 1 : size))), x);
                mKernel.moveSpinner((int) pow + mHeaderHeight, true);
            }
        } else if (spinner < 0 && (mState == RefreshState.Loading
                || (mEnableFooterFollowWhenNoMoreData && mFooterNoMoreData && mFooterNoMoreDataEffective && isEnableRefreshOrLoadMore(mEnableLoadMore))
                || (mEnableAutoLoadMore && !mFooterNoMoreData && isEnableRefreshOrLoadMore(mEnableLoadMore)))) {
            // Mirror of the header branch for negative distances, using mFooterHeight and mFooterMaxDragRate.
            if (spinner > -mFooterHeight) {
                mKernel.moveSpinner((int) spinner, true);
            } else {
                double M = (mFooterMaxDragRate - 1) * mFooterHeight;
                int max = Math.max(mScreenHeightPixels * 4 / 3, getHeight());
                int H = mFooterHeight;
                double size = max - H;
                // x is the overshoot past mFooterHeight as a positive number. For example,
                // spinner=-300, H=100 and mDragRate=0.5 give x=100.
                double x = -Math.min(0, (H + spinner) * mDragRate);
                double pow = -Math.min(M * (1 - Math.pow(100, -x / (size == 0 ? 1 : size))), x);
                mKernel.moveSpinner((int) pow - mFooterHeight, true);
            }
        } else if (spinner >= 0) {
            // Example: mHeaderHeight=100 and mHeaderMaxDragRate=12 give M=1200. With
            // mDragRate=0.5, spinner=500 moves to 250, and spinner=3000 stops at 1200.
            double M = mHeaderMaxDragRate * mHeaderHeight;
            double max = Math.max(mScreenHeightPixels / 2, getHeight());
            double x = Math.max(0, spinner * mDragRate);
            // No curve here, just a hard cap at mHeaderMaxDragRate*mHeaderHeight.
            double pow = Math.min(M, x);
            mKernel.moveSpinner((int) pow, true);
        } else {
            // The same hard cap applies upward: the footer moves at most mFooterMaxDragRate *
            // mFooterHeight below zero.
            double M = mFooterMaxDragRate * mFooterHeight;
            double max = Math.max(mScreenHeightPixels / 2, getHeight());
            double x = -Math.min(0, spinner * mDragRate);
            double pow = -Math.min(M, x);
            mKernel.moveSpinner((int) pow, true);
        }

        // Auto load starts as soon as the content is dragged upward at all. States that are
        // already refreshing, loading or finishing a load are skipped so one pull does not start a
        // second load.
        if (mEnableAutoLoadMore && !mFooterNoMoreData && isEnableRefreshOrLoadMore(mEnableLoadMore) && spinner < 0) {
            if (mState != RefreshState.Refreshing && mState != RefreshState.Loading && mState != RefreshState.LoadFinish) {


                // Holds the footer open at its own height and drops any pending animation so the
                // loading footer stays visible.
                if (mDisableContentWhenLoading) {
                    animationRunnable = null;
                    mKernel.animSpinner(-mFooterHeight);
                }

                // The listener calls below are posted mReboundDuration later, not made here.
                setStateDirectLoading(false);
                //noinspection ConstantConditions
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadMoreListener != null) {
                            //noinspection ConstantConditions
                            mLoadMoreListener.onLoadMore(FloorSmartRefreshLayout.this);
                        } else if (mOnMultiListener == null) {
                            finishLoadMore(2000);// 没有任何加载监听时, 2秒之后自动结束加载
                        }
                        // mOnMultiListener is notified even when mLoadMoreListener was already called.
                        OnLoadMoreListener refreshListener = mOnMultiListener;
                        if (refreshListener != null) {
                            refreshListener.onLoadMore(FloorSmartRefreshLayout.this);
                        }
                    }
                }, mReboundDuration);
            }
        }
    }


    // 修改回弹效果
    @Override
    public void overSpinner() {
        // After autoRefresh() has started a rebound, the default behaviour is used.
        if (!isAnimatingBack) {
            if (mState == RefreshState.ReleaseToRefresh || mState == RefreshState.PullDownToRefresh) {// 刷新
                // mTouchSpinner holds the spinner where the drag began, so 0 means the pull
                // started closed and getHeight() means it started fully open.
                int headerHeight = this.mTouchSpinner;
                if (headerHeight == 0) {
                    // Example: a height of 1200 gives 400, so releasing at 450 opens the floor to
                    // 1200 and releasing at 350 uses the default rebound.
                    float mWholeHeight = getHeight() * 1.0f / 3;
                    if (mSpinner > mWholeHeight) {
                        mKernel.animSpinner(getHeight());
                    } else {
                        super.overSpinner();
                    }
                } else if (headerHeight == getHeight()) {
                    // A drag that started fully open stays open only if it is still at full height
                    // on release; any push back up closes the header completely.
                    if (mSpinner >= getHeight()) {
                        mKernel.animSpinner(getHeight());
                    } else {
                        mKernel.animSpinner(0);
                    }
                } else {
                    super.overSpinner();
                }
            } else {
                super.overSpinner();
            }
        } else {
            super.overSpinner();
        }
        // Both flags apply to a single gesture or auto refresh, so they are cleared after each
        // release whichever branch ran.
        isTouchInFloor = false;
        isAnimatingBack = false;
    }

    public boolean isDraggedPastHeight() {
        return mSpinner >= getHeight();
    }


    @Override
    public boolean autoRefresh(int delayed, final int duration, final float dragRate, final boolean animationOnly) {
        // Auto refresh only runs from the None state with refresh enabled; otherwise it returns
        // false without touching the flags.
        if (mState == RefreshState.None && isEnableRefreshOrLoadMore(mEnableRefresh)) {
            if (mSpinner == getHeight()) {// 已完全展开时直接收回
                // Returns true without starting a refresh, because the call only closes the open
                // floor.
                mKernel.animSpinner(0);
                return true;
            } else {
                // Makes the next overSpinner() fall back to the default rebound.
                isAnimatingBack = true;
            }
        } else {
            return false;
        }
        return super.autoRefresh(delayed, duration, dragRate, animationOnly);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Replaces mKernel after the parent's inflate work, so later calls through mKernel reach
        // the moveSpinner and setState overrides below.
        mKernel = new FloorRefreshListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean pointerUp = (action == MotionEvent.ACTION_POINTER_UP);

        // On ACTION_POINTER_UP the lifting pointer is left out of the focal point.
        int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        // Example: fingers at y=300 and y=500 give a focus of 400; when the second finger lifts,
        // only y=300 counts and div is 1.
        int div = pointerUp ? count - 1 : count;
        float focusX = sumX / div;
        float focusY = sumY / div;

        // When a finger is added or lifted during a drag, mTouchY moves by the focal jump, so the
        // spinner does not leap. For example, a focus change from 400 to 300 lowers mTouchY by
        // 100.
        if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) && mIsBeingDragged) {
            mTouchY += focusY - mLastTouchY;
        }

        mLastTouchX = focusX;
        mLastTouchY = focusY;

        // In this position, a down outside the bottom mHeaderHeight band returns false, so the rest of that
        // gesture is not delivered here.
        if (action == MotionEvent.ACTION_DOWN && mSpinner >= getHeight()-mHeaderHeight) {
            if (focusY < getHeight() && focusY > getHeight()-mHeaderHeight) {
                // Inside this branch the condition is true, so a down in the band marks the
                // gesture as a floor touch.
                isTouchInFloor = (focusY <= getHeight() && focusY >= getHeight()-mHeaderHeight);
            } else {
                isTouchInFloor = false;
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getHeaderMaxDragRate() {
        return mHeaderMaxDragRate;
    }

    /**
     * Kernel used by this layout. It changes how the spinner moves and how ReleaseToRefresh is
     * reported, and passes all other states to the parent kernel.
     */
    public class FloorRefreshListener extends SmartRefreshLayout.RefreshKernelImpl {

        @Override
        public RefreshKernel moveSpinner(final int spinner, final boolean isDragging) {
            // Repeat moves to the same position are skipped, except at full height or while mRefreshHeader or
            // mRefreshFooter reports isSupportHorizontalDrag().
            if (FloorSmartRefreshLayout.this.mSpinner == spinner && FloorSmartRefreshLayout.this.mSpinner != FloorSmartRefreshLayout.this.getHeight()
                        && (FloorSmartRefreshLayout.this.mRefreshHeader == null || !FloorSmartRefreshLayout.this.mRefreshHeader.isSupportHorizontalDrag())
                        && (FloorSmartRefreshLayout.this.mRefreshFooter == null || !FloorSmartRefreshLayout.this.mRefreshFooter.isSupportHorizontalDrag())) {// 位置未变时不重复移动
                return this;
            }
            return super.moveSpinner(spinner, isDragging);
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState state) {
            // A drag that began on the open floor is reported as PullDownToRefresh instead of
            // ReleaseToRefresh, so releasing it does not start a refresh.
            if (isTouchInFloor && state == RefreshState.ReleaseToRefresh) {
                // While opening, or with refresh disabled, only the vice state changes; otherwise
                // the change is sent through notifyStateChanged.
                if (FloorSmartRefreshLayout.this.mState.isOpening || !FloorSmartRefreshLayout.this.isEnableRefreshOrLoadMore(FloorSmartRefreshLayout.this.mEnableRefresh)) {
                    FloorSmartRefreshLayout.this.setViceState(RefreshState.PullDownToRefresh);
                } else {
                    FloorSmartRefreshLayout.this.notifyStateChanged(RefreshState.PullDownToRefresh);
                    return null;
                }
            } else if (!isTouchInFloor && state == RefreshState.ReleaseToRefresh) {
                // Other drags keep ReleaseToRefresh but go through the same split between vice
                // state and notifyStateChanged.
                if (FloorSmartRefreshLayout.this.mState.isOpening || !FloorSmartRefreshLayout.this.isEnableRefreshOrLoadMore(FloorSmartRefreshLayout.this.mEnableRefresh)) {
                    FloorSmartRefreshLayout.this.setViceState(RefreshState.ReleaseToRefresh);
                } else {
                    FloorSmartRefreshLayout.this.notifyStateChanged(RefreshState.ReleaseToRefresh);
                    return null;
                }
            } else
                super.setState(state);
            return null;
        }

    }
}
