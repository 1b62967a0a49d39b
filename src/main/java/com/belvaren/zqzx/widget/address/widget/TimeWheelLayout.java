/*
 * Keeps five number wheels consistent with a start..end range held in two fields. The constructor
 * labels the wheels, hides the meridiem wheel, fixes seconds to 0..59, listens to every wheel and
 * sets a default range. setRange builds the month list and then sets day, hour and minute in that
 * order, because each refresh reads the selection of the wheel above it. After any wheel moves,
 * onWheelSelected re-bounds only the wheels below it and then reports the new time to the
 * listener, if one is set.
 */
package com.belvaren.zqzx.widget.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.databinding.WheelPickerTimeBinding;
import com.belvaren.zqzx.widget.address.entity.TimeEntity;
import com.belvaren.zqzx.widget.address.wheelview.widget.NumberWheelView;
import com.belvaren.zqzx.widget.address.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import wheel.OnDateTimeChangedListener;

/**
 * The time picker's body (wheel_picker_time): month (with its year), day, hour, minute and second
 * wheels within a range. Each wheel lists only the values that keep the time inside the range.
 */
public class TimeWheelLayout extends FrameLayout implements WheelView.OnWheelChangedListener {

    /** The mode the callers use: date, hour and minute, without the second wheel. */
    public static final int MODE_NO_SECOND = 4;

    private final WheelPickerTimeBinding binding;
    /**
     * start and end are read by isStartDay, isEndDay and all three refresh methods.
     */
    private TimeEntity start;
    private TimeEntity end;
    private OnDateTimeChangedListener onTimeSelectedListener;

    public TimeWheelLayout(Context context) {
        super(context);
        binding = WheelPickerTimeBinding.inflate(LayoutInflater.from(context), this, true);
        binding.wheelPickerTimeMonthLabel.setText("月");
        binding.wheelPickerTimeDayLabel.setText("日");
        binding.wheelPickerTimeHourLabel.setText("时");
        binding.wheelPickerTimeMinuteLabel.setText("分");
        binding.wheelPickerTimeSecondLabel.setText("秒");
        binding.wheelPickerTimeMeridiemWheel.setVisibility(View.GONE);
        binding.wheelPickerTimeSecondWheel.setRange(0, 59);
        binding.wheelPickerTimeMonthWheel.setOnWheelChangedListener(this);
        binding.wheelPickerTimeDayWheel.setOnWheelChangedListener(this);
        binding.wheelPickerTimeHourWheel.setOnWheelChangedListener(this);
        binding.wheelPickerTimeMinuteWheel.setOnWheelChangedListener(this);
        binding.wheelPickerTimeSecondWheel.setOnWheelChangedListener(this);
        TimeEntity now = TimeEntity.now();
        // Calling setRange here gives start and end values before any caller does, with now
        // serving as both the start and the selection.
        setRange(now, TimeEntity.monthOnFuture(12), now);
    }

    public void setTimeMode(int mode) {
        // Only MODE_NO_SECOND hides the second wheel and its label; any other mode shows them.
        int second = mode == MODE_NO_SECOND ? View.GONE : View.VISIBLE;
        binding.wheelPickerTimeSecondWheel.setVisibility(second);
        binding.wheelPickerTimeSecondLabel.setVisibility(second);
    }

    /** Limits the wheels to start..end and selects the given time (kept inside the range). */
    public void setRange(@NonNull TimeEntity start, @NonNull TimeEntity end, @NonNull TimeEntity selected) {
        this.start = start;
        this.end = end;
        List<YearMonth> months = new ArrayList<>();
        // Walks month by month, rolling past 12 to January of the next year, until it passes end's
        // month. A start in November of year Y and an end in February of Y+1 give four entries:
        // Nov, Dec, Jan, Feb. A start after end gives an empty list.
        for (int y = start.getYear(), m = start.getMonth();
             y < end.getYear() || (y == end.getYear() && m <= end.getMonth()); ) {
            months.add(new YearMonth(y, m));
            if (++m > 12) {
                m = 1;
                y++;
            }
        }
        binding.wheelPickerTimeMonthWheel.setData(months);
        binding.wheelPickerTimeMonthWheel.setDefaultValue(new YearMonth(selected.getYear(), selected.getMonth()));
        // Each refresh bounds its wheel from the selection above it, so the day default is applied
        // only after days fit the selected month, and likewise for hours and minutes.
        refreshDays();
        binding.wheelPickerTimeDayWheel.setDefaultValue(selected.getDay());
        refreshHours();
        binding.wheelPickerTimeHourWheel.setDefaultValue(selected.getHour());
        refreshMinutes();
        binding.wheelPickerTimeMinuteWheel.setDefaultValue(selected.getMinute());
    }

