/*
 * A danmaku item whose first expiry, as reported by the rendering engine, pushes its text into a
 * DanmakuQueue. The localPlayback flag chooses add2Local or add, and the enqueued flag makes sure
 * this happens at most once per item.
 */
package com.bratetia.player.source;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuEnqueueTask extends BaseDanmaku {

    public boolean localPlayback;
    public DanmakuQueue danmakuQueue;
    public boolean enqueued;
    /** Sent with sendTopDanmaku: drawn in the highlight colour. */
    public boolean top;
    public boolean outlined;

    public DanmakuEnqueueTask(DanmakuQueue danmakuQueue) {
        // The lifetime is 3800 ms. Expiry, and so the enqueue, follows from this duration.
        this.duration = new Duration(3800L);
        this.danmakuQueue = danmakuQueue;
    }

    public boolean isHighlighted() {
        return top;
    }

    public boolean isLocalPlayback() {
        return localPlayback;
    }

    public void setLocalPlayback(boolean localPlayback) {
        this.localPlayback = localPlayback;
    }

    // 首次到期时把内容加入弹幕队列，只加入一次
    @Override
    public boolean isExpired() {
        boolean expired = super.isExpired();
        // Once enqueued is true, later isExpired calls only report expiry and never add the text
        // again. A null danmakuQueue disables the enqueue without setting the flag.
        if (expired && danmakuQueue != null && !enqueued) {
            enqueued = true;
            if (isLocalPlayback()) {
                // String.valueOf turns a null text into the string "null" instead of throwing.
                danmakuQueue.add2Local(String.valueOf(text));
            } else {
                danmakuQueue.add(String.valueOf(text));
            }
        }
        return expired;
    }

}
