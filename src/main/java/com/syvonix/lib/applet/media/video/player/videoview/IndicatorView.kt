/*
 * Shows an icon above an Indicator bar row in a vertical, centered LinearLayout inflated from a
 * layout resource. The view starts hidden. showIndicator sets the icon and bar count and makes the
 * view visible, setProgress passes a value on to the bars, and hide sets the view back to GONE.
 * All three constructors repeat the same setup, so a change to one must be made in the others too.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.syvonix.lib.applet.R

class IndicatorView : LinearLayout {

    private val icon: ImageView
    private val indicator: Indicator

    constructor(context: Context?) : super(context) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        val density = getContext().resources.displayMetrics.density
        // Inflating with attachToRoot true adds the layout's children to this view, which is what
        // lets the findViewById calls below find icon and indicator.
        LayoutInflater.from(getContext()).inflate(R.layout.fin_applet_layout_indicator_view, this, true);
        icon = findViewById(R.id.icon)
        indicator = findViewById(R.id.indicator)
    }

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        val density = getContext().resources.displayMetrics.density
        LayoutInflater.from(getContext()).inflate(R.layout.fin_applet_layout_indicator_view, this, true);
        icon = findViewById(R.id.icon)
        indicator = findViewById(R.id.indicator)
    }

    constructor(context: Context?, set: AttributeSet?, def: Int) : super(context, set, def) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        val density = getContext().resources.displayMetrics.density
        LayoutInflater.from(getContext()).inflate(R.layout.fin_applet_layout_indicator_view, this, true);
        icon = findViewById(R.id.icon)
        indicator = findViewById(R.id.indicator)
    }

    fun showIndicator(@DrawableRes icon: Int, max: Int) {
        this.icon.setImageResource(icon)
        // Changing max on the bars requests a new layout pass that resizes them.
        this.indicator.max = max
        this.visibility = View.VISIBLE
    }

    fun setProgress(progress: Int) {
        indicator.progress = progress;
    }

    fun hide() {
        this.visibility = View.GONE
    }

}