    public void setOnTimeSelectedListener(OnDateTimeChangedListener listener) {
        onTimeSelectedListener = listener;
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        // A month change re-bounds days, hours and minutes; a day change re-bounds hours and
        // minutes; an hour change re-bounds only minutes; minute and second changes re-bound
        // nothing.
        boolean dateChanged = view == binding.wheelPickerTimeMonthWheel || view == binding.wheelPickerTimeDayWheel;
        if (view == binding.wheelPickerTimeMonthWheel) {
            refreshDays();
        }
        if (dateChanged) {
            refreshHours();
        }
        if (dateChanged || view == binding.wheelPickerTimeHourWheel) {
            refreshMinutes();
        }
        if (onTimeSelectedListener != null) {
            // onDateChanged fires only for the month and day wheels, while onDateTimeChanged fires
            // for every wheel, after the re-bounding above.
            if (dateChanged) {
                onTimeSelectedListener.onDateChanged(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
            onTimeSelectedListener.onDateTimeChanged(getSelectedYear(), getSelectedMonth(), getSelectedDay(),
                    getSelectedHour(), getSelectedMinute(), getSelectedSecond());
        }
    }

    private boolean isStartDay() {
        return getSelectedYear() == start.getYear() && getSelectedMonth() == start.getMonth()
                && getSelectedDay() == start.getDay();
    }

    private boolean isEndDay() {
        return getSelectedYear() == end.getYear() && getSelectedMonth() == end.getMonth()
                && getSelectedDay() == end.getDay();
    }

    /**
     * clear() drops the current time so only the set fields count, and Calendar months are
     * zero-based, hence month - 1. Example: a start on day 20 of a 30-day month gives 20..30, and
     * with an end on day 25 of that same month, 20..25.
     */
    private void refreshDays() {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        boolean first = year == start.getYear() && month == start.getMonth();
        boolean last = year == end.getYear() && month == end.getMonth();
        binding.wheelPickerTimeDayWheel.setRange(first ? start.getDay() : 1,
                last ? end.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void refreshHours() {
        binding.wheelPickerTimeHourWheel.setRange(isStartDay() ? start.getHour() : 0,
                isEndDay() ? end.getHour() : 23);
    }

    /**
     * The minute floor moves only on start's day at start's hour: with a start at 9:40, hour 9
     * gives 40..59 and hour 10 gives 0..59.
     */
    private void refreshMinutes() {
        int hour = getSelectedHour();
        binding.wheelPickerTimeMinuteWheel.setRange(isStartDay() && hour == start.getHour() ? start.getMinute() : 0,
                isEndDay() && hour == end.getHour() ? end.getMinute() : 59);
    }

    private YearMonth selectedMonth() {
        // The cast holds because setRange fills the month wheel only with YearMonth items.
        return (YearMonth) binding.wheelPickerTimeMonthWheel.getCurrentItem();
    }

    public int getSelectedYear() {
        return selectedMonth().year;
    }

    public int getSelectedMonth() {
        return selectedMonth().month;
    }

    public int getSelectedDay() {
        return binding.wheelPickerTimeDayWheel.getCurrentNumber();
    }

    public int getSelectedHour() {
        return binding.wheelPickerTimeHourWheel.getCurrentNumber();
    }

    public int getSelectedMinute() {
        return binding.wheelPickerTimeMinuteWheel.getCurrentNumber();
    }

    /** 0 while the second wheel is hidden. */
    public int getSelectedSecond() {
        NumberWheelView second = binding.wheelPickerTimeSecondWheel;
        return second.getVisibility() == View.VISIBLE ? second.getCurrentNumber() : 0;
    }

    /** A month of the month wheel, shown with its year. */
    private static final class YearMonth {
        final int year;
        final int month;

        YearMonth(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof YearMonth && ((YearMonth) o).year == year && ((YearMonth) o).month == month;
        }

        @Override
        public int hashCode() {
            // Months stay within 1..12, so no two year-months share a hash: year 2, month 3 gives
            // 29.
            return year * 13 + month;
        }

        @NonNull
        @Override
        public String toString() {
            // Months below 10 get a leading zero, so month 3 shows as 03.
            return year + "年" + (month < 10 ? "0" + month : String.valueOf(month));
        }
    }
}
