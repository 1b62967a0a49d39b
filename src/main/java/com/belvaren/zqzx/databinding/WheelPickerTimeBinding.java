/*
 * Binds the time-picker layout and exposes its views as final fields. The layout is a LinearLayout
 * holding five NumberWheelViews, each with a TextView label, for month, day, hour, minute and
 * second, plus a WheelView for the meridiem. inflate loads the layout resource and passes the root
 * to bind, which looks each child up by id in a fixed order. It returns a populated binding only
 * when all eleven views are found. If one is absent, bind throws a NullPointerException carrying
 * that id's resource name, so the error names only the first view missing in lookup order.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.address.wheelview.widget.NumberWheelView;
import com.belvaren.zqzx.widget.address.wheelview.widget.WheelView;

public final class WheelPickerTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wheelPickerTimeDayLabel;

  @NonNull
  public final NumberWheelView wheelPickerTimeDayWheel;

  @NonNull
  public final TextView wheelPickerTimeHourLabel;

  @NonNull
  public final NumberWheelView wheelPickerTimeHourWheel;

  /**
   * The only wheel typed as plain WheelView rather than NumberWheelView, and the only one without
   * a matching label field.
   */
  @NonNull
  public final WheelView wheelPickerTimeMeridiemWheel;

  @NonNull
  public final TextView wheelPickerTimeMinuteLabel;

  @NonNull
  public final NumberWheelView wheelPickerTimeMinuteWheel;

  @NonNull
  public final TextView wheelPickerTimeMonthLabel;

  @NonNull
  public final NumberWheelView wheelPickerTimeMonthWheel;

  @NonNull
  public final TextView wheelPickerTimeSecondLabel;

  @NonNull
  public final NumberWheelView wheelPickerTimeSecondWheel;

  /**
   * Private, so instances come from bind, which calls it only after every view has been found
   * non-null.
   */
  private WheelPickerTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wheelPickerTimeDayLabel, @NonNull NumberWheelView wheelPickerTimeDayWheel,
      @NonNull TextView wheelPickerTimeHourLabel,
      @NonNull NumberWheelView wheelPickerTimeHourWheel,
      @NonNull WheelView wheelPickerTimeMeridiemWheel,
      @NonNull TextView wheelPickerTimeMinuteLabel,
      @NonNull NumberWheelView wheelPickerTimeMinuteWheel,
      @NonNull TextView wheelPickerTimeMonthLabel,
      @NonNull NumberWheelView wheelPickerTimeMonthWheel,
      @NonNull TextView wheelPickerTimeSecondLabel,
      @NonNull NumberWheelView wheelPickerTimeSecondWheel) {
    this.rootView = rootView;
    this.wheelPickerTimeDayLabel = wheelPickerTimeDayLabel;
    this.wheelPickerTimeDayWheel = wheelPickerTimeDayWheel;
    this.wheelPickerTimeHourLabel = wheelPickerTimeHourLabel;
    this.wheelPickerTimeHourWheel = wheelPickerTimeHourWheel;
    this.wheelPickerTimeMeridiemWheel = wheelPickerTimeMeridiemWheel;
    this.wheelPickerTimeMinuteLabel = wheelPickerTimeMinuteLabel;
    this.wheelPickerTimeMinuteWheel = wheelPickerTimeMinuteWheel;
    this.wheelPickerTimeMonthLabel = wheelPickerTimeMonthLabel;
    this.wheelPickerTimeMonthWheel = wheelPickerTimeMonthWheel;
    this.wheelPickerTimeSecondLabel = wheelPickerTimeSecondLabel;
    this.wheelPickerTimeSecondWheel = wheelPickerTimeSecondWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelPickerTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelPickerTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the root is added by hand, so the inflated LinearLayout,
    // not the parent, reaches bind.
    View root = inflater.inflate(R.layout.wheel_picker_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelPickerTimeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order day, hour, meridiem, minute, month, second. If both the month and
      // day views were absent, the message would name the day label, because it is checked first.
      id = R.id.wheel_picker_time_day_label;
      TextView wheelPickerTimeDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeDayLabel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_day_wheel;
      NumberWheelView wheelPickerTimeDayWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeDayWheel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_hour_label;
      TextView wheelPickerTimeHourLabel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeHourLabel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_hour_wheel;
      NumberWheelView wheelPickerTimeHourWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeHourWheel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_meridiem_wheel;
      // findChildViewById matches by id only, so the declared WheelView type is enforced by this
      // assignment. A view of another class carrying this id fails with ClassCastException rather
      // than the missing-view error.
      WheelView wheelPickerTimeMeridiemWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeMeridiemWheel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_minute_label;
      TextView wheelPickerTimeMinuteLabel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeMinuteLabel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_minute_wheel;
      NumberWheelView wheelPickerTimeMinuteWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeMinuteWheel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_month_label;
      TextView wheelPickerTimeMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeMonthLabel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_month_wheel;
      NumberWheelView wheelPickerTimeMonthWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeMonthWheel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_second_label;
      TextView wheelPickerTimeSecondLabel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeSecondLabel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_second_wheel;
      NumberWheelView wheelPickerTimeSecondWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeSecondWheel == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters. Several share a type, so swapping
      // two labels or two number wheels would still compile.
      return new WheelPickerTimeBinding((LinearLayout) rootView, wheelPickerTimeDayLabel,
          wheelPickerTimeDayWheel, wheelPickerTimeHourLabel, wheelPickerTimeHourWheel,
          wheelPickerTimeMeridiemWheel, wheelPickerTimeMinuteLabel, wheelPickerTimeMinuteWheel,
          wheelPickerTimeMonthLabel, wheelPickerTimeMonthWheel, wheelPickerTimeSecondLabel,
          wheelPickerTimeSecondWheel);
    }
    // Reached only through a break, so id holds the last id assigned, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
