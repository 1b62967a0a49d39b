/*
 * Implements FixedView by deriving presence and counts from the provide methods, with each count
 * either 0 or 1. All three provide methods here return null, so every presence check answers false
 * and every count is 0.
 */
package cn.bratetia.android.widget.recyclerview.adapter

import android.content.Context
import android.view.View
import fixedview.FixedView

/**
 * [SimpleFixedView]
 */
class SimpleFixedView(private val context: Context) : FixedView() {

    private var headerView: View? = null

    private var footerView: View? = null

    private var emptyView: View? = null

    override fun hasHeader(): Boolean {
        return provideHeader() != null
    }

    /**
     * The 0-or-1 result matches AdapterWrapper, which counts one slot per present kind.
     */
    override fun headerCount(): Int {
        return if (provideHeader() == null) 0 else 1
    }

    /**
     * Returning null makes hasHeader false and headerCount 0.
     */
    override fun provideHeader(): View? {
        return null
    }

    override fun hasFooter(): Boolean {
        return provideFooter() != null
    }

    override fun footerCount(): Int {
        return if (provideFooter() == null) 0 else 1
    }

    override fun provideFooter(): View? {
        return null
    }

    override fun hasEmpty(): Boolean {
        return provideHeader() != null
    }

    override fun emptyCount(): Int {
        return if (provideEmpty() == null) 0 else 1
    }

    override fun provideEmpty(): View? {
        return null
    }
}
