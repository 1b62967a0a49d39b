package com.syvonix.lib.applet.page.embedded

import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.input.textarea.EmbeddedEditText
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

/**
 * Embedded widget whose input editor comes from showInput, given the non-blank data string
 * from params.
 */
internal class DefaultEmbeddedWidget(pageCore: PageCore,
                            params: Map<String, String>,
                            widget: IEmbeddedWidget)
    : EmbeddedWidget(pageCore, params, widget) {

    override fun createView(params: String): EmbeddedEditText? {
        return editorManager.showInput(params)
    }

}
