package com.syvonix.lib.applet.model

/** Parameters of insert/update/removeKeyboardAccessory, read with Gson. */
data class KeyboardAccessoryParams(
    val id: Long = 0L,
    val inputId: Long = 0L,
    val hide: Boolean = false,
    val style: KeyboardAccessoryStyle? = null
)

/** Style of a keyboard accessory; its height is in dp. */
data class KeyboardAccessoryStyle(val height: Double? = null)
