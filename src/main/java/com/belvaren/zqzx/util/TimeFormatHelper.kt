/*
 * Formats calendar fields for display: a weekday label looked up by Calendar.DAY_OF_WEEK, an AM/PM
 * marker from a Calendar or from hour and minute text, and two-digit zero padding, e.g. 7 gives
 * "07" and 12 stays "12".
 */
package com.belvaren.zqzx.util

import java.util.Calendar

object TimeFormatHelper {

    /**
     * Index 0 is filler, because DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    private val weekdayNames: Array<String> = arrayOf(
        "",
        "\u661f\u671f\u65e5",
        "\u661f\u671f\u4e00",
        "\u661f\u671f\u4e8c",
        "\u661f\u671f\u4e09",
        "\u661f\u671f\u56db",
        "\u661f\u671f\u4e94",
        "\u661f\u671f\u516d"
    )

    fun getWeekdayNames(): Array<String> {
        return weekdayNames
    }

    fun weekdayName(calendar: Calendar): String {
        return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK)]
    }

    fun amPmFromCalendar(calendar: Calendar): String {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // Exactly 12:00 counts as AM, so 12:00 gives AM, 12:01 gives PM and 0:30 gives AM.
        return if (hour < 12) {
            "AM"
        } else if (hour == 12 && minute == 0) {
            "AM"
        } else {
            "PM"
        }
    }

    fun amPmFromText(hourText: String?, minuteText: String?): String {
        // Null text counts as 0. Text that toInt() cannot parse, such as "9h", throws and yields
        // AM.
        return try {
            val hour = hourText?.toInt() ?: 0
            val minute = minuteText?.toInt() ?: 0
            if (hour < 12) {
                "AM"
            } else if (hour == 12 && minute == 0) {
                "AM"
            } else {
                "PM"
            }
        } catch (ignored: Exception) {
            "AM"
        }
    }

    fun padTwoDigits(value: Int): String {
        return if (value < 10) {
            "0$value"
        } else {
            value.toString()
        }
    }
}
