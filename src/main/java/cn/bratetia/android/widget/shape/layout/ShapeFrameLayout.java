/*
 * A FrameLayout holding a single builder bound to itself. Until something calls apply on that
 * builder, the layout keeps whatever background it got from XML or the theme.
 */
package cn.bratetia.android.widget.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import cn.bratetia.android.widget.shape.builder.ShapeDrawableBuilder;

/** FrameLayout whose background is drawn by a {@link ShapeDrawableBuilder}. */
public class ShapeFrameLayout extends FrameLayout {

    /**
     * Built right after the super constructor returns, so the getter never returns null.
     */
    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeFrameLayout(Context context) {
        super(context);
    }

    public ShapeFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
