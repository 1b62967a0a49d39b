/*
 * Applies to the outer list the same timing rules that InnerScrollListener applies to the inner
 * one. In idle mode a check 500 ms after a stop clears exposePending if the list is still idle and
 * has not stopped again. In drag mode, the first drag more than 500 ms after the last stop clears
 * it. verticalPending is cleared immediately on every stop. All clearing requires the card to be
 * centered on both axes and bound to a ListContObject, and each scroll refreshes visibility so
 * flags return to pending when a midpoint leaves view.
 */
package com.belvaren.zqzx.widget;

import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.getListContObject;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.getOuterLastScrollTime;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.getOuterScrollState;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isExposeOnIdle;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isExposePending;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isExposed;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.isVerticalPending;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setExposePending;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setOuterLastScrollTime;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setOuterScrollState;
import static com.belvaren.zqzx.widget.CardExposureVContainHLayout.setVerticalPending;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OuterScrollListener extends RecyclerView.OnScrollListener {
    private final CardExposureVContainHLayout layout;

    public OuterScrollListener(CardExposureVContainHLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            long currentIdleTime = System.currentTimeMillis();
            // A later stop overwrites this stamp, which is how the delayed check recognises that
            // it is out of date.
            setOuterLastScrollTime(layout, currentIdleTime);
            //空闲曝光方式：停下500毫秒后仍未滑动才曝光
            if (isExposeOnIdle(layout)) {
                recyclerView.postDelayed(() -> {
                    // Example: stop at t=2000 and drag at t=2300 means that near t=2500 the stored
                    // state is dragging, so nothing changes; a newer stop changes the stamp
                    // instead.
                    if (getOuterScrollState(layout) == RecyclerView.SCROLL_STATE_IDLE && getOuterLastScrollTime(layout) == currentIdleTime) {
                        boolean stateChanged = false
                                || (
                                true
                                        && isExposePending(layout)//闲置500毫秒后首次曝光. 且未停下恢复曝光
                                        && isExposed(layout)//流可见. 且未上下滑动取消曝光
                                        && getListContObject(layout) != null //列表对象不为空
                        );
                        if (stateChanged) {
                            //滑动->空闲.空闲曝光方式
                            setExposePending(layout, false);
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
                            && getOuterScrollState(layout) == RecyclerView.SCROLL_STATE_IDLE
                            && getOuterLastScrollTime(layout) != 0
                            && (System.currentTimeMillis() - getOuterLastScrollTime(layout)) > 500//空闲计时器
                            && isExposePending(layout)//闲置后首次划动曝光. 且未停下恢复曝光
                            && isExposed(layout)//流可见. 且未左右划动取消曝光
                            && getListContObject(layout) != null //列表对象不为空
                    );
            // The previous state is still stored here, so a stop at t=2000 followed by a drag at
            // t=2600 passes, while a drag at t=2400 does not.
            if (stateChanged) {
                setExposePending(layout, false);
            }
        }
        // Stored after both checks so they see the state before this change.
        setOuterScrollState(layout, newState);

        {//上下滚动停下后的曝光
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停下恢复曝光
                // Runs on every stop regardless of exposeOnIdle or timing.
                boolean stateChanged = false
                        || (
                        true
                                && isVerticalPending(layout)//上下无动作恢复曝光
                                && isExposed(layout)//流可见. 且未上下划动取消曝光
                                && getListContObject(layout) != null //列表对象不为空
                );
                if (stateChanged) {
                    setVerticalPending(layout, false);
                }
            }
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Vertical movement that takes the midpoint out of view sets verticalPending and
        // exposePending back to true through updateVerticalVisibility.
        layout.updateVisibility();
    }
}
