/*
 * Turns a space-separated font description such as "italic bold 14px serif" into an Android
 * typeface and a text size in pixels. The companion's parse sorts each token into a slot by
 * testing it against a fixed series of patterns. It falls back to a shared default when the size
 * or family is missing. An instance builds its Typeface either from a bundled asset file or from a
 * family name with a style and weight, and converts its size string to pixels using the device's
 * display metrics; toFont bundles both results.
 */
package com.syvonix.lib.applet.canvas.text

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import com.syvonix.lib.applet.modules.ext.isDigitsOnly
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Holds the raw token strings as parsed; size and family are the only fields that can't be null.
 * Nothing is checked here, so a caller that builds one directly can pass values that
 * createTypeface has no branch for.
 */
class FontDelegate(
    private val style: String?,
    private val variant: String?,
    private val weight: String?,
    private val stretch: String?,
    private val size: String,
    private val lineHeight: String?,
    private val family: String
) {

    /**
     * Splits the size into its first number and the text that remains, then converts. For "12.5px"
     * the number is "12.5" and the rest is "px", giving 12.5 pixels. For "2em" the rest is "em",
     * which becomes scaled pixels, so the result is 2 sp scaled by the display's density and font
     * scale.
     */
    fun getPixelSize(context: Context): Float {
        return try {
            val number = parseSize(size)
            val value = number.toFloat()
            // The unit is what is left after every occurrence of the number text is removed, so
            // "12px" leaves "px".
            val unit = size.replace(number, "").toUnit()
            value.toPixel(unit, context)
        } catch (e: NumberFormatException) {
            FLog.d("FontDelegate", "getTextSize(0) size=$size")
            0F
        }
    }

    fun toFont(context: Context): FontState.Font {
        return FontState.Font(createTypeface(context), getPixelSize(context))
    }

    /**
     * A family ending in .ttf or .otf is read from the "fonts" folder of the app's assets, and
     * style and weight are then ignored; any other family is looked up by name.
     */
    fun createTypeface(context: Context): Typeface {
        return if (family.endsWith(".ttf") || family.endsWith(".otf")) {
            Typeface.createFromAsset(context.assets, "fonts/$family")
        } else {
            // Each branch pairs a style of "italic", "normal" or none with a weight that is
            // numeric, "bold", "normal" or none. "oblique" is treated as "italic".
            val style = if (this.style == "oblique") "italic" else this.style
            if (style == "italic" && weight != null && weight.isDigitsOnly()) {
                weighted(weight.toInt(), true)
            } else if (style == "italic" && weight == "bold") {
                Typeface.create(family, Typeface.BOLD_ITALIC)
            } else if (style == "italic" && weight == "normal") {
                Typeface.create(family, Typeface.ITALIC)
            } else if (style == "italic" && weight == null) {
                Typeface.create(family, Typeface.ITALIC)
            } else if (style == "normal" && weight != null && weight.isDigitsOnly()) {
                weighted(weight.toInt(), false)
            } else if (style == "normal" && weight == "bold") {
                Typeface.create(family, Typeface.BOLD)
            } else if (style == "normal" && weight == "normal") {
                Typeface.create(family, Typeface.NORMAL)
            } else if (style == "normal" && weight == null) {
                Typeface.create(family, Typeface.NORMAL)
            } else if (style == null && weight != null && weight.isDigitsOnly()) {
                weighted(weight.toInt(), false)
            } else if (style == null && weight == "bold") {
                Typeface.create(family, Typeface.BOLD)
            } else if (style == null && weight == "normal") {
                Typeface.create(family, Typeface.NORMAL)
            } else if (style == null && weight == null) {
                Typeface.create(family, Typeface.NORMAL)
            } else {
                // Reached when style or weight holds some other text, for example a weight of
                // "lighter" passed straight to the constructor.
                Typeface.DEFAULT
            }
        }
    }

    // A numeric weight needs API 28; older devices get bold from 600 up.
    private fun weighted(weight: Int, italic: Boolean): Typeface =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The family's plain typeface is the base, and the weight and italic flag are applied
            // to it by the three-argument create.
            Typeface.create(Typeface.create(family, Typeface.NORMAL), weight, italic)
        } else {
            // For example, weight 500 with italic gives only ITALIC, and weight 700 without italic
            // gives BOLD.
            Typeface.create(family, (if (weight >= 600) Typeface.BOLD else 0) or (if (italic) Typeface.ITALIC else 0))
        }

    override fun equals(other: Any?): Boolean {
        return this === other || other is FontDelegate
                && style == other.style
                && variant == other.variant
                && weight == other.weight
                && stretch == other.stretch
                && size == other.size
                && lineHeight == other.lineHeight
                && family == other.family
    }

    /**
     * Combines the same seven fields as equals, multiplying by 31 at each step and counting null
     * fields as 0, so equal delegates get equal hashes.
     */
    override fun hashCode(): Int {
        var result = style?.hashCode() ?: 0
        result = 31 * result + (variant?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + (stretch?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + (lineHeight?.hashCode() ?: 0)
        result = 31 * result + family.hashCode()
        return result
    }

    override fun toString(): String {
        return "FontDelegate(" + "style=" + style + ", variant=" + variant + ", weight=" + weight + ", stretch=" + stretch + ", size=" + size + ", lineHeight=" + lineHeight + ", family=" + family + ')'
    }

    /**
     * Only "px" is read as raw pixels; any other unit text, including "em", "rem", "%" or an empty
     * string, is treated as scaled pixels.
     */
    private fun String.toUnit(): Int {
        return when (this) {
            "px" -> TypedValue.COMPLEX_UNIT_PX
            else -> TypedValue.COMPLEX_UNIT_SP
        }
    }

    // Numeric part of the size, "10" when there is none
    private fun parseSize(value: String): String {
        // Finds the first run of digits, with an optional fraction, anywhere in the string, so
        // "1.5em" yields "1.5". A size with no digits is read as 10 of its unit.
        return Regex("\\d+(\\.\\d+)?").find(value)?.value ?: "10"
    }

    private fun Float.toPixel(unit: Int, context: Context): Float {
        return TypedValue.applyDimension(unit, this, context.resources.displayMetrics)
    }

    companion object {
        /**
         * Used whenever parse can't find both a size and a family: 10 px sans-serif, with normal
         * style, variant and weight.
         */
        private val defaultFont = FontDelegate(
            style = "normal",
            variant = "normal",
            weight = "normal",
            stretch = null,
            size = "10px",
            lineHeight = null,
            family = "sans-serif"
        )

        val default: FontDelegate
            get() = defaultFont

        private val styleRegex = Regex("normal|italic|oblique")
        private val variantRegex = Regex("normal|small-caps")
        private val weightRegex =
            Regex("normal|bold|100|200|300|400|500|600|700|800|900")
        private val stretchRegex =
            Regex("normal|ultra-condensed|extra-condensed|condensed|semi-condensed|semi-expanded|expanded|extra-expanded|ultra-expanded")
        private val sizeRegex = Regex("\\d+(\\.\\d+)?(px|em|rem|%)")
        private val lineHeightRegex = Regex("\\d+(\\.\\d+)?(px|em|rem|%)|normal")
        private val anyRegex = Regex(".+")


        /**
         * Each token is tested against the patterns in order and the first match wins, so "normal"
         * is always taken as a style, and "bold" or "400" as a weight. A size needs a unit, so a
         * bare "12" falls through to the family pattern. A token that fills a slot that is already
         * set replaces the earlier value.
         */
        fun parse(font: String): FontDelegate {
            var style: String? = null
            var variant: String? = null
            var weight: String? = null
            var stretch: String? = null
            var size: String? = null
            var lineHeight: String? = null
            var family: String? = null
            // Splitting on single spaces yields empty tokens where spaces repeat. These match no
            // pattern, because even the catch-all needs one character, so they are skipped.
            font.split(" ").forEach {
                when {
                    styleRegex.matches(it) -> {
                        style = it
                    }
                    variantRegex.matches(it) -> {
                        variant = it
                    }
                    weightRegex.matches(it) -> {
                        weight = it
                    }
                    stretchRegex.matches(it) -> {
                        stretch = it
                    }
                    sizeRegex.matches(it) -> {
                        size = it
                    }
                    lineHeightRegex.matches(it) -> {
                        lineHeight = it
                    }
                    // Any token not claimed above becomes the family, so the last such token wins;
                    // "Open Sans" keeps only "Sans".
                    anyRegex.matches(it) -> {
                        family = it
                    }
                }
            }
            // For example, "bold 12px" has no family token, so it returns the default and the bold
            // weight is dropped.
            return if (size != null && family != null) {
                FontDelegate(
                    style = style,
                    variant = variant,
                    weight = weight,
                    stretch = stretch,
                    size = size!!,
                    lineHeight = lineHeight,
                    family = family!!
                )
            } else {
                default
            }
        }
    }
}
