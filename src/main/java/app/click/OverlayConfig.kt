/*
 * Copies an OverlayBuilder's values into read-only fields and keeps one process-wide instance,
 * which DebugOverlay reads when adding the overlay and on every click.
 */
package app.click

import android.view.View

class OverlayConfig(builder: OverlayBuilder) {

    private val enabled: Boolean = builder.isEnabled()
    private val flavor: String = builder.getFlavor()
    private val clickListener: View.OnClickListener? = builder.getClickListener()
    private val longClickListener: View.OnLongClickListener? = builder.getLongClickListener()

    fun isEnabled() = enabled
    fun getFlavor() = flavor
    fun getClickListener() = clickListener
    fun getLongClickListener() = longClickListener

    companion object {
        @Volatile
        private var instance: OverlayConfig? = null
        fun getInstance() = instance

        /**
         * The volatile field is read without a lock, then checked again inside synchronized, so
         * only the first builder creates the instance; later builders are ignored while one
         * exists.
         */
        fun getOrCreate(builder: OverlayBuilder) =
            instance ?: synchronized(this) {
                getInstance() ?: OverlayConfig(builder).also { setInstance(it) }
            }

        /**
         * Replaces or clears the instance without locking; after null, getOrCreate builds a new
         * one.
         */
        fun setInstance(config: OverlayConfig?) {
            instance = config
        }
    }
}
