/*
 * Inflates the option layout into itself and passes data, a default value or a default position
 * straight to its single wheel. Callers reach the wheel and its label through the two getters for
 * anything else.
 */
package com.belvaren.zqzx.widget.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvaren.zqzx.databinding.WheelPickerOptionBinding;
import com.belvaren.zqzx.widget.address.wheelview.widget.WheelView;

import java.util.List;

/**
 * The option picker's body: a label over one wheel of options (wheel_picker_option).
 */
public class OptionWheelLayout extends FrameLayout {

    private final WheelPickerOptionBinding binding;

    public OptionWheelLayout(Context context) {
        super(context);
        // Attaching with true makes this frame the layout's parent, so the label and the wheel are
        // its children as soon as construction ends.
        binding = WheelPickerOptionBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setData(List<?> data) {
        binding.wheelPickerOptionWheel.setData(data);
    }

    public void setDefaultValue(Object value) {
        binding.wheelPickerOptionWheel.setDefaultValue(value);
    }

    public void setDefaultPosition(int position) {
        binding.wheelPickerOptionWheel.setDefaultPosition(position);
    }

    public final WheelView getWheelView() {
        return binding.wheelPickerOptionWheel;
    }

    public final TextView getLabelView() {
        return binding.wheelPickerOptionLabel;
    }
}
