package com.belvaren.zqzx.widget.address.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickers' wheel: it lists items, one selected at a time, as the platform's scrolling
 * NumberPicker, and reports the selected position and item.
 */
public class WheelView extends NumberPicker {

    /** Told of each position the user scrolls to. */
    public interface OnWheelChangedListener {
        void onWheelSelected(WheelView view, int position);
    }

    private List<?> data = new ArrayList<>();
    private OnWheelChangedListener onWheelChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onWheelChangedListener != null) {
                onWheelChangedListener.onWheelSelected(this, newVal);
            }
        });
    }

    /** Shows the items by their text; the first one is selected. */
    public void setData(@Nullable List<?> items) {
        data = items == null ? new ArrayList<>() : items;
        String[] texts = new String[Math.max(1, data.size())];
        texts[0] = "";
        for (int i = 0; i < data.size(); i++) {
            texts[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
    }

    public List<?> getData() {
        return data;
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    /** Selects the item equal to the value, or whose text is the value's text. */
    public void setDefaultValue(@Nullable Object value) {
        if (value == null) {
            return;
        }
        int position = data.indexOf(value);
        for (int i = 0; position < 0 && i < data.size(); i++) {
            if (String.valueOf(data.get(i)).equals(value.toString())) {
                position = i;
            }
        }
        setDefaultPosition(position);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** The selected position, -1 while the wheel holds no item. */
    public int getCurrentPosition() {
        return data.isEmpty() ? -1 : getValue();
    }

    @Nullable
    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(getValue());
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        onWheelChangedListener = listener;
    }
}
