package com.syvonix.lib.applet.graphics.canvas.path

import com.syvonix.lib.applet.graphics.path.ArcPath

/** The 2D canvas's path, which the canvas code also names here. */
typealias Path = ArcPath
