/*
 * A plain View whose only added state is one builder bound to itself. It shows nothing of its own
 * beyond the background that apply installs.
 */
package cn.bratetia.android.widget.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import android.view.View;
import cn.bratetia.android.widget.shape.builder.ShapeDrawableBuilder;

/** View whose background is drawn by a {@link ShapeDrawableBuilder}. */
public class ShapeView extends View {

    /**
     * Lives as long as the view and is never swapped.
     */
    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
