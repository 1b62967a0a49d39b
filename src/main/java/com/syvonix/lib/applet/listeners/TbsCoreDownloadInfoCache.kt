/*
 * Holds a download url together with an optional eTag, which may be null.
 */
package com.syvonix.lib.applet.listeners

data class TbsCoreDownloadInfoCache(val url: String, val eTag: String?)
