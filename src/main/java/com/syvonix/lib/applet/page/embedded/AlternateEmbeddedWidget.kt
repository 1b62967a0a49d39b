package com.syvonix.lib.applet.page.embedded

import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.input.textarea.EmbeddedEditText
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

internal class AlternateEmbeddedWidget(pageCore: PageCore,
                            params: Map<String, String>,
                            widget: IEmbeddedWidget)
    : EmbeddedWidget(pageCore, params, widget) {
    /**
     * Like the default widget, but builds a text area's editor; a null editor
     * leaves view unset.
     */
    override fun createView(params: String): EmbeddedEditText? {
        return editorManager.showTextArea(params)
    }

}
