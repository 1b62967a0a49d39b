package app.geometry;

import app.anim.AnimationValue;

/**
 * Same x/y shape as Point, but not a subtype of it.
 */
public class Position implements AnimationValue {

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
