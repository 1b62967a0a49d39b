package com.syvonix.lib.applet.widget

import android.content.Context
import android.widget.FrameLayout

/** The frame native components (canvas, camera, map, players, ...) stand in on a page. */
open class BaseLayout(context: Context) : FrameLayout(context)
