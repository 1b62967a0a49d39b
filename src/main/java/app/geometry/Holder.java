/*
 * Mutable single integer exposed as an AnimationValue through a getter and setter.
 */
package app.geometry;

import app.anim.AnimationValue;

public class Holder implements AnimationValue {

    public int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
