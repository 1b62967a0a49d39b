package app.geometry;

import app.anim.AnimationValue;

/**
 * Inherits x and y from Point. Width and height are separate fields, set independently.
 */
public class Size extends Point implements AnimationValue {

    public int width;

    public int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
