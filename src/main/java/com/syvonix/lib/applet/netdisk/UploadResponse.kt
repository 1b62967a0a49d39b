/*
 * Carries the single id that an upload returns, as one value.
 */
package com.syvonix.lib.applet.netdisk

data class UploadResponse(val id: String)
