/*
 * A ConstraintLayout that owns one builder aimed at itself. Callers change the shape through
 * getShapeDrawableBuilder, then call apply to replace the background. The constructors only
 * forward to ConstraintLayout, so no shape settings come from XML attributes.
 */
package cn.bratetia.android.widget.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import cn.bratetia.android.widget.shape.builder.ShapeDrawableBuilder;

/** ConstraintLayout whose background is drawn by a {@link ShapeDrawableBuilder}. */
public class ShapeConstraintLayout extends ConstraintLayout {

    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    public ShapeConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the same instance on every call, so settings accumulate.
     */
    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
