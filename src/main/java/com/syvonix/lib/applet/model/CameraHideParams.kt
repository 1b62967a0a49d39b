/*
 * Carries one mutable flash string, which must be supplied at construction.
 */
package com.syvonix.lib.applet.model

data class CameraHideParams(
    var flash: String
)
