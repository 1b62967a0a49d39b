/*
 * Mutable AnimationValue with public int x and y and unchecked accessors; Insets and Size inherit
 * both fields.
 */
package app.geometry;

import app.anim.AnimationValue;

public class Point implements AnimationValue {

    public int x;

    public int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

}
