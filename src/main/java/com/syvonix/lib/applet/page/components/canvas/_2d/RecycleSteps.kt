package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

/**
 * Empties the given step list and recycles each removed step once, in list order.
 */
internal object RecycleSteps : (MutableList<DrawStep>) -> Unit {
    override fun invoke(it: MutableList<DrawStep>) {
        // Copy first so the list is already empty while the steps recycle
        val list = ArrayList(it)
        it.clear()
        list.forEach(DrawStep::onRecycle)
    }
}
