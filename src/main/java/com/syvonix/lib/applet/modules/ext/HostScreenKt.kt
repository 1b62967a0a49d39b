@file:JvmName("ScreenSizeKt")

package com.syvonix.lib.applet.modules.ext

import com.syvonix.lib.applet.main.host.Host

/** The applet's window size as the host's pages lay out in it (rpx conversions, menu placement). */
@JvmName("floatAppScreenWidthOf")
fun Host.floatAppScreenWidth(): Float = activity.appScreenWidth().toFloat()

@JvmName("floatAppScreenHeightOf")
fun Host.floatAppScreenHeight(): Float = activity.appScreenHeight().toFloat()

fun floatAppScreenWidth(host: Host): Float = host.floatAppScreenWidth()

fun floatAppScreenHeight(host: Host): Float = host.floatAppScreenHeight()

/** The same size in whole pixels, as the system info reports the screen and window. */
fun getScreenWidth(host: Host): Int = host.activity.appScreenWidth()

fun getScreenHeight(host: Host): Int = host.activity.appScreenHeight()
