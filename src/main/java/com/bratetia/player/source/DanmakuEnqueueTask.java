package com.bratetia.player.source;

import lr.Duration;
import lr.TimedTask;

/**
 * Timed task that hands its content to the danmaku queue the first time isExpired() reports
 * expiry.
 */
public class DanmakuEnqueueTask extends TimedTask {

    public boolean localPlayback;
    public DanmakuQueue danmakuQueue;
    public boolean enqueued;

    public DanmakuEnqueueTask(DanmakuQueue danmakuQueue) {
        super(new Duration(3800L));
        this.danmakuQueue = danmakuQueue;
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
        boolean p = super.isExpired();
        // If the queue is null, enqueued stays false, so a queue assigned later still receives the
        // content on a later check.
        if (p && danmakuQueue != null && !enqueued) {
            // The flag is set before adding, so repeated isExpired() calls keep returning true but
            // never enqueue a second time.
            enqueued = true;
            if (isLocalPlayback()) {
                danmakuQueue.add2Local(content);
            } else {
                danmakuQueue.add(content);
            }
        }
        return p;
    }

}
