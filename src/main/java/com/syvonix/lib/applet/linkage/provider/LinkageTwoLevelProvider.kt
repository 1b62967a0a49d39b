/*
 * Feeds a three-wheel picker from a LinkageItem tree: the second wheel lists the sub-levels of the
 * first wheel's selection, and the third lists those of the second's.
 */
package com.syvonix.lib.applet.linkage.provider

import com.syvonix.lib.applet.externallib.picker.b.ThreeWheelLinkageProvider
import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.linkage.model.LinkageItem

class LinkageTwoLevelProvider : ThreeWheelLinkageProvider {

    override fun secondWheelItems(linkage1Wv: WheelView): List<Any> {
        val item = linkage1Wv.selectedItem as LinkageItem?
        return item?.subLevelList ?: emptyList()
    }

    override fun thirdWheelItems(linkage1Wv: WheelView, linkage2Wv: WheelView): List<Any> {
        // Only the second wheel is read, because its selection already lies under the first.
        val item = linkage2Wv.selectedItem as LinkageItem?
        return item?.subLevelList ?: emptyList()
    }

}
