/*
 * An AppCompatImageView with one builder bound to itself. apply sets only the background, so an
 * image set on the view still draws on top of the shape.
 */
package cn.bratetia.android.widget.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import cn.bratetia.android.widget.shape.builder.ShapeDrawableBuilder;

/** AppCompatImageView whose background is drawn by a {@link ShapeDrawableBuilder}. */
public class ShapeImageView extends AppCompatImageView {

    /**
     * Initialised after the super constructor, so it exists before any caller can reach the
     * getter.
     */
    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
