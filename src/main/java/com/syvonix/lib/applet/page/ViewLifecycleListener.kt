/*
 * Gives views and pages two one-shot lifecycle hooks: one for the first attach to a window and one
 * for a detach that counts as destruction. setupViewAttachLifecycleListener registers an
 * attach-state listener that fires the first hook only once. On detach it fires the second hook
 * only when shouldKeepAlive is false, and then unregisters itself. Defaults.resolveKeepAlive makes
 * the keep-alive decision from an explicit page core, from the listener itself, or by walking up
 * the view's parents. dispatchDetachByDestroy lets a PageBase pass the destroy hook down to
 * descendant views that implement this interface.
 */
package com.syvonix.lib.applet.page

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.render.hole.HoleViewUtils

interface ViewLifecycleListener {

    object Defaults {
        fun resolveKeepAlive(listener: ViewLifecycleListener, pageCore: PageCore?): Boolean {
            // The checks run in order: an explicit pageCore overrides everything, then the
            // listener's own type decides, and only a plain View walks up its ancestors.
            return when {
                pageCore != null -> pageCore.isKeepAlive()
                listener is PageBase -> listener.isKeepPage
                listener is PageCore -> listener.isKeepAlive()
                listener is View -> {
                    var keepAlive = false
                    var parent: ViewParent? = listener.parent
                    // The walk goes upward until the first PageCore or PageBase decides, or a
                    // CompatFrameLayout stops it with false. Reaching the root without a match
                    // also gives false. For example, a view inside a PageBase whose isKeepPage is
                    // true returns true, unless a CompatFrameLayout sits between them.
                    while (parent != null) {
                        when (parent) {
                            is PageCore -> {
                                keepAlive = parent.isKeepAlive()
                                break
                            }
                            is PageBase -> {
                                keepAlive = parent.isKeepPage
                                break
                            }
                            is CompatFrameLayout -> {
                                keepAlive = false
                                break
                            }
                            else -> parent = parent.parent
                        }
                    }
                    keepAlive
                }
                else -> false
            }
        }

        fun onAttachedDefault(listener: ViewLifecycleListener) {}

        /**
         * Only a PageBase is handled. isSelfDestroy decides whether the page itself gets the hook,
         * while its descendant listeners get it either way.
         */
        fun dispatchDetachByDestroy(listener: ViewLifecycleListener, isSelfDestroy: Boolean) {
            if (listener is PageBase) {
                if (isSelfDestroy) {
                    listener.onDetachedFromWindowByDestroy()
                }
                // getAllChildViews is a HoleViewUtils extension, so it is called inside
                // with(HoleViewUtils). The cast assumes the PageBase is a ViewGroup.
                val viewList = with(HoleViewUtils) {
                    (listener as ViewGroup).getAllChildViews(ViewLifecycleListener::class.java)
                }
                for (v in viewList) {
                    if (v is ViewLifecycleListener) {
                        v.onDetachedFromWindowByDestroy()
                    }
                }
            }
        }
    }

    fun shouldKeepAlive(pageCore: PageCore? = null): Boolean = Defaults.resolveKeepAlive(this, pageCore)

    fun onAttachedToWindowByFirstAdd() {
        Defaults.onAttachedDefault(this)
    }

    fun onDetachedFromWindowByDestroy()

    companion object {
        fun ViewLifecycleListener.setupViewAttachLifecycleListener(pageCore: PageCore? = null) {
            // The attach-state listener needs a View, so any other implementer only logs a warning
            // and gets no hooks.
            if (this !is View) {
                FLog.w("ViewAttachLifecycleListener", "setupViewAttachLifecycleListener only support View")
                return
            }
            // The listener object captures these locals, and they persist across attach and detach
            // events, so each hook fires at most once for each setup call.
            var attachToWindow = false
            var detachToWindowByDestroy = false
            addOnAttachStateChangeListener(
                            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!attachToWindow) {
                                attachToWindow = true
                        // 第一次attach
                        onAttachedToWindowByFirstAdd()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    FLog.d("ViewAttachLifecycleListener", "onViewDetachedFromWindow")
                    // Keep-alive is checked again at each detach, so a page that stops keeping
                    // alive is destroyed at its next detach.
                    if (!shouldKeepAlive(pageCore)) {
                                // 不保留页面，才实现onDetachedFromWindowByDestroy
                        if (!detachToWindowByDestroy) {
                                    detachToWindowByDestroy = true
                            onDetachedFromWindowByDestroy()
                            FLog.d("ViewAttachLifecycleListener", "onDetachedFromWindowByDestroy")
                            // Once the listener is removed after the destroy hook, later attaches
                            // no longer reach it, so neither hook fires again for this setup.
                            v.removeOnAttachStateChangeListener(this)
                        }
                    }
                }
                    }
            )
        }
    }
}
