/*
 * A cover whose adapter is a CoverImageAdapter, built through the public constructor and attached
 * to its parent at once. Child covers only take over its in-scroll flag, and size reports are
 * passed to an optional listener.
 */
package com.syvonix.lib.applet.cover

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

@SuppressLint("ViewConstructor")
class CoverContainerView private constructor(
    context: Context,
    internal val host: Host?,
    override val callback: Cover.Callback?,
    private val sizeListener: SizeChangeListener?
) : BaseCoverView<CoverImageAdapter>(context) {

    /**
     * Kotlin runs the property initialisers, coverAdapter included, before this body, so the
     * adapter exists when attachTo runs.
     */
    constructor(
        context: Context,
        host: Host?,
        parent: FrameLayout,
        coverParams: CoverParams,
        pageCore: PageCore?,
        callback: Cover.Callback?,
        sizeListener: SizeChangeListener?
    ) : this(context, host, callback, sizeListener) {
        attachTo(parent, coverParams, pageCore)
    }

    override val coverAdapter: CoverImageAdapter = CoverImageAdapter(context, this)

    /**
     * Only children that are Views take the flag. Nothing is added to the layout here.
     */
    override fun attachCover(cover: Cover<out BaseCover>) {
        if (cover is View) {
            cover.coverParams.inScrollCoverView = coverParams.inScrollCoverView
        }
    }

    /**
     * With no listener this does nothing.
     */
    fun notifySizeChanged(width: Int, height: Int) {
        sizeListener?.onSizeChanged(this, width, height)
    }

    interface SizeChangeListener {
        fun onSizeChanged(view: CoverContainerView, width: Int, height: Int)
    }
}
