/*
 * Frame layout that notifies one listener only when a configuration change actually alters the
 * orientation, and can replace the text of window-state-change accessibility events with its own
 * announcement. Every constructor seeds the stored orientation from the current resources, so the
 * first change is compared against the real starting value. The two accessibility overrides apply
 * the same rule, one on the dispatch path and one when the event is populated directly.
 */
package com.syvonix.lib.applet.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout

open class OrientationListenLayout : FrameLayout {

    private var orientation: Int = 0
    private var onOrientationChangedListener: OnOrientationChangedListener? = null

    constructor(context: Context) : super(context) {
        orientation = context.resources.configuration.orientation
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Changes that leave the orientation the same, such as a keyboard or size change, are
        // filtered out and reach no listener.
        if (orientation != newConfig.orientation) {

            orientation = newConfig.orientation

            onOrientationChangedListener?.onOrientationChanged(newConfig.orientation)
        }
    }

    /**
     * A single listener is held; setting another replaces it and null stops notifications.
     */
    fun setOnOrientationChangedListener(onOrientationChangedListener: OnOrientationChangedListener?) {
        this.onOrientationChangedListener = onOrientationChangedListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = context.resources.configuration.orientation
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = context.resources.configuration.orientation
    }


    // Text announced instead of the default one when the window state changes
    private var windowAccessibilityAnnouncement: CharSequence? = null

    fun setWindowAccessibilityAnnouncement(windowAccessibilityAnnouncement: CharSequence?) {
        this.windowAccessibilityAnnouncement = windowAccessibilityAnnouncement
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        val text = windowAccessibilityAnnouncement

        // Only window-state-change events with non-blank text are rewritten; the old text is
        // cleared so the announcement is the sole content, and returning true ends dispatch before
        // children add anything.
        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && text != null && text.isNotBlank()) {
            event.text.clear()
            event.text.add(text)
            event.contentDescription = text
            return true
        }

        return super.dispatchPopulateAccessibilityEvent(event)
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        val text = windowAccessibilityAnnouncement

        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && text != null && text.isNotBlank()) {
            event.text.clear()
            event.text.add(text)
            event.contentDescription = text

            return
        }

        // Other event types, and a null or blank announcement, keep the default population.
        super.onPopulateAccessibilityEvent(event)
    }

    interface OnOrientationChangedListener {
        fun onOrientationChanged(orientation: Int)
    }
}
