/*
 * Immutable value pairing a user id and app id with one boolean state.
 */
package com.syvonix.lib.applet.favorite2

data class AppletFavoriteBean(
    val userId: String,
    val appId: String,
    val state: Boolean
)
