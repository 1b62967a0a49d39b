package com.syvonix.lib.applet.widget.video.player.danmaku.controller

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.SystemClock
import android.view.View
import com.syvonix.lib.applet.player.danmaku.Direction
import com.syvonix.lib.applet.widget.video.player.danmaku.item.ItemViewFactory
import java.util.LinkedList

/**
 * Moves danmaku items across a width x height area in lanes and draws them, either on its own
 * thread onto the [SurfaceTarget] (after [start]) or onto a canvas the caller hands to [draw].
 * Each frame moves every item by span px; a waiting item enters a lane once the lane's last item
 * is hSpace px in and spanTime ms have passed since the last entry. Lanes are an item's height
 * plus vSpace apart.
 */
class Controller private constructor(builder: Builder) {

    private class Item(val view: View, val lane: Int, var x: Float)

    private val lock = Any()
    private var direction = builder.direction
    private val span = builder.span.coerceAtLeast(1)
    private val sleep = builder.sleep.toLong().coerceAtLeast(FRAME_MS)
    private val spanTime = builder.spanTime.toLong()
    private val hSpace = builder.hSpace
    private val vSpace = builder.vSpace
    private val target = builder.target
    private var width = builder.width
    private var height = builder.height

    private val waiting = LinkedList<View>()
    private val items = ArrayList<Item>()
    private var lastEntry = 0L
    private var paused = false
    private var released = false
    private var thread: Thread? = null

    fun setSize(width: Int, height: Int) = synchronized(lock) {
        this.width = width
        this.height = height
    }

    fun setDirection(direction: Direction) = synchronized(lock) {
        this.direction = direction
    }

    /** Takes one item from the factory: it waits for a free lane. */
    fun setItemViewFactory(factory: ItemViewFactory) {
        val view = factory.createView()
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        synchronized(lock) { waiting.add(view) }
    }

    /** Starts drawing frames onto the target on its own thread (once). */
    fun start() {
        synchronized(lock) {
            paused = false
            if (thread != null || released || target == null) return
            thread = Thread({
                while (true) {
                    synchronized(lock) { if (released) return@Thread }
                    target.drawFrame { draw(it) }
                    SystemClock.sleep(sleep)
                }
            }, "danmaku").apply { start() }
        }
    }

    fun pause() = synchronized(lock) { paused = true }

    fun resume() = synchronized(lock) { paused = false }

    /** Drops every item, shown or waiting. */
    fun clear() = synchronized(lock) {
        waiting.clear()
        items.clear()
    }

    /** Stops the drawing thread; the controller draws nothing more. */
    fun release() {
        synchronized(lock) {
            released = true
            waiting.clear()
            items.clear()
        }
        thread = null
    }

    /** Draws the current frame onto [canvas], moving the items one step unless paused. */
    fun draw(canvas: Canvas) {
        synchronized(lock) {
            if (released) return
            if (!paused) step()
            if (thread != null) canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            for (item in items) {
                val save = canvas.save()
                canvas.translate(item.x, (item.lane * (item.view.height + vSpace)).toFloat())
                item.view.draw(canvas)
                canvas.restoreToCount(save)
            }
        }
    }

    private fun step() {
        val delta = if (direction == Direction.RIGHT_LEFT) -span else span
        items.forEach { it.x += delta }
        items.removeAll { it.x + it.view.width < 0 || it.x > width }
        val next = waiting.peek() ?: return
        val now = SystemClock.uptimeMillis()
        if (now - lastEntry < spanTime) return
        val laneHeight = next.height + vSpace
        val lanes = if (laneHeight > 0) (height / laneHeight).coerceAtLeast(1) else 1
        val lane = (0 until lanes).firstOrNull { lane -> items.none { it.lane == lane && !hasEntered(it) } } ?: return
        waiting.poll()
        val startX = if (direction == Direction.RIGHT_LEFT) width.toFloat() else -next.width.toFloat()
        items.add(Item(next, lane, startX))
        lastEntry = now
    }

    /** The item is fully inside the area and hSpace px beyond its entry edge. */
    private fun hasEntered(item: Item): Boolean =
        if (direction == Direction.RIGHT_LEFT) item.x + item.view.width + hSpace <= width
        else item.x >= hSpace

    class Builder {
        internal var direction = Direction.RIGHT_LEFT
        internal var span = 2
        internal var sleep = 0
        internal var spanTime = 0
        internal var hSpace = 0
        internal var vSpace = 0
        internal var target: SurfaceTarget? = null
        internal var width = 0
        internal var height = 0

        fun direction(direction: Direction) = apply { this.direction = direction }
        fun span(span: Int) = apply { this.span = span }
        fun sleep(sleep: Int) = apply { this.sleep = sleep }
        fun spanTime(spanTime: Int) = apply { this.spanTime = spanTime }
        fun hSpace(hSpace: Int) = apply { this.hSpace = hSpace }
        fun vSpace(vSpace: Int) = apply { this.vSpace = vSpace }
        fun target(target: SurfaceTarget) = apply { this.target = target }
        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun build() = Controller(this)
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
