package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.sdk.model.FetchMenuInfoItem

/** The store's custom items for an applet's more-menu, each with its light and dark image. */
data class MenuInfo(
    val list: List<FetchMenuInfoItem?>?
)
