package com.syvonix.lib.applet.modules.report.model

import com.syvonix.lib.applet.modules.report.ReportEventHelper

/** How an event travels; the recorder's ReportBehavior under the name the framework loader uses. */
internal typealias AppletRunningType = ReportEventHelper.ReportBehavior
