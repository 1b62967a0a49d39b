@file:JvmName("CommonKt")

package com.syvonix.lib.applet.modules.common

import android.os.Build

/** The device's Android version as users know it ("14"). */
fun getAndroidSystemVersion(): String = Build.VERSION.RELEASE.orEmpty()
