/*
 * Collects the overlay settings through chained setters, each returning the same builder, and
 * exposes them through getters so OverlayConfig can copy them. By default the overlay is disabled,
 * with an empty flavor and no listeners.
 */
package app.click

import android.view.View

class OverlayBuilder {
    companion object {
        fun create() = OverlayBuilder()
    }

    private var enabled: Boolean = false
    /**
     * An empty flavor makes DebugOverlay show an image instead of a text label.
     */
    private var flavor: String = ""
    private var clickListener: View.OnClickListener? = null
    private var longClickListener: View.OnLongClickListener? = null

    fun isEnabled() = enabled
    fun getFlavor() = flavor
    fun getClickListener() = clickListener
    fun getLongClickListener() = longClickListener

    fun setEnabled(enabled: Boolean): OverlayBuilder {
        this.enabled = enabled
        return this
    }

    fun setFlavor(flavor: String): OverlayBuilder {
        this.flavor = flavor
        return this
    }

    fun setClickListener(clickListener: View.OnClickListener?): OverlayBuilder {
        this.clickListener = clickListener
        return this
    }

    fun setLongClickListener(longClickListener: View.OnLongClickListener?): OverlayBuilder {
        this.longClickListener = longClickListener
        return this
    }
}
