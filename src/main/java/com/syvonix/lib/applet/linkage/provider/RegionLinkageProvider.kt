/*
 * Feeds a three-wheel region picker from RegionModel data: the second wheel lists the cities of
 * the selected region, and the third lists the areas of the selected city.
 */
package com.syvonix.lib.applet.linkage.provider

import com.syvonix.lib.applet.externallib.picker.b.ThreeWheelLinkageProvider
import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.linkage.model.RegionModel

class RegionLinkageProvider : ThreeWheelLinkageProvider {


    override fun secondWheelItems(linkage1Wv: WheelView): List<Any> {
        // Returns the model's own city list rather than a copy, and no selection gives an empty
        // list.
        val region = linkage1Wv.selectedItem as RegionModel?
        return region?.city ?: emptyList()
    }

    override fun thirdWheelItems(linkage1Wv: WheelView, linkage2Wv: WheelView): List<Any> {
        val city = linkage2Wv.selectedItem as RegionModel.City?
        return city?.area ?: emptyList()
    }

}
