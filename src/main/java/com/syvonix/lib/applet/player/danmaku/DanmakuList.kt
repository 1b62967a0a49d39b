/*
 * Keeps time-stamped danmaku items and returns those inside a time window, but only while enabled
 * and not paused. setItems replaces the list unsorted, insertSorted binary-searches for a
 * time-ordered slot, and collectInRange filters by time.
 */
package com.syvonix.lib.applet.player.danmaku

import com.syvonix.lib.applet.media.video.player.model.PlayerOptions

internal class DanmakuList {

    var enabled = false

    private var paused = false

    private val items = ArrayList<PlayerOptions.DanmakuItem>()

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    /**
     * Copies the given items in their given order, without sorting.
     */
    fun setItems(list: List<PlayerOptions.DanmakuItem>) {
        items.clear()
        items.addAll(list)
    }

    /**
     * Equal times go after existing ones. With times 10, 20, 30, inserting 25 reaches mid 1 (20 <=
     * 25 < 30) and lands at index 2. Inserting 30 recurses into low 1, high 2 and lands at index
     * 3.
     */
    fun insertSorted(item: PlayerOptions.DanmakuItem) {
        // Binary search for the insertion index that keeps the list ordered by time
        fun findIndex(dmItem: PlayerOptions.DanmakuItem, low: Int, high: Int): Int {
            if (items.isEmpty()) {
                return -1
            }

            if (items.size == 1) {
                return if (dmItem.timeInMills >= items[0].timeInMills) {
                    1
                } else {
                    0
                }
            }

            if (high - low == 1) {
                if (dmItem.timeInMills < items[low].timeInMills) {
                    return low
                }
                if (dmItem.timeInMills >= items[high].timeInMills) {
                    return high + 1
                }
                return high
            }

            val mid = (low + high) / 2

            if (items[mid].timeInMills <= dmItem.timeInMills && items[mid + 1].timeInMills > dmItem.timeInMills) {
                return mid + 1
            }

            return if (item.timeInMills >= items[mid].timeInMills) {
                findIndex(dmItem, mid, high)
            } else {
                findIndex(dmItem, low, mid)
            }
        }

        // findIndex gives -1 only for an empty list, and that case falls back to a plain append.
        val index = findIndex(item, 0, items.size - 1)
        if (index < 0) {
            items.add(item)
        } else {
            items.add(index, item)
        }
    }

    /**
     * The end bound is exclusive. When disabled or paused, the callback is not invoked at all
     * rather than being given an empty list.
     */
    fun collectInRange(start: Int, end: Int, callback: (List<PlayerOptions.DanmakuItem>) -> Unit) {
        if (!enabled || paused) {
            return
        }
        val result = items.filter {
            it.timeInMills in start until end
        }
        callback(result)
    }

}
