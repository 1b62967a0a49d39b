/*
 * Formatter that shows a LinkageItem's name passed through DateHelper.localizeDateText, using the
 * held activity for its string resources.
 */
package com.syvonix.lib.applet.timepicker.adapter

import android.app.Activity
import com.syvonix.lib.applet.externallib.wheel.format.PatternFormatter
import com.syvonix.lib.applet.picker.DateHelper
import com.syvonix.lib.applet.linkage.model.LinkageItem

class DateLabelAdapter(private val activity: Activity) : PatternFormatter<LinkageItem>() {

    override fun convert(item: LinkageItem): Any {
        return DateHelper.localizeDateText(activity, item.name)
    }

}
