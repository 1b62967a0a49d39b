/*
 * Carries the two identifiers that an older net-disk upload returns.
 */
package com.syvonix.lib.applet.netdisk

data class NetDiskOldUploadResponse(val netdiskID: String, val resourceID: String)
