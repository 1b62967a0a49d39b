/*
 * Builds and checks the data for a year–month–day picker. The comparison and validation methods
 * try several SimpleDateFormat patterns in turn on year, year-month or full-date strings.
 * buildYearList turns a start and end date into a three-level LinkageItem tree: addMonths and
 * addDays fill the lower levels, and daysInMonth gives each month's length. localizeDateText
 * rewrites the Chinese unit labels when the configured locale is not Chinese.
 */
package com.syvonix.lib.applet.picker

import android.app.Activity
import android.content.Context
import androidx.annotation.IntRange
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.linkage.model.LinkageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateHelper {

    private val yearFirstPatterns = arrayListOf("yyyy", "yyyy-MM", "yyyy-MM-dd")
    private val fullFirstPatterns = arrayListOf("yyyy-MM-dd", "yyyy-MM", "yyyy")

    /**
     * 依次按fullFirstPatterns中的格式解析
     */
    fun maxDate(valueA: String, valueB: String): String {
        // Each round parses both values again. A successful parse overwrites the earlier result, a
        // failure keeps it, and the loop stops once both are set. If either value never parses,
        // valueA is returned. Equal dates return valueB. Example: "2021-03-01" and "2020-12-31"
        // both parse with the first pattern, a is later, so valueA is returned.
        var a: Date? = null
        var b: Date? = null
        for (p in fullFirstPatterns) {
            val sdf = SimpleDateFormat(p, Locale.CHINA)
            try {
                a = sdf.parse(valueA)
            } catch (_: Exception) {
            }
            try {
                b = sdf.parse(valueB)
            } catch (_: Exception) {
            }
            if (a != null && b != null) break
        }
        return if (a == null || b == null) valueA else if (a.compareTo(b) > 0) valueA else valueB
    }

    /**
     * 依次按fullFirstPatterns中的格式解析
     */
    fun minDate(valueA: String, valueB: String): String {
        var a: Date? = null
        var b: Date? = null
        for (p in fullFirstPatterns) {
            val sdf = SimpleDateFormat(p, Locale.CHINA)
            try {
                a = sdf.parse(valueA)
            } catch (_: Exception) {
            }
            try {
                b = sdf.parse(valueB)
            } catch (_: Exception) {
            }
            if (a != null && b != null) break
        }
        // Unlike maxDate, equal dates return valueA here.
        return if (a == null || b == null) valueA else if (a.compareTo(b) <= 0) valueA else valueB
    }

    /**
     * 依次按yearFirstPatterns中的格式判断
     * <p>
     * 不符合的返回defValue
     */
    fun validateDate(value: String, defValue: String): String {
        for (p in yearFirstPatterns) {
            val sdf = SimpleDateFormat(p, Locale.CHINA)
            try {
                val ret = sdf.parse(value)
                // The format round trip demands an exact match. "2020-5" parses but formats back
                // as "2020-05", and "2021-02-30" rolls over into March, so both are rejected. A
                // parse failure simply moves on to the next pattern.
                if (ret != null && sdf.format(ret) == value) return value
            } catch (_: Exception) {
            }
        }
        return defValue
    }

    /**
     * Only a value with exactly three dash-separated parts has its month and day padded, e.g.
     * "2020-5-1" becomes "2020-05-01". The year part is untouched.
     */
    fun padDate(value: String): String {
        val split = value.split("-")
        if (split.size != 3) {
            return value
        }
        return "${split[0]}-${split[1].padStart(2, '0')}-${split[2].padStart(2, '0')}"
    }

    /**
     * "7" becomes "07", while "" and "123" are returned unchanged.
     */
    fun padTwoDigits(value: String): String {
        return if (value.length == 1) "0$value" else value
    }

    fun buildYearList(
        context: Context,
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int
    ): List<LinkageItem> {
        val data = ArrayList<LinkageItem>()
        if (startYear > endYear) {
            return data
        }
        for (year in startYear..endYear) {
            val yearItem = LinkageItem("$year${context.getString(R.string.fin_time_picker_year)}")
            // Every year gets all twelve months. selectedIndex and initialIndex hold the
            // zero-based first and last month in range, e.g. 2020-03-15 to 2021-06-10 gives 2020
            // the values 2 and 11 and 2021 the values 0 and 5.
            if (year == startYear) {
                yearItem.selectedIndex = startMonth - 1
                yearItem.initialIndex = if (startYear == endYear) endMonth - 1 else 11
            } else if (year == endYear) {
                yearItem.selectedIndex = 0
                yearItem.initialIndex = endMonth - 1
            } else {
                yearItem.selectedIndex = 0
                yearItem.initialIndex = 11
            }
            addMonths(context, year, yearItem, startYear, startMonth, startDay, endYear, endMonth, endDay)
            data.add(yearItem)
        }
        return data
    }

    private fun addMonths(
        context: Context,
        year: Int,
        yearItem: LinkageItem,
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int
    ) {
        for (month in 1..12) {
            val monthItem = LinkageItem("$month${context.getString(R.string.fin_time_picker_month)}")
            // Same scheme for days: February 2024 outside the start and end months gets 0 and 28.
            if (year == startYear && month == startMonth) {
                monthItem.selectedIndex = startDay - 1
                monthItem.initialIndex = if (year == endYear && month == endMonth) endDay - 1 else daysInMonth(year, month) - 1
            } else if (year == endYear && month == endMonth) {
                monthItem.selectedIndex = 0
                monthItem.initialIndex = endDay - 1
            } else {
                monthItem.selectedIndex = 0
                monthItem.initialIndex = daysInMonth(year, month) - 1
            }
            addDays(context, year, month, monthItem)
            yearItem.subLevelList.add(monthItem)
        }
    }

    private fun addDays(context: Context, year: Int, month: Int, monthItem: LinkageItem) {
        // Every month lists all its days, whatever the range.
        val days = daysInMonth(year, month)
        for (day in 1..days) {
            val dayItem = LinkageItem("$day${context.getString(R.string.fin_time_picker_day)}")
            monthItem.subLevelList.add(dayItem)
        }
    }

    private fun daysInMonth(year: Int, @IntRange(from = 1L, to = 12L) month: Int): Int {
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            // Leap rule: 2024 and 2000 give 29, 1900 gives 28. The else branch returns 0, so
            // addDays adds no days.
            2 -> if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) 29 else 28
            else -> 0
        }
    }

    fun localizeDateText(activity: Activity, value: String): String {
        // A null locale counts as Chinese. Only an equal match with Locale.CHINESE or Locale.CHINA
        // keeps the text unchanged.
        return if ((FinAppEnv.finAppConfig.locale ?: Locale.CHINESE) in listOf(Locale.CHINESE, Locale.CHINA)) {
            value
        } else {
            // The first matching unit decides: "2024年" becomes "2024", "3月" maps to its month
            // resource, and "15日" becomes "15".
            when {
                value.contains("年") -> value.removeSuffix("年")
                value.contains("月") -> {
                    when (value) {
                        "1月" -> activity.getString(R.string.fin_time_picker_month_1)
                        "2月" -> activity.getString(R.string.fin_time_picker_month_2)
                        "3月" -> activity.getString(R.string.fin_time_picker_month_3)
                        "4月" -> activity.getString(R.string.fin_time_picker_month_4)
                        "5月" -> activity.getString(R.string.fin_time_picker_month_5)
                        "6月" -> activity.getString(R.string.fin_time_picker_month_6)
                        "7月" -> activity.getString(R.string.fin_time_picker_month_7)
                        "8月" -> activity.getString(R.string.fin_time_picker_month_8)
                        "9月" -> activity.getString(R.string.fin_time_picker_month_9)
                        "10月" -> activity.getString(R.string.fin_time_picker_month_10)
                        "11月" -> activity.getString(R.string.fin_time_picker_month_11)
                        "12月" -> activity.getString(R.string.fin_time_picker_month_12)
                        else -> value
                    }
                }
                value.contains("日") -> value.removeSuffix("日")
                else -> value
            }
        }
    }

}
