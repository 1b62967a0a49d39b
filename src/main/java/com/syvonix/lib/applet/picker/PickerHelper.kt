/*
 * Turns JSON requests from a page into native picker dialogs and reports each outcome to the page
 * through PageCore. Each show method parses its param string and builds LinkageItem lists: a
 * single column, several columns, hours and minutes, years, months and days, or a three-level
 * region tree. It then opens a dialog whose lambdas send ok, cancel or fail results, addressed by
 * params. The multi-column dialog is kept through a weak reference so updateMultiPickerView can
 * replace a column while it is open. Region data is loaded once from a configured file or a
 * bundled asset, cached, and copied for each caller.
 */
package com.syvonix.lib.applet.picker

import android.app.Activity
import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiCancelString
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.picker.dialog.DateTimePickerDialog
import com.syvonix.lib.applet.picker.dialog.TimePickerDialog
import com.syvonix.lib.applet.picker.dialog.MultiPickerDialog
import com.syvonix.lib.applet.picker.dialog.NormalPickerDialog
import com.syvonix.lib.applet.picker.dialog.RegionPickerDialog
import com.syvonix.lib.applet.linkage.model.LinkageItem
import com.syvonix.lib.applet.linkage.model.RegionModel
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton, so the cached region list and the multi-picker reference are shared by every page
 * that calls into it.
 */
object PickerHelper {

    /**
     * Filled lazily by the first call to getRegionNames and never reloaded afterwards; callers
     * only ever receive copies of it.
     */
    private lateinit var regionModelList: List<RegionModel>

    /**
     * Held weakly so this singleton does not keep a dismissed dialog alive; it is set when the
     * multi-picker opens and nulled in its cancel and confirm callbacks.
     */
    private var multiPickerDialogRef: WeakReference<MultiPickerDialog>? = null

    fun showPickerView(context: Context, param: String?, params: String?, pageCore: PageCore) {
        try {
            val json = JSONObject(param ?: "{}")
            // Without an "array" field the method returns without invoking any callback, so the
            // page gets no result.
            val array = json.optJSONArray("array") ?: return
            // A missing "current" gives 0, which selects the first item.
            val current = json.optInt("current")
            val itemList = ArrayList<LinkageItem>()
            for (i in 0 until array.length()) {
                val text = array.optString(i)
                itemList.add(LinkageItem(text))
            }
            val headerTitle = json.optString("headerText")
            NormalPickerDialog(context, itemList, current, headerTitle, {
                pageCore.invokeCallback(params, apiCancelString("showPickerView"))
            }, { index ->
                val jsonValue = apiOk("showPickerView")
                jsonValue.put("index", index)
                pageCore.invokeCallback(params, jsonValue.toString())
            }).show()
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(params, apiFailString("showPickerView"))
        }
    }

    fun showRegionPickerView(context: Context, param: String?, params: String?, pageCore: PageCore) {
        // This method has no try/catch, so malformed param JSON throws to the caller instead of
        // producing a fail callback.
        val json = JSONObject(param ?: "{}")
        val res = json.optJSONArray("array") ?: return
        val current = json.optJSONArray("current") ?: return
        val level = json.optString("level") ?: "region"
        val regionModels = getRegionNames(context)
        val resFirstArray = res.optJSONArray(0)
        // The first column is treated as carrying an extra leading entry only when it has more
        // items than there are loaded regions. For example, with 34 regions, a 35-entry first
        // column makes its entry 0 the custom head item; otherwise nothing is prepended.
        val resFirstItem = if (resFirstArray != null && resFirstArray.length() > regionModels.size) {
            resFirstArray.optString(0)
        } else {
            ""
        }
        // Put the custom first item at the head of every region level
        if (resFirstItem.isNotEmpty()) {
            // The same Area and City instances are inserted into every list. This edits only the
            // copies returned by getRegionNames, because their city and area lists are fresh
            // ArrayLists, so the cached regionModelList is not changed.
            val area = RegionModel.City.Area(resFirstItem, "", "")
            val city = RegionModel.City(
                resFirstItem, "", "", arrayListOf(area)
            )
            val region = RegionModel(resFirstItem, "", "", arrayListOf(city))
            for (regionModel in regionModels) {
                for (c in regionModel.city) {
                    c.area.add(0, area)
                }
                regionModel.city.add(0, city)
            }
            regionModels.add(0, region)
        }
        // Missing entries in "current" read as 0, so a short or empty array selects the first
        // province, city and area.
        val currentSet = Triple(current.optInt(0), current.optInt(1), current.optInt(2))
        val headerTitle = json.optString("headerText")
        RegionPickerDialog(
            context,
            level,
            regionModels,
            currentSet,
            headerTitle,
            {
                pageCore.invokeCallback(params, apiCancelString("showMultiPickerView"))
            }, { p, c, a ->
                val jsonValue = apiOk("showMultiPickerView")
                val currentJson = JSONArray()
                currentJson.put(p)
                currentJson.put(c)
                currentJson.put(a)
                jsonValue.put("current", currentJson)
                pageCore.invokeCallback(params, jsonValue.toString())
            }
        ).show()
    }

