package com.syvonix.lib.applet.modules.favorite.resp

/** The store's answer to a favourite add or remove: the new state. */
internal data class AppletFavoriteStateChangeResp(
    val isFavorite: Boolean
)
