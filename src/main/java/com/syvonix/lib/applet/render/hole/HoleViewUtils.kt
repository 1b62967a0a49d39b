/*
 * Helpers for hole rendering: checking a view's tag against the three supported types, a view's
 * screen rectangle, visibility for direct children, collecting descendants by class, a JSON map of
 * the supported types and a flag resolver.
 */
package com.syvonix.lib.applet.render.hole

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.syvonix.lib.applet.R
import java.util.ArrayDeque
import org.json.JSONObject

object HoleViewUtils {

    private val holeRenderTypes: List<String> = listOf("livePlayerHole", "livePusherHole", "videoHole")

    fun View.getRectOnScreen(): Rect {
        val p = IntArray(2)
        getLocationOnScreen(p)
        return Rect(p[0], p[1], p[0] + width, p[1] + height)
    }

    /**
     * Only a String tag equal to one of the listed types counts; any other tag, or none, gives
     * false.
     */
    fun View.isSupportHoleRender(): Boolean {
        val tag = getTag(R.id.fin_can_hole_render_type)
        return if (tag is String) {
            holeRenderTypes.contains(tag)
        } else {
            false
        }
    }

    /**
     * Only direct children change; deeper descendants keep their visibility.
     */
    fun ViewGroup.setAllChildrenVisibility(visibility: Int) {
        val childCount = this.childCount
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            view.visibility = visibility
        }
    }

    /**
     * Breadth-first walk that leaves out the root and queues only ViewGroups, so the cast on
     * removal always holds.
     */
    fun <T> ViewGroup.getAllChildViews(viewType: Class<T>): List<View> {
        return ArrayList<View>().also { children ->
            ArrayDeque<View>().also { queue ->
                queue.add(this@getAllChildViews)
                while (!queue.isEmpty()) {
                    (queue.removeFirst() as ViewGroup).run {
                        repeat(childCount) { index ->
                            val child = getChildAt(index)
                            if (viewType.isInstance(child)) {
                                children.add(child)
                            }
                            if (child is ViewGroup) {
                                queue.add(child)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each supported type maps to true, for example {"livePlayerHole":true,...}.
     */
    fun holeTypesToJson(): String {
        return JSONObject().apply {
            holeRenderTypes.forEach {
                put(it, true)
            }
        }.toString()
    }

    /**
     * A non-null exist wins; otherwise the result is true only if juge is true, so (true, null)
     * gives true and (true, false) gives false.
     */
    fun resolveFlag(juge: Boolean?, exist: Boolean?): Boolean {
        return when (exist) {
            null -> {
                return juge == true
            }
            else -> {
                return exist
            }
        }
    }
}
