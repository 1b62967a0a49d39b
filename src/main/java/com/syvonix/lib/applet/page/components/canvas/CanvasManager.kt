/*
 * Keeps a registry of canvases per FinAppHomeActivity, keyed by canvas id, with 2D views in one
 * map and game canvases in another. obtain returns the one instance cached per activity, and the
 * constructor hooks that activity's lifecycle so that on destroy every Canvas2DView's context is
 * released and both maps are cleared. createCanvas registers a tagged Canvas2DView, destroyCanvas
 * unregisters and releases it, and getCanvas reads the game map or the 2D map depending on whether
 * the app is a game.
 */
package com.syvonix.lib.applet.page.components.canvas

import android.view.View
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DView
import com.syvonix.lib.applet.page.components.canvas.offscreen.OffScreenCanvasV8
import com.syvonix.lib.applet.utils.ActivityScope

/**
 * canvas manager
 *
 * @param activity FinAppHomeActivity
 */
class CanvasManager private constructor(private val activity: FinAppHomeActivity) {

    private val canvasMap = HashMap<String, View>()
    private val gameCanvasMap = HashMap<String, Any>()

    init {
        activity.lifecycleRegistry.apply {
            addObserver(object : LifecycleObserverAdapter() {
                override fun onDestroy() {
                    canvasMap.values.forEach { if (it is Canvas2DView) it.canvasContext.release() }
                    canvasMap.clear()
                    gameCanvasMap.clear()
                }
            })
        }
    }

    /**
     * The first id requested becomes the runtime's game view, and later new ids get an
     * OffScreenCanvasV8; for ids "a", "b", "a" this returns the game view, an offscreen canvas,
     * then the game view again.
     */
    private fun getGameCanvas(canvasId: String): Any {
        return if (gameCanvasMap.isEmpty()) {
            val canvasView = AppRuntime.obtain(activity).getGameCanvasView()
            canvasView.tag = canvasId
            gameCanvasMap[canvasId] = canvasView
            canvasView
        } else {
            if (gameCanvasMap.containsKey(canvasId)) {
                gameCanvasMap[canvasId]
            } else {
                val canvas = OffScreenCanvasV8(canvasId, activity)
                gameCanvasMap[canvasId] = canvas
                canvas
            }
        }!!
    }

    fun createCanvas(canvasId: String, type: String?): View {
        FLog.d(TAG, "createCanvas canvasId=$canvasId type=$type")
        if ("webgl".equals(type, ignoreCase = true)) {
            TODO("createCanvas for webgl is not supported yet")
        }

        // A second create with the same id overwrites the map entry.
        return Canvas2DView(activity).run {
            tag = canvasId
            canvasMap[canvasId] = this
            this
        }
    }

    fun getCanvas(canvasId: String): Any {
        return if (activity.getFinAppContext().finAppInfo.isGame) {
            getGameCanvas(canvasId)
        } else {
            FLog.d(TAG, "getCanvas canvasId=$canvasId")
            // In a non-game app the id must already have been created; a missing entry throws from
            // !!.
            canvasMap[canvasId]!! as ICanvas
        }
    }

    fun destroyCanvas(canvasId: String) {
        val canvas = canvasMap.remove(canvasId)
        // An unknown id makes remove return null, so nothing is released.
        if (canvas is Canvas2DView) {
            canvas.canvasContext.release()
        }
    }

    companion object {
        private const val TAG: String = "CanvasManager"

        private val canvasManagerCache = ActivityScope<CanvasManager>()

        fun obtain(activity: FinAppHomeActivity): CanvasManager {
            // Repeated calls with the same activity return the same instance; the constructor runs
            // only when none is cached.
            return canvasManagerCache.get(activity) { CanvasManager(activity) }
        }
    }
}
