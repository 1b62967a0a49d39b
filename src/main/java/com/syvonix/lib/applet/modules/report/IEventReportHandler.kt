package com.syvonix.lib.applet.modules.report

import com.syvonix.lib.applet.db.entity.ReportEvent

/**
 * Set by class name as FinAppConfig's eventReportHandler: receives every recorded event instead of
 * the runtime's own store and listeners.
 */
interface IEventReportHandler {
    fun onReportEventReceived(event: ReportEvent)
}
