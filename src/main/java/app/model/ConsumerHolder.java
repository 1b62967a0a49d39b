/*
 * Base class holding one public Consumer of T, which stays null unless a subclass or caller
 * assigns it.
 */
package app.model;

import io.reactivex.functions.Consumer;

public class ConsumerHolder<T> {

    public Consumer<T> consumer;

}
