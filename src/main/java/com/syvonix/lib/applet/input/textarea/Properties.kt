/*
 * Mutable settings of one text input: confirm key type and hold, keyboard hold, cursor and
 * selection (both -1 by default), data, placeholder and the confirm-bar flag.
 */
package com.syvonix.lib.applet.input.textarea

import com.syvonix.lib.applet.model.PlaceholderStyle

internal data class Properties(
    var confirmHold: Boolean = false,
    var confirmType: String = "done",
    var cursor: Int = -1,
    var data: String? = null,
    var holdKeyboard: Boolean = false,
    var placeholder: String? = null,
    var placeholderStyle: PlaceholderStyle? = null,
    var selectionEnd: Int = -1,
    var selectionStart: Int = -1,
    var showConfirmBar: Boolean = false
)
