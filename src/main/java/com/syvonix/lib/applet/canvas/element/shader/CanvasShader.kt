package com.syvonix.lib.applet.canvas.element.shader

import com.syvonix.lib.applet.c.b.d.Gradient

/** A fill or stroke style made of a shader: gradients and patterns. */
typealias CanvasShader = Gradient
