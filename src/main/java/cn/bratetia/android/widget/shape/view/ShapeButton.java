/*
 * An AppCompatButton that carries one builder bound to itself. The three constructors differ only
 * in what they pass to AppCompatButton. None of them applies a shape, so the button looks plain
 * until apply is called.
 */
package cn.bratetia.android.widget.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import cn.bratetia.android.widget.shape.builder.ShapeDrawableBuilder;

/** AppCompatButton whose background is drawn by a {@link ShapeDrawableBuilder}. */
public class ShapeButton extends AppCompatButton {

    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeButton(Context context) {
        super(context);
    }

    public ShapeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Changes made through this builder show only after apply.
     */
    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
