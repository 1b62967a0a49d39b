/*
 * Formatter for region items that shows the name of a RegionModel, its City or that city's Area,
 * and an empty string for any other item.
 */
package com.syvonix.lib.applet.timepicker.adapter

import com.syvonix.lib.applet.externallib.wheel.format.PatternFormatter
import com.syvonix.lib.applet.linkage.model.RegionModel

class MixedLabelAdapter : PatternFormatter<Any>() {

    override fun convert(item: Any): Any {
        return when (item) {
            is RegionModel -> item.name
            is RegionModel.City -> item.name
            is RegionModel.City.Area -> item.name
            else -> ""
        }
    }

}
