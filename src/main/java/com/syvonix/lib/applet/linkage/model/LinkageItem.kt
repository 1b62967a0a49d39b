/*
 * Named tree node with a mutable child list and two indices defaulting to -1.
 */
package com.syvonix.lib.applet.linkage.model

class LinkageItem(
        val name : String,
        val subLevelList: MutableList<LinkageItem> = mutableListOf(),
        var selectedIndex: Int = -1,
        var initialIndex: Int = -1
){
}
