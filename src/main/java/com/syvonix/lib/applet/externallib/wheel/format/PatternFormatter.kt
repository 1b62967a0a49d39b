package com.syvonix.lib.applet.externallib.wheel.format

import java.util.Locale

/**
 * Format string by specifying format pattern. It like as {@link String#format(String, Object...)},
 * for example, if you want two digits if value less than 10, like as `9` -> `09`,
 * you can specify format pattern `%02d`.
 */
open class PatternFormatter<T> @JvmOverloads constructor(private val pattern: String = "%s") :
    ValueFormatter {

    /**
     * Customize data conversion. Child can override this method to convert value to String
     *
     * @param value Value would be formatted
     * @return Object to be formatted as String
     */
    open fun convert(value: T): Any {
        // Subclasses must override this: format sends every non-null value here, and the default
        // throws.
        throw NullPointerException()
    }

    override fun format(value: Any?): String {
        // Null becomes an empty string and never reaches convert.
        if (value == null) return ""
        return String.format(Locale.getDefault(), pattern, convert(value as T))
    }
}
