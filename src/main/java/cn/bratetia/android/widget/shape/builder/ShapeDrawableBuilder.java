package cn.bratetia.android.widget.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The background of a shape view: a rectangle with a solid colour or a linear gradient and
 * per-corner radii. Setters only store; {@link #apply()} puts the drawable on the view.
 */
public class ShapeDrawableBuilder {

    private final View view;
    private int solidColor;
    private int[] gradientColors;
    private int gradientAngle;
    private int strokeColor;
    private int strokeWidth;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    /** A solid colour; clears a gradient. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        gradientColors = null;
        return this;
    }

    /** A linear gradient through the colours, at {@link #setGradientAngle(int)}. */
    public ShapeDrawableBuilder setGradientColors(int[] colors) {
        gradientColors = colors;
        return this;
    }

    /** Gradient direction in degrees, a multiple of 45; 0 runs left to right, 90 bottom to top. */
    public ShapeDrawableBuilder setGradientAngle(int angle) {
        gradientAngle = angle;
        return this;
    }

    /** The same radius, in pixels, on all four corners. */
    public ShapeDrawableBuilder setCornerRadius(int radius) {
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** The border width in pixels; 0 draws no border. */
    public ShapeDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public void setTopLeftRadius(float radius) {
        topLeftRadius = radius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public void setTopRightRadius(float radius) {
        topRightRadius = radius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (gradientColors != null && gradientColors.length > 1) {
            drawable.setOrientation(orientation(gradientAngle));
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(gradientColors != null && gradientColors.length == 1 ? gradientColors[0] : solidColor);
        }
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** Sets the built drawable as the view's background. */
    public void apply() {
        view.setBackground(build());
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45: return GradientDrawable.Orientation.BL_TR;
            case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135: return GradientDrawable.Orientation.BR_TL;
            case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225: return GradientDrawable.Orientation.TR_BL;
            case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
