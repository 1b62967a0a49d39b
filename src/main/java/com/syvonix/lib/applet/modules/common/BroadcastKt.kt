package com.syvonix.lib.applet.modules.common

import android.content.Context

/**
 * The permission the runtime's own broadcasts between the app's processes are sent and received
 * under; the manifest declares it with signature protection, so no other app takes part.
 */
fun Context.broadcastPermission(): String = "$packageName.permission.FIN_APPLET_BROADCAST"
