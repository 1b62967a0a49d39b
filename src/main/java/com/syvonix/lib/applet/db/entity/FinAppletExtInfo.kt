/*
 * Pairs an id with a mutable flag that enables debugging.
 */
package com.syvonix.lib.applet.db.entity

data class FinAppletExtInfo(val id: String, var enableDebug: Boolean)
