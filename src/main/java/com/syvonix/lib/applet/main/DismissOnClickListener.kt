/*
 * On click, dismisses the given dialog and then reports the clicked view to CdpAutoTrackHelper for
 * click tracking.
 */
package com.syvonix.lib.applet.main

import android.app.Dialog
import android.view.View
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

internal class DismissOnClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

}
