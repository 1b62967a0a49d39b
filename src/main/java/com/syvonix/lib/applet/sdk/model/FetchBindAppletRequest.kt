/*
 * Parameters for fetching bound applets; defaults ask for listed, non-forbidden applets, first
 * page of 20.
 */
package com.syvonix.lib.applet.sdk.model

data class FetchBindAppletRequest(
    var apiServer: String,
    var appClass: String,
    val appStatus: AppletStatus = AppletStatus.LISTED,
    var containForbidden: Boolean = false,
    val pageNo: Int = 1,
    val pageSize: Int = 20
)
