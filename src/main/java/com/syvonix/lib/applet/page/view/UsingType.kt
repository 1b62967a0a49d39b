package com.syvonix.lib.applet.page.view

/** What an applet is using in the background, shown on its capsule while in use. */
enum class UsingType {
    LOCATION,
    RECORD
}
