package com.syvonix.lib.applet.modules.common

import com.syvonix.lib.applet.modules.report.EventRecorder

/** The process's one event recorder. */
internal val eventRecorder: EventRecorder by lazy { EventRecorder() }
