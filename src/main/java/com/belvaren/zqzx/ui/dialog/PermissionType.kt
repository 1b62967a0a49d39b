package com.belvaren.zqzx.ui.dialog

/** The permission dialogs take the same type codes as [DialogType]. */
typealias PermissionType = DialogType
