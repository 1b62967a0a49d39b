package com.syvonix.lib.applet.canvas

/** The canvases of one Activity by id. */
typealias FinCanvasManager = com.syvonix.lib.applet.c.CanvasElementManager
