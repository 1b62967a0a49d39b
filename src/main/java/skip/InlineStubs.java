package skip;

import om.v0_2;

/**
 * Every method has an empty body, so calling one has no effect.
 */
public final class InlineStubs {
    @v0_2
    public static final void noop1() {
    }

    @v0_2
    public static final void noop2() {
    }

    @v0_2
    public static final void noop3() {
    }

    @v0_2
    public static final void noop4() {
    }

    @v0_2
    public static final void noop5() {
    }

    @v0_2
    public static final void noop6() {
    }
}
