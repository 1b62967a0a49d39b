/*
 * A pull-to-refresh header built on ClassicsHeader that shows its title in gray at 12sp and
 * changes how the last update time is shown. Times from the current day use the pattern from
 * R.string.s9, and other dates keep the parent's mLastUpdateFormat. Each time set is also saved to
 * shared preferences when mShared exists.
 */
package com.belvaren.zqzx.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import com.belvaren.zqzx.R
import com.scwang.smart.refresh.header.ClassicsHeader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PaperClassicsHeader(context: Context?) : ClassicsHeader(context) {

    init {
        mTitleText.setTextColor(Color.parseColor("#7c7c7c"))
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    /**
     * Only delegates to the parent, which leaves the text handling unchanged.
     */
    override fun setLastUpdateText(text: CharSequence?): ClassicsHeader {
        return super.setLastUpdateText(text)
    }

    /**
     * Created lazily on the first setLastUpdateTime call, so the pattern string is read from
     * resources once per header.
     */
    private var dateFormat: DateFormat? = null
    @SuppressLint("SetTextI18n")
    override fun setLastUpdateTime(time: Date): ClassicsHeader {
        // Stored first so the parent's mLastTime matches the text shown below.
        mLastTime = time
        val isToday = isToday(time)

        if (dateFormat == null) dateFormat = SimpleDateFormat(context.getString(R.string.s9),
            Locale.getDefault())
        // Times from today use that pattern. Any other date is formatted with mLastUpdateFormat.
        if (isToday) mLastUpdateText.text = dateFormat!!.format(time)
        else mLastUpdateText.text = mLastUpdateFormat.format(time)

        // The time is saved under KEY_LAST_UPDATE_TIME. This is skipped in the layout editor, where isInEditMode
        // is true.
        if (mShared != null && !isInEditMode) mShared
            .edit().putLong(KEY_LAST_UPDATE_TIME, time.time)
            .apply()
        return this
    }

    /**
     * Compares year, month and day of month against the current calendar, both in the default time
     * zone. For example, the same day one year earlier fails at the year check, and the same day
     * of an earlier month fails at the month check.
     */
    fun isToday(date: Date): Boolean {
        val todayTime: Calendar = Calendar.getInstance(Locale.getDefault())
        val dateTime = Calendar.getInstance()
        dateTime.time = date
        if (dateTime.get(Calendar.YEAR) != todayTime.get(Calendar.YEAR)) return false
        if (dateTime.get(Calendar.MONTH) != todayTime.get(Calendar.MONTH)) return false
        return dateTime.get(Calendar.DAY_OF_MONTH) ==
                todayTime.get(Calendar.DAY_OF_MONTH)
    }

}
