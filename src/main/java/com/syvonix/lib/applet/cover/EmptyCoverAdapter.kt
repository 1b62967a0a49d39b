/*
 * Cover adapter with no content: onAttach adds no views and parameter updates are ignored, so the
 * cover's frame stays empty.
 */
package com.syvonix.lib.applet.cover

import android.content.Context
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

class EmptyCoverAdapter(
    context: Context,
    iCover: Cover<EmptyCoverAdapter>,
    coverView: FrameLayout
) : BaseCover(context, iCover, coverView) {

    override fun onAttach(contentView: FrameLayout) {
    }

    override fun onCoverParamsUpdate(coverParams: CoverParams) {
    }

}