    fun showTimePickerView(context: Context, param: String?, params: String?, pageCore: PageCore) {
        try {
            val json = JSONObject(param ?: "{}")
            val range = json.optJSONObject("range")
            val defaultStartTime = "00:00"
            val startTime = range?.optString("start") ?: ""
            val defaultEndTime = "23:59"
            val endTime = range?.optString("end") ?: ""
            val currentTime = json.optString("current") ?: ""
            val headerTitle = json.optString("headerText")

            val itemList = ArrayList<LinkageItem>()

            // Empty or unparsable start, end and current values are replaced by
            // TimeHelper.validateTime; the current time falls back to the start default "00:00".
            val realStartTime = TimeHelper.validateTime(startTime, defaultStartTime)
            val realEndTime = TimeHelper.validateTime(endTime, defaultEndTime)
            val realCurrentTime = TimeHelper.validateTime(currentTime, defaultStartTime)

            // The current time is passed through maxTime with the start time and then minTime with
            // the end time, and that result becomes the preselected value.
            val minTime = TimeHelper.maxTime(realCurrentTime, realStartTime)
            val validCurrentTime =
                TimeHelper.minTime(minTime, realEndTime)

            val minuteStr = context.getString(R.string.fin_time_picker_minute)
            val startTimeArr = realStartTime.split(":")
            // A part of the time that is not a number throws NumberFormatException here. It is
            // caught below and reported as a fail result.
            val startHour = startTimeArr[0].toInt()
            val startMinute = startTimeArr[1].toInt()

            val endTimeArr = realEndTime.split(":")
            val endHour = endTimeArr[0].toInt()
            val endMinute = endTimeArr[1].toInt()

            val currentTimeArr = validCurrentTime.split(":")
            val currentHourIndex = currentTimeArr[0].toInt()
            val currentMinuteIndex = currentTimeArr[1].toInt()

            itemList.addAll(
                TimeHelper.buildHourList(
                    context,
                    startHour,
                    startMinute,
                    endHour,
                    endMinute
                )
            )
            // The preselection is given as display labels, not indices. The parsed integers drop
            // leading zeros, so "09:05" becomes "9" followed by the hour suffix and "5" followed
            // by the minute suffix.
            val currentIndex = Pair(
                "${currentHourIndex}${context.getString(R.string.fin_time_picker_hour)}",
                "${currentMinuteIndex}${minuteStr}"
            )

            TimePickerDialog(
                context, itemList, currentIndex,
                headerTitle, {
                    pageCore.invokeCallback(params, apiCancelString("showDatePickerView"))
                }, { hour, minute ->
                    val jsonValue = apiOk("showDatePickerView")
                    // The dialog can hand back null parts, which are turned into empty strings
                    // before TimeHelper.padTwoDigits joins them as hour:minute.
                    val value =
                        "${TimeHelper.padTwoDigits(hour.orEmpty())}:${TimeHelper.padTwoDigits(minute.orEmpty())}"
                    jsonValue.put("value", value)
                    pageCore.invokeCallback(params, jsonValue.toString())
                }
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(params, apiFailString("showDatePickerView"))
        }
    }

    fun updateMultiPickerView(context: Context, param: String?, params: String?, pageCore: PageCore) {
        try {
            // The method does nothing, not even a callback, when no multi-picker has been opened
            // or the dialog has already been collected or closed.
            val ref = multiPickerDialogRef
            if (ref != null) {
                val multiPickerDialog = ref.get()
                if (multiPickerDialog != null) {
                    val json = JSONObject(param ?: "{}")
                    // A missing "array" also returns silently without reporting to the page.
                    val newArray = json.optJSONArray("array") ?: return
                    val column = json.optInt("column")
                    val current = json.optInt("current")
                    val newList = ArrayList<LinkageItem>()
                    for (i in 0 until newArray.length()) {
                        val item = newArray.optString(i)
                        newList.add(LinkageItem(item))
                    }
                    // Replaces the items of the given column, with a default of 0 for "column",
                    // and moves its selection to "current".
                    multiPickerDialog.updateColumn(column, current, newList)
                    pageCore.invokeCallback(
                        params,
                        apiOkString("updateMultiPickerView")
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(
                params,
                apiFailString("updateMultiPickerView")
            )
        }
    }

    fun showMultiPickerView(context: Context, param: String?, params: String?, pageCore: PageCore) {
        try {
            val json = JSONObject(param ?: "{}")
            val res = json.optJSONArray("array") ?: return
            val current = json.optJSONArray("current") ?: return
            val items = ArrayList<ArrayList<LinkageItem>>()
            for (i in 0 until res.length()) {
                // A column entry that is not an array becomes an empty column, so the column count
                // always matches the length of "array".
                val array = res.optJSONArray(i) ?: JSONArray()
                val itemList = ArrayList<LinkageItem>()
                for (j in 0 until array.length()) {
                    val item = array.optString(j)
                    itemList.add(LinkageItem(item))
                }
                items.add(itemList)
            }
            val selects = ArrayList<Int>()
            // One selection is taken per built column. "current" entries beyond the column count
            // are ignored, and missing ones default to 0.
            for (n in 0 until items.size) {
                selects.add(current.optInt(n))
            }
            val headerTitle = json.optString("headerText")
            val multiPickerDialog = MultiPickerDialog(
                context,
                items,
                selects,
                headerTitle,
                { c, s ->
                    val jsonValue = apiOk("onMultiPickerViewChange")
                    jsonValue.put("column", c)
                    jsonValue.put("current", s)
                    pageCore.publishEvent("onMultiPickerViewChange", jsonValue.toString())
                },
                {
                    multiPickerDialogRef = null
                    pageCore.invokeCallback(params, apiCancelString("showMultiPickerView"))
                },
                { currentJson ->
                    multiPickerDialogRef = null
                    val jsonValue = apiOk("showMultiPickerView")
                    jsonValue.put("current", currentJson)
                    pageCore.invokeCallback(params, jsonValue.toString())
                }
            )
            // The local multiPickerDialog variable keeps the dialog strongly reachable until show
            // is called, so get() here returns it.
            multiPickerDialogRef = WeakReference(multiPickerDialog)
            multiPickerDialogRef?.get()?.show()
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(params, apiFailString("showMultiPickerView"))
        }
    }

    fun getRegionText(context: Context, extra: String?): Pair<String, String> {
        // A null, empty or invalid extra string gives a null json, which selects the plain-text
        // format below.
        val json = try {
            if (extra.isNullOrEmpty()) {
                null
            } else {
                JSONObject(extra)
            }
        } catch (e: Exception) {
            null
        }
        // With "type":"json" the full region list is serialized with Gson and tagged "json". Any
        // other case returns text tagged with an empty string.
        return if (json != null && json.optString("type") == "json") {
            Pair(gSon.toJson(getRegionNames(context)), "json")
        } else {
            val regionList: MutableList<RegionModel> = getRegionNames(context)
            val sb = StringBuilder()
            // Each line is "areaCode name postalCode", written depth-first: a region, then each of
            // its cities, each followed by that city's areas.
            for (region in regionList) {
                sb.append("${region.areaCode} ${region.name} ${region.postalCode}\n")
                val cities = region.city
                for (city in cities) {
                    sb.append("${city.areaCode} ${city.name} ${city.postalCode}\n")
                    val areas = city.area
                    for (area in areas) {
                        sb.append("${area.areaCode} ${area.name} ${area.postalCode}\n")
                    }
                }
            }
            // Drops only the final newline. An empty region list yields an empty string.
            if (sb.lastOrNull() == '\n') {
                sb.deleteAt(sb.lastIndex)
            }
            Pair(sb.toString(), "")
        }
    }

    private fun getRegionNames(context: Context): MutableList<RegionModel> {
        // The lazy load has no lock. A file that is not configured or cannot be read falls back to
        // the bundled asset.
        if (!::regionModelList.isInitialized) {
            regionModelList = loadRegionFromFile() ?: loadRegionFromAssets(context)
        }
        val originRegion = regionModelList
        // Builds a new outer list, region copies with new city lists, and city copies with new
        // area lists. Area objects stay shared, so callers may add or remove entries but must not
        // modify areas in place.
        return ArrayList<RegionModel>(originRegion.size).apply {
            originRegion.forEach {
                add(it.copy(city = ArrayList(it.city.map { c -> c.copy(area = ArrayList(c.area)) })))
            }
        }
    }

    private fun loadRegionFromAssets(context: Context): List<RegionModel> {
        // Reads the bundled "picker/region.json" asset. Read or parse errors are not caught here
        // and propagate to getRegionNames' caller.
        val json = String(context.assets.open("picker/region.json").use { it.readBytes() })
        val listType = object : TypeToken<List<RegionModel>>() {}.type
        return gSon.fromJson(json, listType)
    }

    private fun loadRegionFromFile(): List<RegionModel>? {
        try {
            val configPath = FinAppEnv.finAppConfig.pickerRegionPath
            // A null or empty configured path means no override file, and the asset is used
            // instead.
            if (configPath.isNullOrEmpty()) {
                return null
            }
            val json = File(configPath).readText()
            val listType = object : TypeToken<List<RegionModel>>() {}.type
            // A null Gson result, for example from empty file text, also leads getRegionNames to
            // fall back to the asset.
            return gSon.fromJson(json, listType)
        } catch (e: Exception) {
            // Read and parse errors are only logged; returning null triggers the asset fallback.
            FLog.w("PickerHelper", null, e)
        }
        return null
    }

    fun showDatePickerView(activity: Activity, param: String?, params: String?, pageCore: PageCore) {
        try {
            val json = JSONObject(param ?: "{}")
            val range = json.optJSONObject("range")
            // Range defaults are 1900-01-01 to 2100-12-31, used when "range", "start" or "end" is
            // missing or fails DateHelper.validateDate.
            val defaultStartDate = "1900-01-01"
            val startDate = range?.optString("start") ?: ""
            val defaultEndDate = "2100-12-31"
            val endDate = range?.optString("end") ?: ""
            val currentDate = json.optString("current") ?: ""
            val selectFields = json.optString("fields") ?: ""
            val headerTitle = json.optString("headerText")

            val itemList = ArrayList<LinkageItem>()

            val realStartDate = DateHelper.validateDate(
                DateHelper.padDate(startDate),
                defaultStartDate
            )
            val realEndDate =
                DateHelper.validateDate(DateHelper.padDate(endDate), defaultEndDate)
            val realCurrentDate = DateHelper.padDate(currentDate)
            // When no usable current date is given, today's date, formatted yyyy-MM-dd, is used as
            // the preselection.
            val defaultCurrentDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            val validCurrentDate = DateHelper.validateDate(realCurrentDate, defaultCurrentDate)

            // As with times, the current date is passed through maxDate with the start and then
            // minDate with the end before being split.
            val minDate = DateHelper.maxDate(validCurrentDate, realStartDate)
            val realCurrentDate2 = DateHelper.minDate(minDate, realEndDate)

            val startDateArr = realStartDate.split("-")
            // The getOrNull fallbacks cover dates with fewer than three dash-separated parts. A
            // non-numeric part still throws and is reported as a fail result.
            val startYear = startDateArr.getOrNull(0)?.toInt() ?: 1900
            val startMonth = startDateArr.getOrNull(1)?.toInt() ?: 1
            val startDay = startDateArr.getOrNull(2)?.toInt() ?: 1

            val endDateArr = realEndDate.split("-")
            val endYear = endDateArr.getOrNull(0)?.toInt() ?: 2100
            val endMonth = endDateArr.getOrNull(1)?.toInt() ?: 12
            val endDay = endDateArr.getOrNull(2)?.toInt() ?: 31

            val currentDateArr = realCurrentDate2.split("-")
            val currentYear = currentDateArr.getOrNull(0)?.toInt() ?: 1900
            val currentMonth = currentDateArr.getOrNull(1)?.toInt() ?: 1
            val currentDay = currentDateArr.getOrNull(2)?.toInt() ?: 1

            itemList.addAll(
                DateHelper.buildYearList(
                    activity,
                    startYear,
                    startMonth,
                    startDay,
                    endYear,
                    endMonth,
                    endDay
                )
            )
            // The preselection is given as labels built from unpadded numbers plus the localized
            // year, month and day suffixes.
            val currentIndex = Triple(
                "$currentYear${activity.getString(R.string.fin_time_picker_year)}",
                "$currentMonth${activity.getString(R.string.fin_time_picker_month)}",
                "$currentDay${activity.getString(R.string.fin_time_picker_day)}"
            )

            DateTimePickerDialog(
                activity, itemList, currentIndex,
                selectFields, headerTitle, {
                    pageCore.invokeCallback(params, apiCancelString("showDatePickerView"))
                }, { year, month, day ->
                    val jsonValue = apiOk("showDatePickerView")
                    // "fields" decides the shape of the value. "year" returns the year only,
                    // "month" returns year-month, and any other value, including empty, returns
                    // year-month-day, each part passed through DateHelper.padTwoDigits.
                    when (selectFields) {
                        "year" -> {
                            val value = DateHelper.padTwoDigits(year)
                            jsonValue.put("value", value)
                            pageCore.invokeCallback(params, jsonValue.toString())
                        }
                        "month" -> {
                            val value =
                                "${DateHelper.padTwoDigits(year)}-${DateHelper.padTwoDigits(month)}"
                            jsonValue.put("value", value)
                            pageCore.invokeCallback(params, jsonValue.toString())
                        }
                        else -> {
                            val value =
                                "${DateHelper.padTwoDigits(year)}-${DateHelper.padTwoDigits(month)}-${
                                    DateHelper.padTwoDigits(day)
                                }"
                            jsonValue.put("value", value)
                            pageCore.invokeCallback(params, jsonValue.toString())
                        }
                    }
                }
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(params, apiFailString("showDatePickerView"))
        }
    }
}
