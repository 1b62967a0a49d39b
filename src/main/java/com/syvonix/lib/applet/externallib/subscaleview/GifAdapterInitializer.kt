/*
 * Supplies a new GifAdapter on each call; it serves as the initializer of a lazy delegate.
 */
package com.syvonix.lib.applet.externallib.subscaleview

import com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library.GifAdapter

internal object GifAdapterInitializer : () -> GifAdapter {
    override fun invoke(): GifAdapter {
        return GifAdapter()
    }
}
