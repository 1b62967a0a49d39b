package app.geometry;

import app.anim.AnimationValue;

/**
 * Adds third to Pair's first and second. All three are set independently.
 */
public class Triple extends Pair implements AnimationValue {

    public int third;

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

}
