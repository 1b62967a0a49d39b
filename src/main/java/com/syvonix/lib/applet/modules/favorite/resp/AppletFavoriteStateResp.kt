/*
 * Response that says whether an applet is in the favorites.
 */
package com.syvonix.lib.applet.modules.favorite.resp

internal data class AppletFavoriteStateResp(
    val isFavorite: Boolean
)
