/*
 * Compares, validates and pads "H:M" strings for an hour–minute picker, and builds a two-level
 * LinkageItem tree of hours holding their minutes. localizeTimeText strips the Chinese unit
 * suffixes when the configured locale is not Chinese.
 */
package com.syvonix.lib.applet.picker

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.linkage.model.LinkageItem
import java.util.Locale

object TimeHelper {

    fun maxTime(valueA: String, valueB: String): String {
        // Unreadable parts count as 0, and hours are compared before minutes, so each string needs
        // a colon for index 1 to exist. Example: "9:30" against "09:15" has equal hours and 30 >
        // 15, so valueA is returned. Equal times return valueB.
        val a = valueA.split(":").map { it.toIntOrNull() ?: 0 }
        val b = valueB.split(":").map { it.toIntOrNull() ?: 0 }
        if (a[0] > b[0] || (a[0] >= b[0] && a[1] > b[1])) {
            return valueA
        }
        return valueB
    }

    fun minTime(valueA: String, valueB: String): String {
        val a = valueA.split(":").map { it.toIntOrNull() ?: 0 }
        val b = valueB.split(":").map { it.toIntOrNull() ?: 0 }
        // Equal times also return valueB here.
        if (a[0] < b[0] || (a[0] <= b[0] && a[1] < b[1])) {
            return valueA
        }
        return valueB
    }

    fun validateTime(value: String, defValue: String): String {
        // The hour may run from 0 to 23 and the minute from 0 to 59, each with an optional leading
        // zero. "9:5" passes, while "24:00" and "7:60" fall back to defValue.
        val regex = "^(([0-1]?[0-9])|([2][0-3])):([0-5]?[0-9])$".toRegex()
        if (regex.matches(value)) {
            return value
        }
        return defValue
    }

    fun buildHourList(
        context: Context,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ): List<LinkageItem> {
        val data = ArrayList<LinkageItem>()
        // A start hour after the end hour gives an empty list.
        if (startHour > endHour) {
            return data
        }
        // The start hour lists startMinute..59 (startMinute..endMinute when it is also the end hour),
        // the end hour 0..endMinute, and the hours between
        // get all 60 minutes. A negative endMinute leaves the end hour empty.
        for (hour in startHour..endHour) {
            val hourItem = LinkageItem("$hour${context.getString(R.string.fin_time_picker_hour)}")
            if (hour == startHour) {
                for (minute in startMinute..(if (hour == endHour) endMinute else 59)) {
                    hourItem.subLevelList.add(LinkageItem("$minute${context.getString(R.string.fin_time_picker_minute)}"))
                }
            } else if (hour == endHour) {
                if (endMinute >= 0) {
                    for (minute in 0..endMinute) {
                        hourItem.subLevelList.add(LinkageItem("$minute${context.getString(R.string.fin_time_picker_minute)}"))
                    }
                }
            } else {
                for (minute in 0..59) {
                    hourItem.subLevelList.add(LinkageItem("$minute${context.getString(R.string.fin_time_picker_minute)}"))
                }
            }
            data.add(hourItem)
        }
        return data
    }

    fun localizeTimeText(value: String): String {
        return if ((FinAppEnv.finAppConfig.locale ?: Locale.CHINESE) in listOf(Locale.CHINESE, Locale.CHINA)) {
            value
        } else {
            // "12时" becomes "12" and "30分" becomes "30".
            value
                .removeSuffix("时")
                .removeSuffix("分")
        }
    }

    fun padTwoDigits(value: String): String {
        return if (value.length == 1) "0$value" else value
    }

}
