/*
 * A LinearLayout paired with one builder that targets it. Setters on the builder change nothing on
 * screen. apply builds a GradientDrawable and installs it as this layout's background.
 */
package cn.bratetia.android.widget.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import android.widget.LinearLayout;
import cn.bratetia.android.widget.shape.builder.ShapeDrawableBuilder;

/** LinearLayout whose background is drawn by a {@link ShapeDrawableBuilder}. */
public class ShapeLinearLayout extends LinearLayout {

    /**
     * There is one builder for the view's lifetime, and each apply rebuilds from every setting
     * made so far.
     */
    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeLinearLayout(Context context) {
        super(context);
    }

    public ShapeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
