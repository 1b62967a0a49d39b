package com.belvaren.zqzx.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class FloorSmartRefreshLayout extends BetterSmartRefreshLayout {
    public boolean isTouchInFloor;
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
        // Ratio of the new height to o0. For example, h=1200 with o0=100 gives 12.
        float percent = h * 1f / o0;
        N(percent);

        // Only when f sat exactly at the old height, shift it by the size change. For example,
        // f=800, oldh=800, h=900 moves it to 900.
        if (f != 0 && f == oldh) {
            E0.a(f + (h - oldh));
        }
    }

    // 按拖动距离移动刷新头/尾, 超出部分做阻尼处理
    @Override
    public void E0(float spinner) {
        if (k0 && !T && spinner < 0 && !B0.b()) {
            spinner = 0;
        }

        // The tag marks the toast as shown, so it appears at most once while the tag stays set.
        if (spinner > k*5 && getTag() == null) {
                Toast.makeText(getContext(), "你这么死拉，臣妾做不到啊！", Toast.LENGTH_SHORT).show();
                setTag("你这么死拉，臣妾做不到啊！");
        }

        if (F0 == RefreshState.TwoLevel && spinner > 0) {
            // Limited to the measured height.
            E0.l(Math.min((int) spinner, getMeasuredHeight()), true);
        } else if (F0 == RefreshState.Refreshing && spinner >= 0) {
            // Up to o0 the distance passes through unchanged. Beyond it, damping starts.
            if (spinner < o0) {
                E0.l((int) spinner, true);
            } else {
                double M = (u0 - 1) * o0;
                int max = Math.max(k * 4 / 3, getHeight());
                int H = o0;
                double size = (max - H);
                double x = Math.max(0, (spinner - H) * p);
                // M*(1-100^(-x/size)) rises toward M. At x=size it is 0.99*M, and it never exceeds
                // x. size==0 is replaced by 1 to avoid dividing by zero.
                double pow = Math.min(M * (1 - Math.pow(100, -x / (size == 0 ? 1 : size))), x);
                E0.l((int) pow + o0, true);
            }
        } else if (spinner < 0 && (F0 == RefreshState.Loading
                || (L && a0 && b0 && C0(G))
                || (P && !a0 && C0(G)))) {
            // Mirror of the header branch for negative distances, using q0 and v0.
            if (spinner > -q0) {
                E0.l((int) spinner, true);
            } else {
                double M = (v0 - 1) * q0;
                int max = Math.max(k * 4 / 3, getHeight());
                int H = q0;
                double size = max - H;
                double x = -Math.min(0, (H + spinner) * p);
                double pow = -Math.min(M * (1 - Math.pow(100, -x / (size == 0 ? 1 : size))), x);
                E0.l((int) pow - q0, true);
            }
        } else if (spinner >= 0) {
            double M = u0 * o0;
            double max = Math.max(k / 2, getHeight());
            double x = Math.max(0, spinner * p);
            // No curve here, just a hard cap at u0*o0.
            double pow = Math.min(M, x);
            E0.l((int) pow, true);
        } else {
            double M = v0 * q0;
            double max = Math.max(k / 2, getHeight());
            double x = -Math.min(0, spinner * p);
            double pow = -Math.min(M, x);
            E0.l((int) pow, true);
        }

        if (P && !a0 && C0(G) && spinner < 0) {
            // Skipped while already refreshing, loading or finishing, so loading starts only once.
            if (F0 != RefreshState.Refreshing && F0 != RefreshState.Loading && F0 != RefreshState.LoadFinish) {


                if (W) {
                    T0 = null;
                    E0.a(-q0);
                }

                // Set before posting, so the state has already changed when the listeners run.
                setStateDirectLoading(false);
                //noinspection ConstantConditions
                D0.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (g0 != null) {
                            //noinspection ConstantConditions
                            g0.m(FloorSmartRefreshLayout.this);
                        } else if (h0 == null) {
                            u(2000);// 没有任何加载监听时, 2秒之后自动结束加载
                        }
                        // h0 is notified even when g0 was already called.
                        OnLoadMoreListener refreshListener = h0;
                        if (refreshListener != null) {
                            refreshListener.m(FloorSmartRefreshLayout.this);
                        }
                    }
                }, j);
            }
        }
    }


    // 修改回弹效果
    @Override
    public void G0() {
        // After p() has started a rebound, the default behaviour is used.
        if (!isAnimatingBack) {
            if (F0 == RefreshState.ReleaseToRefresh || F0 == RefreshState.PullDownToRefresh) {// 刷新
                int headerHeight = this.h;
                if (headerHeight == 0) {
                    // A third of the height. For example, 1500 gives 500.
                    float mWholeHeight = getHeight() * 1.0f / 3;
                    if (f > mWholeHeight) {
                        E0.a(getHeight() + o0 * 2);
                    } else {
                        super.G0();
                    }
                } else if (headerHeight == getHeight()) {
                    if (f >= getHeight()) {
                        E0.a(getHeight());
                    } else {
                        E0.a(0);
                    }
                } else {
                    super.G0();
                }
            } else {
                super.G0();
            }
        } else {
            super.G0();
        }
        // Both flags reset after every release.
        isTouchInFloor = false;
        isAnimatingBack = false;
    }

    public boolean isDraggedPastHeight() {
        return f >= getHeight();
    }


    @Override
    public boolean p(int delayed, final int duration, final float dragRate, final boolean animationOnly) {
        if (F0 == RefreshState.None && C0(F)) {
            if (f == getHeight()) {// 已完全展开时直接收回
                E0.a(0);
                return true;
            } else {
                // Makes the next G0() fall back to the default rebound.
                isAnimatingBack = true;
            }
        } else {
            return false;
        }
        return super.p(delayed, duration, dragRate, animationOnly);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Must run after super.onFinishInflate() so this listener replaces the one set there.
        E0 = new FloorRefreshListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean pointerUp = (action == MotionEvent.ACTION_POINTER_UP);

        // The pointer that is lifting is left out of the focal point.
        int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        // ACTION_POINTER_UP always has at least two pointers, so div is at least 1. For example,
        // pointers at y=100 and 300 with the 300 one lifting give a focus of 100.
        int div = pointerUp ? count - 1 : count;
        float focusX = sumX / div;
        float focusY = sumY / div;

        if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) && r) {
            // m absorbs the jump in focal Y caused by a pointer going down or up.
            m += focusY - o;
        }

        n = focusX;
        o = focusY;

        // In this position, a down outside the bottom o0 band returns false, so the rest of that
        // gesture is not delivered here.
        if (action == MotionEvent.ACTION_DOWN && f >= getHeight()-o0) {
            if (focusY < getHeight() && focusY > getHeight()-o0) {
                isTouchInFloor = (focusY <= getHeight() && focusY >= getHeight()-o0);
            } else {
                isTouchInFloor = false;
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getHeaderMaxDragRate() {
        return u0;
    }

    public class FloorRefreshListener extends SmartRefreshLayout.m {

        @Override
        public ql.e l(final int spinner, final boolean isDragging) {
            // Repeat moves to the same position are skipped, except at full height or while z0 or
            // A0 reports j().
            if (FloorSmartRefreshLayout.this.f == spinner && FloorSmartRefreshLayout.this.f != FloorSmartRefreshLayout.this.getHeight()
                        && (FloorSmartRefreshLayout.this.z0 == null || !FloorSmartRefreshLayout.this.z0.j())
                        && (FloorSmartRefreshLayout.this.A0 == null || !FloorSmartRefreshLayout.this.A0.j())) {// 位置未变时不重复移动
                return this;
            }
            return super.l(spinner, isDragging);
        }

        @Override
        public ql.e o(@NonNull RefreshState state) {
            // A touch that started in the floor band turns ReleaseToRefresh into
            // PullDownToRefresh, so releasing does not refresh.
            if (isTouchInFloor && state == RefreshState.ReleaseToRefresh) {
                if (FloorSmartRefreshLayout.this.F0.isOpening || !FloorSmartRefreshLayout.this.C0(FloorSmartRefreshLayout.this.F)) {
                    FloorSmartRefreshLayout.this.setViceState(RefreshState.PullDownToRefresh);
                } else {
                    FloorSmartRefreshLayout.this.F0(RefreshState.PullDownToRefresh);
                    return null;
                }
            } else if (!isTouchInFloor && state == RefreshState.ReleaseToRefresh) {
                if (FloorSmartRefreshLayout.this.F0.isOpening || !FloorSmartRefreshLayout.this.C0(FloorSmartRefreshLayout.this.F)) {
                    FloorSmartRefreshLayout.this.setViceState(RefreshState.ReleaseToRefresh);
                } else {
                    FloorSmartRefreshLayout.this.F0(RefreshState.ReleaseToRefresh);
                    return null;
                }
            } else
                super.o(state);
            return null;
        }

    }
}
