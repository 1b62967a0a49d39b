/*
 * Composite DrawStep that forwards each lifecycle call to its steps in list order, so the group
 * acts as a single step. Its name starts empty and can be assigned by the caller.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Canvas

internal class DrawStepGroup(private val steps: List<DrawStep>) : DrawStep {
    override var name: String = ""

    override fun onCreate() {
        steps.forEach { step ->
            step.onCreate()
        }
    }

    override fun onPrepare() {
        steps.forEach { step ->
            step.onPrepare()
        }
    }

    override fun onDraw(canvas: Canvas) {
        steps.forEach { step ->
            step.onDraw(canvas)
        }
    }

    override fun onRecycle() {
        steps.forEach { step ->
            step.onRecycle()
        }
    }
}
