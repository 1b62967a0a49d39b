/*
 * A frame container created from the page's context that holds the edit fields; passing true makes
 * it fully transparent on a later UI pass, and passing false leaves alpha unchanged.
 */
package com.syvonix.lib.applet.input.textarea

import android.annotation.SuppressLint
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.PageCore

@SuppressLint("ViewConstructor")
internal class EditorLayout(val pageCore: PageCore) :
    FrameLayout(pageCore.context) {

    fun setEmbedded(embedded: Boolean) {
        if (embedded) {
            post {
                this.alpha = 0f
            }
        }
    }
}
