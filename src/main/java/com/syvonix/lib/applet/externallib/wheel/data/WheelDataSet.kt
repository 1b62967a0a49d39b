/*
 * Holds a wheel's full item list plus an optional copied sub-range. While a range is set and not
 * disabled, getItem, getItems and size all read the copy; otherwise they read the full list.
 */
package com.syvonix.lib.applet.externallib.wheel.data

abstract class WheelDataSet<T>() {
    private var rangeActive = false
    private var rangeDisabled = false
    private val dataList: MutableList<T> = mutableListOf()
    private val rangeDataList: MutableList<T> by lazy { mutableListOf<T>() }

    constructor(list: List<T>?) : this() {
        if (list != null) {
            setData(list)
        }
    }

    val isRangeDisabled: Boolean
        get() = rangeDisabled

    fun setRangeDisabled(isDisabled: Boolean) {
        rangeDisabled = isDisabled
    }

    fun setData(data: List<T>) {
        // The range copy is not rebuilt here, so an active range keeps the items copied by the
        // last setRange.
        dataList.clear()
        dataList.addAll(data);
    }

    fun getItem(index: Int): T? {
        if (!rangeDisabled && rangeActive) {
            return if (isValidIndex(index, rangeDataList)) {
                rangeDataList[index];
            } else null;
        }
        if (isValidIndex(index, dataList)) return dataList[index];
        return null;
    }


    fun isValidIndex(index: Int, dataList: List<T>): Boolean {
        if (dataList.isEmpty()) {
            return false;
        }
        val size: Int = dataList.size
        return index >= 0 && size > index
    }

    /**
     * Copies the inclusive slice fromIndex..toIndex of the full list. For example, setRange(1, 3)
     * on five items gives a three-item view whose index 0 is full-list item 1. Invalid bounds
     * switch the range off.
     */
    fun setRange(fromIndex: Int, toIndex: Int) {
        if (fromIndex >= 0 && toIndex >= 0 && fromIndex <= toIndex
                && isValidIndex(fromIndex, dataList) && isValidIndex(toIndex, dataList)) {
            rangeActive = true;
            rangeDataList.clear();
            for (index in fromIndex..toIndex) {
                rangeDataList.add(dataList[index])
            }
        } else {
            rangeActive = false;
            rangeDataList.clear();
        }
    }

    fun getItems(): List<T> {
        return if (!rangeDisabled && rangeActive) rangeDataList else dataList
    }

    fun size(): Int {
        return if (!rangeDisabled && rangeActive) rangeDataList.size else dataList.size
    }

    /**
     * Always the full list's size, ignoring any range.
     */
    fun getDataSize(): Int {
        return dataList.size
    }
}
