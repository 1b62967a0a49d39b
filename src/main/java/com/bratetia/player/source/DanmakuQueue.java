package com.bratetia.player.source;

import java.util.ArrayDeque;

/**
 * Danmaku texts waiting to be shown, at most capacity of each kind (the oldest is dropped first).
 * New texts come out first; texts added locally wait behind them.
 */
public class DanmakuQueue {

    public final int capacity;
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final ArrayDeque<String> localQueue = new ArrayDeque<>();

    public DanmakuQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(String text) {
        offer(queue, text);
    }

    public synchronized void add2Local(String text) {
        offer(localQueue, text);
    }

    private void offer(ArrayDeque<String> target, String text) {
        if (text == null) {
            return;
        }
        if (target.size() >= capacity) {
            target.pollFirst();
        }
        target.addLast(text);
    }

    /**
     * The next text as a task that goes back to this queue once it has scrolled off, or null when
     * nothing waits.
     */
    public synchronized DanmakuEnqueueTask get() {
        final boolean local = queue.isEmpty();
        final String text = local ? localQueue.pollFirst() : queue.pollFirst();
        if (text == null) {
            return null;
        }
        final DanmakuEnqueueTask task = new DanmakuEnqueueTask(this);
        task.text = text;
        task.setLocalPlayback(local);
        return task;
    }

    public synchronized void clear() {
        queue.clear();
        localQueue.clear();
    }
}
