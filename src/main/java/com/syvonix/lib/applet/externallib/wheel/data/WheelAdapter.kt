/*
 * Adapts a list for a wheel picker: it turns positions into display text, remembers a selected
 * position, and maps a value back to its position. Text comes from the data formatter, then the
 * label formatter, then toString. findIndex tries the resolver first, then the index function,
 * then a scan of the items.
 */
package com.syvonix.lib.applet.externallib.wheel.data

import com.syvonix.lib.applet.externallib.wheel.format.ValueFormatter

open class WheelAdapter<T>(list: List<T>?) : WheelDataSet<T>(list) {
    private var dataFormatter: ValueFormatter? = null
    private var labelFormatter: ((item: Any?) -> String)? = null
    private var currentIndex = 0
    private var indexFunction: ((wheelAdapter: WheelAdapter<*>, item: Any?) -> Int?)? = null
    private var indexResolver: IndexResolver? = null

    fun setItemListener(itemListener: ItemListener?) {
        // No-op
    }

    /**
     * When isRangeDisabled is set, any index wraps around. With 5 items, -1 gives ((-1 % 5) + 5) %
     * 5 = 4 and 7 gives 2. Otherwise an out-of-range index gives "".
     */
    open fun getItemText(index: Int): String {
        val length = size()
        if (length == 0) {
            return ""
        }
        if (isRangeDisabled) {
            return formatItem(getItem(((index % length) + length) % length))
        }
        return if (index < 0 || length <= index) {
            ""
        } else {
            formatItem(getItem(index))
        }
    }

    /**
     * The index is stored without a bounds check; getCurrentItem passes it straight to getItemAt.
     */
    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    fun <E> getCurrentItem(): E? {
        return getItemAt(currentIndex)
    }

    fun setDataFormatter(formatter: ValueFormatter?) {
        this.dataFormatter = formatter
    }

    fun setLabelFormatter(formatter: ((item: Any?) -> String)?) {
        this.labelFormatter = formatter
    }

    fun setIndexFunction(func: ((wheelAdapter: WheelAdapter<*>, item: Any?) -> Int?)?) {
        this.indexFunction = func
    }

    fun setIndexResolver(resolver: IndexResolver?) {
        this.indexResolver = resolver
    }

    /**
     * Returns null when the stored item is null.
     */
    fun <E> getItemAt(index: Int): E? {
        val any: Any? = this.getItem(index)
        return if (any != null) {
            any as? E
        } else null
    }

    /**
     * A non-null result from dataFormatter wins. A null result falls through to labelFormatter,
     * then to toString, and a null item ends as "".
     */
    open fun formatItem(item: Any?): String {
        var formatted =
                dataFormatter?.let {
                    it.format(item)
                }
        if (formatted != null) {
            return formatted
        }
        formatted =
                labelFormatter?.invoke(item)
        return formatted ?: (item?.toString() ?: "")
    }

    /**
     * A resolver's answer is returned as it is; a null from indexFunction falls through to the
     * scan.
     */
    fun findIndex(
        item: Any?,
        isText: Boolean,
    ): Int {
        val resolver: IndexResolver? = this.indexResolver
        if (resolver != null) {
            return resolver.resolveIndex(this, item)
        }
        val res: Int? = indexFunction?.invoke(this, item)
        return res ?: (indexOfData(item, isText))
    }

    /**
     * With isText, matching uses the formatted text from getItemText, not the raw item. The first
     * match wins, and -1 means no match.
     */
    private fun indexOfData(data: Any?, isText: Boolean): Int {
        var index = 0
        val dataSize: Int = getItems().size
        var result: Int
        while (true) {
            if (index >= dataSize) {
                result = -1
                break
            }
            val equals =
                    if (isText) {
                        getItemText(index) == data
                    } else {
                        getItems()[index] == data
                    }
            if (equals) {
                result = index
                break
            }
            index++
        }
        return result
    }

    interface ItemListener

}
