package com.syvonix.lib.applet.utils

/** File names of the native libraries the runtime downloads. */
object NativeLibNames {
    fun j2v8LibName(): String = "libj2v8.so"
}
