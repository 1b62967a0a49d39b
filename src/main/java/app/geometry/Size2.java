/*
 * Mutable width and height exposed as an AnimationValue. Because it extends Point2, each instance
 * also holds x and y, which these accessors leave alone.
 */
package app.geometry;

import app.anim.AnimationValue;

public class Size2 extends Point2 implements AnimationValue {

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
