/*
 * One template's authorization result, whose accepted channel code list can be changed.
 */
package com.syvonix.lib.applet.rest.model

data class TemplateReportAuthInfo(
    val messageTemplateId: String,
    val authorizationStatus: Int,
    val authorizationType: Int,
    val acceptChannelCodes: MutableList<String>
)
