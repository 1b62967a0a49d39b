/*
 * Fills the second wheel of a picker with the sub-level list of the LinkageItem selected on the
 * first wheel.
 */
package com.syvonix.lib.applet.linkage.provider

import com.syvonix.lib.applet.externallib.picker.b.LinkageProvider
import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.linkage.model.LinkageItem

class LinkageSingleLevelProvider : LinkageProvider {

    override fun secondWheelItems(linkage1Wv: WheelView): List<Any> {
        // The first wheel must hold LinkageItem values, and no selection gives an empty list.
        val item = linkage1Wv.selectedItem as LinkageItem?
        return item?.subLevelList ?: emptyList()
    }

}
