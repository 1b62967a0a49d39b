/*
 * Carries the origin id and path that a net-disk upload returns.
 */
package com.syvonix.lib.applet.netdisk

data class NetDiskUploadResponse(val originId: String, val path: String)
