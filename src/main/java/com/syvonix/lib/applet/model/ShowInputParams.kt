/*
 * Extends ShowParams with a password flag and an input type string.
 */
package com.syvonix.lib.applet.model

data class ShowInputParams(
        val password: Boolean,
        val type: String
) : ShowParams()
