/*
 * Callback interface that receives a time, an int value and a success flag.
 */
package app.callback;

public interface UpdateListener {
    void onUpdate(long time, int val, boolean success);
}
