/*
 * Contract for a single yes-or-no check supplied by each implementer.
 */
package app.check;

public interface Checker {
    boolean check();
}
