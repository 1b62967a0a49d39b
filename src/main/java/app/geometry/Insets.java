package app.geometry;

import app.anim.AnimationValue;

/**
 * Also a Point, so every instance carries x and y besides the four edges. These setters never
 * touch x or y.
 */
public class Insets extends Point implements AnimationValue {

    public int left;

    public int top;

    public int right;

    public int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

}
