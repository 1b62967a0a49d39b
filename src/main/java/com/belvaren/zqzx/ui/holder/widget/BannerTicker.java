/*
 * Counts calls to tick and, each time the count reaches the interval given at construction, resets
 * it to zero and posts a notification of every registered listener to the Android main thread.
 * Listeners live in a set, so registering the same one twice has no further effect; addListener
 * and addCallback behave the same.
 */
package com.belvaren.zqzx.ui.holder.widget;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;

public class BannerTicker {

    public final Set<TickListener> listeners = new HashSet<>(3);
    public final int interval;

    public int count;

    public BannerTicker(int bannerNum) {
        interval = bannerNum;
    }


    /**
     * 计数一次，累计到 bannerNum 次时清零并在主线程通知监听者
     */
    public void tick() {
        count++;
        // With an interval of 3, the third call sets count back to 0 and schedules onTick on the
        // main thread.
        if (interval == count) {
            count = 0;
            AndroidSchedulers.mainThread().scheduleDirect(this::notifyListeners);
        }
    }


    /**
     * 重置计数器
     */
    public void reset() {
        count = 0;
    }


    public void clearListeners() {
        listeners.clear();
    }

    public void notifyListeners() {
        for (TickListener tickListener : listeners) {
            tickListener.onTick();
        }
    }


    public void addListener(TickListener callback) {
        listeners.add(callback);
    }

    public void addCallback(TickListener callback) {
        listeners.add(callback);
    }

    public interface TickListener {
        void onTick();
    }
}
