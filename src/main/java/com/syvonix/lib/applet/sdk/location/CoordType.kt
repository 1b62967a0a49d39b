package com.syvonix.lib.applet.sdk.location

/** The coordinate systems applets ask locations in: GPS's and the one Chinese maps use. */
enum class CoordType {
    WGS84, GCJ02
}
