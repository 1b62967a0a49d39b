/*
 * Formatter that shows a LinkageItem's name after TimeHelper.localizeTimeText strips hour or
 * minute suffixes outside Chinese locales.
 */
package com.syvonix.lib.applet.timepicker.adapter

import com.syvonix.lib.applet.externallib.wheel.format.PatternFormatter
import com.syvonix.lib.applet.picker.TimeHelper
import com.syvonix.lib.applet.linkage.model.LinkageItem

class TimeLabelAdapter : PatternFormatter<LinkageItem>() {

    override fun convert(item: LinkageItem): Any {
        return TimeHelper.localizeTimeText(item.name)
    }

}
