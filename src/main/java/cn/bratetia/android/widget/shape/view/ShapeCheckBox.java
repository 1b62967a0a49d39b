/*
 * An AppCompatCheckBox paired with one builder aimed at itself. Configuring the builder and
 * calling apply swaps in a rectangle background. The check mark is drawn separately from the
 * background, as before.
 */
package cn.bratetia.android.widget.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import cn.bratetia.android.widget.shape.builder.ShapeDrawableBuilder;

/** AppCompatCheckBox whose background is drawn by a {@link ShapeDrawableBuilder}. */
public class ShapeCheckBox extends AppCompatCheckBox {

    /**
     * Created once per instance and never replaced, so every getShapeDrawableBuilder call returns
     * it.
     */
    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeCheckBox(Context context) {
        super(context);
    }

    public ShapeCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
