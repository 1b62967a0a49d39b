/*
 * Groups the current, earliest and latest months as DateInfoBody values with a list of day
 * strings; every field is nullable.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class DailyDetailDateBody(
    val currentMonth: DateInfoBody? = null,
    val days: List<String>? = null,
    val maxMonth: DateInfoBody? = null,
    val minMonth: DateInfoBody? = null
)
