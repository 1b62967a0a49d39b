/*
 * Sets up app fonts through the Calligraphy and `ViewPump` libraries. `setupCalligraphy` installs
 * an interceptor that reads the font path from the attribute `R.attr.G` on inflated views, so it
 * must run before those views are inflated. `loadDinTypeface` loads a bundled font asset directly.
 */
package app.ui

import android.graphics.Typeface
import app.util2.ActivityUtils
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.calligraphy3.TypefaceUtils
import cn.bratetia.android.widget.R
import io.github.inflationx.viewpump.ViewPump

object FontHelper {

    /**
     * Takes the asset manager from the context returned by `ActivityUtils.getContext()`, and the
     * return type allows null.
     */
    @JvmStatic
    fun loadDinTypeface(): Typeface? =
        TypefaceUtils.load(ActivityUtils.getContext().assets, "fonts/DIN_Alternate_Bold.ttf")
    
    @JvmStatic
    fun setupCalligraphy() {
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .setFontAttrId(R.attr.G)
                        .build()
                ))
                .build()
        )
    }
    
    @JvmStatic
    fun preload() {
    }

}
