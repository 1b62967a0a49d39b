/*
 * Mutable AnimationValue with public ints first and second and unchecked accessors; Triple extends
 * it with a third value.
 */
package app.geometry;

import app.anim.AnimationValue;

public class Pair implements AnimationValue {

    public int first;

    public int second;

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

}
