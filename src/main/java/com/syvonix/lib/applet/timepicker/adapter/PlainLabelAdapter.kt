/*
 * Formatter that shows a LinkageItem's name unchanged, with no locale handling.
 */
package com.syvonix.lib.applet.timepicker.adapter

import com.syvonix.lib.applet.externallib.wheel.format.PatternFormatter
import com.syvonix.lib.applet.linkage.model.LinkageItem

class PlainLabelAdapter : PatternFormatter<LinkageItem>() {

    override fun convert(item: LinkageItem): Any {
        return item.name
    }

}
