package com.syvonix.lib.applet.model

/** A page's call to hide a native view. */
class HideNativeViewParams(val nativeViewId: String)
