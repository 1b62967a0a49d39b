/*
 * Supplies a fresh identity Matrix on each call, never a shared one.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Matrix

internal val CreateMatrix = { Matrix() }
