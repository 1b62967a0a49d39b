/*
 * Counts increment calls from zero, and isSecond is true only when count is exactly 2.
 */
package app.model;

public class Counter {
    public int count;

    public boolean isSecond() {
        return count == 2;
    }

    public void increment() {
        count++;
    }
}
