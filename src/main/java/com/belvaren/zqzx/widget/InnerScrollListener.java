/*
 * Reacts to scroll state changes of the inner list around a CardExposureVContainHLayout and clears
 * its horizontalReady and horizontalPending flags while the card is centered on both axes and
 * bound to a ListContObject. In idle mode it stamps the stop time and, 500 ms later, clears
 * horizontalReady only if the list is still idle and has not stopped again. In drag mode it clears
 * horizontalReady on a drag that starts more than 500 ms after the last stop. horizontalPending is
 * cleared right away on every stop, and every scroll refreshes the layout's visibility.
 */
package com.belvaren.zqzx.widget;

import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.getInnerLastScrollTime;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.getInnerScrollState;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.getListContObject;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isExposeOnIdle;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isExposed;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isHorizontalPending;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isHorizontalReady;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setHorizontalPending;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setHorizontalReady;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setInnerLastScrollTime;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setInnerScrollState;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class InnerScrollListener extends RecyclerView.OnScrollListener {
    private final CardExposureVContainHLayout layout;

    public InnerScrollListener(CardExposureVContainHLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            long currentIdleTime = System.currentTimeMillis();
            // Stamped before posting so the delayed check can tell whether a later stop replaced
            // this one.
            setInnerLastScrollTime(layout, currentIdleTime);
            //空闲曝光方式：停下500毫秒后仍未滑动才曝光
            if (isExposeOnIdle(layout)) {
                recyclerView.postDelayed(() -> {
                    // The runnable runs after this method returns, so the stored state already
                    // reflects this change or a later one. Example: stop at t=1000 and drag at
                    // t=1300 means the check near t=1500 sees dragging and does nothing.
                    if (getInnerScrollState(layout) == RecyclerView.SCROLL_STATE_IDLE && getInnerLastScrollTime(layout) == currentIdleTime) {
                        boolean stateChanged = false
                                || (
                                true
                                        && (isHorizontalReady(layout))//闲置500毫秒后首次曝光
                                        && isExposed(layout)//流可见. 且未上下滑动取消曝光
                                        && getListContObject(layout) != null //列表对象不为空
                        );
                        if (stateChanged) {
                            //滑动->空闲.空闲曝光方式
                            setHorizontalReady(layout, false);
                        }
                    }
                }, 500);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            //空闲 -> 滑动
            boolean stateChanged = false
                    || (
                    true
                            && !isExposeOnIdle(layout)//滑动曝光方式
                            && getInnerScrollState(layout) == RecyclerView.SCROLL_STATE_IDLE
                            && getInnerLastScrollTime(layout) != 0
                            && (System.currentTimeMillis() - getInnerLastScrollTime(layout)) > 500//空闲计时器
                            && (isHorizontalReady(layout))//闲置后首次划动曝光. 且未停下恢复曝光
                            && isExposed(layout)//流可见. 且未左右划动取消曝光
                            && getListContObject(layout) != null //列表对象不为空
                    );
            // The previous state is still stored here, so idle at t=1000 followed by a drag at
            // t=1600 passes both the state test and the 500 ms test.
            if (stateChanged) {
                setHorizontalReady(layout, false);
            }
        }
        // Stored last so the checks above compare against the state before this change.
        setInnerScrollState(layout, newState);

        //左右滚动停下后的曝光
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停下恢复曝光
            // Independent of exposeOnIdle and of the 500 ms timer.
            if (isHorizontalPending(layout) && isExposed(layout) && getListContObject(layout) != null) {
                //清除曝光标记
                setHorizontalPending(layout, false);
            }
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Refreshes both axes, which may set either pair of flags back to pending.
        layout.updateVisibility();
    }

}
