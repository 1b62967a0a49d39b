package com.syvonix.lib.applet.canvas3

import com.eclipsesource.v8.V8Object

/** A canvas and the JS object bound to it. */
class CanvasPair(val canvas: CanvasHost, val binding: V8Object)
