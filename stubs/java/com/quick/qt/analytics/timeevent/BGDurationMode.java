// Stand-in for QuickTracking's BGDurationMode: how time in the background counts toward event timers.
package com.quick.qt.analytics.timeevent;

public enum BGDurationMode {
    Automatic, Manual
}
