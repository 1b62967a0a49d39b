/*
 * Wraps one result code int in an object with a public, writable field.
 */
package app.ids;

public class ResultCodeHolder {
    public int resultCode;

    public ResultCodeHolder(int resultCode) {
        this.resultCode = resultCode;
    }
}
