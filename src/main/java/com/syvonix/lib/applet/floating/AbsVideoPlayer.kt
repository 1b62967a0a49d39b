/*
 * Video player base layout that notifies a DrawCallback after its view tree draws, and removes
 * that hook when the view is destroyed. setCallback() attaches or detaches a draw listener.
 * Attaching replaces any previous listener and defers registration with post(), so the listener is
 * added after pending view work runs. Detaching nulls the listener's callback before unregistering
 * it, so a draw already under way reports nothing.
 */
package com.syvonix.lib.applet.floating

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener

open class AbsVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewLifecycleListener {

    init {
        // Connects this view's attach and detach events to the ViewLifecycleListener callbacks
        // overridden below.
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener() }
    }

    override fun onAttachedToWindowByFirstAdd() {
        super.onAttachedToWindowByFirstAdd()
    }

    override fun shouldKeepAlive(pageCore: PageCore?): Boolean {
        return super.shouldKeepAlive(pageCore)
    }

    /**
     * Only destruction drops the draw hook. A plain detach leaves it registered.
     */
    override fun onDetachedFromWindowByDestroy() {
        detachDrawListener()
    }

    fun setCallback(callback: DrawCallback?) {
        FLog.d("AbsVideoPlayer", "setCallback $callback")
        if (callback == null) {
            detachDrawListener()
        } else {
            attachDrawListener(callback)
        }
    }

    interface DrawCallback {
        fun onDrawn()
    }

    /**
     * Remembers the observer the listener was registered on, so removal targets that same
     * observer.
     */
    private var viewTreeObserver: ViewTreeObserver? = null

    private var drawListener: OneShotDrawListener? = null

    // Invokes the callback on every other draw pass, starting with the first one.
    class OneShotDrawListener(private var callback: DrawCallback?) :
        ViewTreeObserver.OnDrawListener {

        private var skipDraw = true

        fun updateCallback(callback: DrawCallback?) {
            this.callback = callback
        }

        override fun onDraw() {
            if (skipDraw) {
                callback?.onDrawn()
                skipDraw = false
            } else {
                skipDraw = true
            }
        }
    }

    private fun attachDrawListener(callback: DrawCallback) {
        detachDrawListener()
        viewTreeObserver = getViewTreeObserver()
        val listener = OneShotDrawListener(callback)
        drawListener = listener
        post {
            FLog.d(
                "AbsVideoPlayer",
                "addOnDrawListener videoViewTreeObserver： $viewTreeObserver"
            )
            viewTreeObserver?.run {
                // The identity check skips registration if setCallback replaced or cleared the
                // listener before this post ran.
                drawListener?.takeIf { it === listener }?.run {
                    addOnDrawListener(this)
                }
            }
        }
    }

    private fun detachDrawListener() {
        if (drawListener != null) {
            // The callback is nulled first, so the old listener stays silent even if a draw is
            // dispatched to it.
            drawListener?.updateCallback(null)
            viewTreeObserver?.removeOnDrawListener(drawListener)
            FLog.d(
                "AbsVideoPlayer",
                "removeOnDrawListener videoViewTreeObserver： $viewTreeObserver"
            )
        }
        // Both fields are cleared even when no listener was set, so a later attach starts clean.
        drawListener = null
        viewTreeObserver = null
    }
}
