package com.syvonix.lib.applet.tbs

import android.content.Context
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.webview.TbsChecker

/**
 * Whether an applet's launch waits for the main looper to go idle before it starts (below API 26):
 * on a tablet whose web views the X5 engine backs.
 */
class FinAppletTabletChecker {
    fun shouldDefer(context: Context, finAppConfig: FinAppConfig): Boolean =
        context.isTablet() && TbsChecker.canUseTbsWithX5(context, finAppConfig.isDisableTbs(), null)
}
