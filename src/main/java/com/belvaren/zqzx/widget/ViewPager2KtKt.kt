/*
 * Registers a page callback that calls autoLoadMore whenever the selected page is near the end. It
 * returns the callback so the caller can unregister it.
 */
@file:JvmName("ViewPager2KtKt")

package com.belvaren.zqzx.widget

import androidx.viewpager2.widget.ViewPager2

fun addAutoLoadMore(pager: ViewPager2?, threshold: Int = 5, autoLoadMore: () -> Unit)
            : ViewPager2.OnPageChangeCallback {
    val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // With 20 items and threshold 5, positions 15 to 19 trigger, and each selection in
            // that range triggers again.
            if (pager?.adapter != null && pager.adapter!!.itemCount - position <= threshold)
                autoLoadMore.invoke()
        }
    }
    pager?.registerOnPageChangeCallback(callback)
    return callback
}
