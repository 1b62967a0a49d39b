package com.belvaren.zqzx.widget.sticky

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager over an adapter that names its sticky rows (StickyProvider). It follows
 * which section header the top of the list belongs to and tells the listener when that header
 * sticks (its row has scrolled off above a row of its section) and when it comes loose again.
 */
class StickyHeadersLinearLayoutManager<T>(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) where T : RecyclerView.Adapter<*>, T : StickyProvider {

    private var listener: StickyProvider.StickyListener? = null
    private var stuck: View? = null
    private var stuckPosition = RecyclerView.NO_POSITION
    private var recycler: RecyclerView.Recycler? = null

    fun setStickyListener(listener: StickyProvider.StickyListener?) {
        this.listener = listener
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        this.recycler = recycler
        super.onLayoutChildren(recycler, state)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        update()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollVerticallyBy(dy, recycler, state).also { this.recycler = recycler; update() }

    private fun update() {
        val first = getChildAt(0)
        val provider = first?.let { (it.parent as? RecyclerView)?.adapter } as? StickyProvider
        val position = first?.let { getPosition(it) } ?: RecyclerView.NO_POSITION
        val header = if (provider == null || position == RecyclerView.NO_POSITION || provider.isStickyPosition(position)) null
        else (position - 1 downTo 0).firstOrNull { provider.isStickyPosition(it) }
        if ((header ?: RecyclerView.NO_POSITION) != stuckPosition) {
            val view = header?.let { findViewByPosition(it) ?: recycler?.getViewForPosition(it) }
            stuck?.let { listener?.onStickyHide(it) }
            stuck = view
            stuckPosition = header ?: RecyclerView.NO_POSITION
            view?.let { listener?.onStickyShow(it) }
        }
    }
}
