package com.syvonix.lib.applet.rest.model

/** The extension part of a private report: the reporting device. */
data class PrivateReportExp(val deviceId: String)
