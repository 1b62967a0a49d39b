/*
 * Mutable box of three integers (width, height and depth) exposed as an AnimationValue through
 * getters and setters; the public fields can also be written directly.
 */
package app.geometry;

import app.anim.AnimationValue;

public class Box implements AnimationValue {

    public int width;

    public int height;

    public int depth;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

}
