/*
 * Text cover view. The private constructor only stores the callback, and the public one then
 * attaches the view to its parent with the given params and page. Kotlin runs property
 * initializers before a secondary constructor body, so coverAdapter exists before attachTo is
 * called.
 */
package com.syvonix.lib.applet.cover

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

@SuppressLint("ViewConstructor")
class CoverView private constructor(context: Context, override val callback: Cover.Callback?) :
    BaseCoverView<CoverTextAdapter>(context) {

    constructor(
        context: Context, parent: FrameLayout, coverParams: CoverParams,
        pageCore: PageCore?, callback: Cover.Callback?
    ) : this(context, callback) {
        attachTo(parent, coverParams, pageCore)
    }

    override val coverAdapter: CoverTextAdapter = CoverTextAdapter(context, this, this)

    override fun attachCover(cover: Cover<out BaseCover>) {
        // Non-View covers are ignored. Added ones inherit this view's inScrollCoverView flag.
        if (cover is View) {
            cover.coverParams.inScrollCoverView = this.coverParams.inScrollCoverView
            addView(cover, -2 /*wrap_content*/, -2 /*wrap_content*/)
        }
    }

}
