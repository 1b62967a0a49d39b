/*
 * Shows date and time wheels inside a picker dialog and, on confirm, hands the selected year,
 * month, day, hour, minute and second to a listener.
 */
package app.picker;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.belvaren.zqzx.widget.address.widget.TimeWheelLayout;

import app.dialog.PickerDialog;

import wheel.OnDateTimeSelectedListener;

/**
 * ************************
 * 时间选择器
 * ************************
 */
public class TimePickerDialog extends PickerDialog {

    /**
     * 滚轮布局
     */
    public TimeWheelLayout wheelLayout;

    /**
     * 时间选择监听
     */
    public OnDateTimeSelectedListener listener;

    public TimePickerDialog(@NonNull Activity activity) {
        super(activity);
    }

    public TimePickerDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public void initData() {
    }

    @NonNull
    @Override
    public View createBodyView() {
        // The wheel layout exists only after this runs; onConfirm and getWheelLayout depend on it.
        this.wheelLayout = new TimeWheelLayout(activity);
        return wheelLayout;
    }

    @Override
    public void onConfirm() {
        // All six values are read from the wheels at confirm time, before the listener check; with
        // no listener they are discarded.
        final int year = wheelLayout.getSelectedYear();
        final int month = wheelLayout.getSelectedMonth();
        final int day = wheelLayout.getSelectedDay();
        final int hour = wheelLayout.getSelectedHour();
        final int minute = wheelLayout.getSelectedMinute();
        final int second = wheelLayout.getSelectedSecond();
        if (listener != null) {
            listener.onDateTimeSelected(year, month, day, hour, minute, second);
        }
    }

    public final TimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    /**
     * Replaces any earlier listener; passing null stops notification.
     */
    public void setOnTimePickedListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }
}
