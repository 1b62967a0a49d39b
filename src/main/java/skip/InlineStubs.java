/*
 * Six public static methods with empty bodies; calling any of them has no effect and returns
 * nothing.
 */
package skip;

import kotlin.PublishedApi;

public final class InlineStubs {
    @PublishedApi
    public static final void noop1() {
    }

    @PublishedApi
    public static final void noop2() {
    }

    @PublishedApi
    public static final void noop3() {
    }

    @PublishedApi
    public static final void noop4() {
    }

    @PublishedApi
    public static final void noop5() {
    }

    @PublishedApi
    public static final void noop6() {
    }
}
