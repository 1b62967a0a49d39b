/*
 * Closes the given dialog on a view click, then reports that click to the auto-track helper.
 */
package com.syvonix.lib.applet.main.host

import android.app.Dialog
import android.view.View
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class DismissOnClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

}
