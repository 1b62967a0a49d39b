/*
 * One-method callback that receives a string; VideoUtils keeps one in a static field.
 */
package sk;

public interface StringListener {
    void onValue(String value);
}
