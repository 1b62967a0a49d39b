package com.belvaren.zqzx.widget.address.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of whole numbers, shown with two digits (07, 12).
 */
public class NumberWheelView extends WheelView {

    public NumberWheelView(Context context) {
        this(context, null);
    }

    public NumberWheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lists start to end, both included, keeping the selected number where it is still listed. */
    public void setRange(int start, int end) {
        Object selected = getCurrentItem();
        List<NumberItem> numbers = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            numbers.add(new NumberItem(i));
        }
        setData(numbers);
        setDefaultValue(selected);
    }

    /** Takes a number (Integer) as well as a listed item. */
    @Override
    public void setDefaultValue(@Nullable Object value) {
        super.setDefaultValue(value instanceof Integer ? new NumberItem((Integer) value) : value);
    }

    /** The selected number, or -1 while the wheel holds none. */
    public int getCurrentNumber() {
        Object item = getCurrentItem();
        return item == null ? -1 : ((NumberItem) item).value;
    }

    /** A listed number: two-digit text, equal by value. */
    public static final class NumberItem {
        public final int value;

        NumberItem(int value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NumberItem && ((NumberItem) o).value == value;
        }

        @Override
        public int hashCode() {
            return value;
        }

        @Override
        public String toString() {
            return value < 10 ? "0" + value : String.valueOf(value);
        }
    }
}
