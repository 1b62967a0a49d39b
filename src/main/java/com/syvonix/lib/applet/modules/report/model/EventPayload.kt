/*
 * Open base payload for report events, and its internal net_name starts as "none".
 */
package com.syvonix.lib.applet.modules.report.model

open class EventPayload {
    internal var net_name: String = "none"
}
