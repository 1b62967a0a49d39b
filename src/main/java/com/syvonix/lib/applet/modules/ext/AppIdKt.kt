package com.syvonix.lib.applet.modules.ext

import android.content.Context
import com.syvonix.lib.applet.main.FinAppBaseActivity

/** The id of the applet whose activity this context belongs to, or "" outside an applet. */
fun Context.getCurrentAppId(): String = (findActivity() as? FinAppBaseActivity)?.getAppId().orEmpty()
